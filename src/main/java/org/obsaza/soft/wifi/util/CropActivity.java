/*
 * Loads the image named by the "iamge_uri" extra, shrinks it to fit 1024×768, shows it in a
 * CropImageView and saves the chosen rectangle as a JPEG next to the original file. onCreate first
 * reads only the image bounds, then picks a power-of-two sample size and decodes. It turns the
 * picture a quarter turn when EXIF asks for 90°, then starts a ProgressTaskRunner on a new thread
 * while a progress dialog is shown. saveCrop sends the output file URI back under "crop_image_uri"
 * and finishes; the file itself is written later by a CropSaveTask posted to the shared handler.
 */
package org.obsaza.soft.wifi.util;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.view.CropBoundsProvider;
import org.obsaza.soft.wifi.view.CropImageView;

public class CropActivity extends BaseActivity{
    /** The view that displays the image to be cropped. */
	CropImageView cropImageView;

    /** Provides the rectangle to crop. */
    CropBoundsProvider cropBounds;

    CropBoundsProvider overlayBounds;

    /** The bitmap that is currently loaded into the view (if any). */
    Bitmap bitmap;

    /** The URI of the image to be cropped, as provided to this activity. */
    Uri imageUri;

    /** Set once cropping starts, so that it runs only once. */
    public boolean cropped;

    /**
     * Full-resolution size from the bounds-only decode, used only to choose sampleSize.
     */
    private int imageWidth;

    private int imageHeight;

    final Handler handler = new Handler();
    private boolean busy = false;
    private ContentResolver contentResolver;
    /**
     * Starts at 1 and is doubled in loadSampledBitmap; startFaceDetection reuses the final value
     * to shrink the picture further when rotating runs out of memory.
     */
    private int sampleSize = 1;
    private String title = "设置图片";
    /** Aspect ratio of the crop rectangle; 0, 0 is a free square. */
    int aspectX, aspectY;
    boolean circleCrop;
    /**
     * Posted after every rotate so the crop rectangle is laid on the turned picture again.
     */
    Runnable detectRunnable = new CropOverlayUpdater(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropimage);
        
        final Intent intent = getIntent();
		imageUri = (Uri) intent
				.getParcelableExtra("iamge_uri");
		// Replaces the default title with the "topname" extra, which may be null.
		title = intent.getStringExtra("topname");
		((TextView)findViewById(R.id.txt_linear)).setText(title);
        
        this.cropImageView = (CropImageView) findViewById(R.id.image);
        // Gives the view a back-reference so it can reach this activity's fields.
        cropImageView.activity = this;
        findViewById(R.id.onback_LinearLayout).setOnClickListener(clickListener);
		findViewById(R.id.rotate).setOnClickListener(clickListener);
		findViewById(R.id.save).setOnClickListener(clickListener);
		
        contentResolver = getContentResolver();
		InputStream is = null;
		boolean rotated = false;
		if (bitmap == null) {
			
			
			   // Get Bitmap
            rotated = isRotated(getImagePath(imageUri));

            // Read the image bounds
			try {
				try {
					is = openInputStream(imageUri);

					BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds no pixels are allocated; only outWidth and outHeight
					// are filled, so even a very large image costs no memory here.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, options);

					imageWidth = options.outWidth;
					imageHeight = options.outHeight;

				} finally {
					// The bounds stream has been consumed, so it is closed and loadSampledBitmap
					// opens a fresh one.
					if (null != is) {
						is.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			loadSampledBitmap();
		}
		// If decoding failed, the activity ends without setting a result.
		if (bitmap == null) {
			this.finish();
		} else 
			startFaceDetection(rotated);
    }

  
    
    /**
     * Example: 4000×3000 gives 4000 > 1024, so sampleSize goes to 2; then 2000 > 1024, so it goes
     * to 4; then 1000 ≤ 1024 and 750 ≤ 768, so the loop stops and the bitmap decodes at about
     * 1000×750.
     */
    private void loadSampledBitmap() {
		InputStream is = null;
		try {
			
			is = openInputStream(imageUri);
			
			/* Get Bitmap */
			while ((this.imageWidth / sampleSize > 1024)
					|| (this.imageHeight / sampleSize > 768))
				sampleSize *= 2;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeStream(is, null, options);

		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

    /**
     * Returns true only for ORIENTATION_ROTATE_90; 180, 270, undefined, unknown values and
     * unreadable files all give false.
     */
    private static boolean isRotated(String imagePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_NORMAL:
                return false;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return true;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return false;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return false;
            case ExifInterface.ORIENTATION_UNDEFINED:
            default:
                return false;
        }
    }

    /**
     * A "file" URI is opened directly and any other scheme through the ContentResolver; a missing
     * file gives null instead of an exception.
     */
    private InputStream openInputStream(final Uri uri) {

		InputStream is = null;
		try {
			if (uri.getScheme().equals("file")) {
				is = new FileInputStream(uri.getPath());
			} else {
				is = contentResolver.openInputStream(uri);
			}
		} catch (FileNotFoundException e) {
		}
		return is;
	}
    
    /**
     * A "file" URI yields its path. A media external images URI yields column 1 of the first query
     * row. Any other URI yields its MediaStore DATA column.
     */
    final String getImagePath(final Uri uri) {
		String imgPath;
		if (uri.getScheme().equals("file")) {
			imgPath = uri.getPath();

		} else {
			imgPath = "";
			if (uri != null) {
				if (uri.toString().startsWith(
						"content://media/external/images")) {
					Cursor cursor = contentResolver.query(uri,
							null, null, null,
							null);
					cursor.moveToFirst();
					imgPath = cursor.getString(1);
					Log.e("imgPath", imgPath);
				} else {
					Cursor cursor = managedQuery(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);

					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imgPath = cursor.getString(columnIndex);
					Log.e("imgPath", imgPath);
				}
			}

		}
		return imgPath;
	}

   
    /**
     * Does nothing if the activity is already finishing; otherwise it shows the bitmap and starts
     * the background task while a non-cancelable progress dialog is shown.
     */
    private void startFaceDetection(boolean rotated) {
        if (isFinishing())
            return;
        if(rotated){
        	Matrix mtx = new Matrix();
        	
            mtx.setRotate(90);
            // The simple way
             try {
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				        bitmap.getHeight(), mtx, true);
			} catch (OutOfMemoryError e) {
				// The less ideal way
				 mtx.postScale((float)1/sampleSize, (float)1/sampleSize);
				 // Fallback when rotating runs out of memory: it also scales by 1/sampleSize, so
				 // with sampleSize 4 each side comes out a quarter as long.
				 bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				        bitmap.getHeight(), mtx, true);
			}
        	
        }
       
        cropImageView.setBitmap(bitmap, true);
        
        final String runningTxt = getResources().getString(
				R.string.runningFaceDetection);
		final BlockingUiRunnable blockingRunnable = new BlockingUiRunnable(this);
		ProgressDialog progressDialog = ProgressDialog
				.show(this, null, runningTxt, true, false);
		final ProgressTaskRunner taskRunner = new ProgressTaskRunner(this,
				blockingRunnable, progressDialog, handler);
		// The runner gets the dialog and the main-thread handler, so it can close the dialog and
		// run UI work once its thread is done.
		new Thread(taskRunner).start();
       
    }

    /**
     * Crops the loaded bitmap to the selected rectangle, saves it next to the
     * original image and returns its URI to the caller.
     */
    void saveCrop() {
        // Returns early if no crop bounds exist yet or a crop has already started, so a second
        // save tap does nothing.
        if (cropBounds == null || cropped) {
            return;
        }
        cropped = true;
        Rect cropRect = cropBounds.getCropRect();
        int width = cropRect.width();
        int height = cropRect.height();
        // The output bitmap is exactly the crop size; a 300×200 rectangle gives a 300×200 RGB_565
        // image with no alpha.
        Bitmap croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(croppedImage);
        Rect destRect = new Rect(0, 0, width, height);
        // Copies only cropRect of the source into the whole destination, so the rectangle must be
        // in pixels of the loaded, sampled bitmap.
        canvas.drawBitmap(bitmap, cropRect, destRect, null);
        cropImageView.clear();
        // The source bitmap is recycled once its pixels are copied; setting the field to null also
        // makes rotate() return early.
        bitmap.recycle();
        bitmap = null;
        cropImageView.setBitmap(croppedImage, true);
        cropImageView.center(true, true);
        cropImageView.cropRects.clear();
        // Insert the suffix before the file extension only
        String imagePath = getImagePath(imageUri);
        // Example: "/x/photo.jpg" becomes "/x/photo_crop_image.jpg"; with no dot the output path
        // is the source path itself.
        int extensionStart = imagePath.lastIndexOf('.');
        final String outputPath = (extensionStart < 0 ? imagePath
                : imagePath.substring(0, extensionStart) + "_crop_image"
                        + imagePath.substring(extensionStart)).trim();
        // The write runs later on the main thread, so the URI below points to a file that is not
        // written yet when the result is set.
        handler.post(new CropSaveTask(this, croppedImage, outputPath));
        Uri croppedUri = Uri.fromFile(new File(outputPath));
        Intent intent = new Intent("inline-data");
        intent.putExtra("crop_image_uri", croppedUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Turns the picture a quarter turn and lays the crop rectangle on it again. */
    void rotate() {
        if (bitmap == null || cropped)
            return;
        Matrix mtx = new Matrix();
        mtx.setRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
        cropImageView.setBitmap(bitmap, true);
        handler.post(detectRunnable);
    }

    /** Writes the bitmap as JPEG to the given path. */
    void saveBitmap(Bitmap image, String path) {
        try {
            File file = new File(path);
            file.createNewFile();
            OutputStream stream = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
	 * 顶部按钮点击事件
	 */
	DebouncedClickListener clickListener = new CropClickListener(this,1000L);

  
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
