/*
 * Runs the first step of authenticating a Wi-Fi network as a shop: a form for shop name, address,
 * contact, phone and SMS code, plus two images, a shop logo and a business licence. An image goes
 * from camera or gallery to CropActivity and back to onActivityResult, which decodes it, shows it,
 * saves it to the fixed file the submit request uploads, and sets the matching uploaded flag.
 * StartAuthenticationClickListener handles every click and shares the package-private fields here.
 * sendCodeTask, handler, dismissTask and verifyTimer are built around this activity for the SMS
 * code step, and startCountdown starts the timer.
 */
package org.obsaza.soft.wifi.authentication;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.connect.dataprovider.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.util.ConfigPrefs;
import org.obsaza.soft.wifi.util.CropActivity;
import org.obsaza.soft.wifi.util.PrefsProvider;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.LoadingDialog;
import org.obsaza.soft.wifi.view.MessageDialog;

public class StartAuthenticationWiFi extends BaseActivity {

    Activity			activity	=	null;
    WifiInfoSerializable wifiInfo	=	null;
    private ImageView logoView,certificateView;
    /**
     * Ids of the four popup options; each must exist in the popup layout as a LinearLayout, since
     * the loop in onCreate casts it and attaches the listener.
     */
    private int[]		photoOptionIds						= new int[] {
            R.id.takephoto, R.id.cropphoto, R.id.request, R.id.photo_null };
    private final LinearLayout[] photoOptionViews = new LinearLayout[photoOptionIds.length];

    EditText						storeEdit,addressEdit,nameEdit;
    PopupWindow							photoPopup;
    LoadingDialog loadingDialog;
    MessageDialog messageDialog;

    TextView getCodeButton;
    CodeCountDownTimer verifyTimer;

    String phone;
    EditText phoneEdit,verificationCodeEdit;

    /**
     * Empty until an image view is clicked; a crop result whose type is neither "logo" nor
     * "certificate" is shown nowhere.
     */
    String				photoType					= "";
    String				photoTitle				= "设置图片";
    /**
     * Each flag is true only when the last crop of that type decoded to a bitmap; submit refuses
     * until both are true.
     */
    boolean logoUploaded				= false;
    boolean certificateUploaded= false;

    ConfigPrefs signer;
    /**
     * Created during construction, before onCreate wires the views to it.
     */
    private View.OnClickListener clickListener = new StartAuthenticationClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication_wifi_step1);
        findViewById(R.id.onback_layout).setOnClickListener(clickListener);
        findViewById(R.id.authentication_wifi_submit_btn).setOnClickListener(clickListener);

        phoneEdit					= (EditText)findViewById(R.id.authentication_wifi_phone_edit);
        storeEdit					= (EditText)findViewById(R.id.authentication_wifi_store_edit);
        addressEdit				= (EditText)findViewById(R.id.authentication_wifi_address_edit);
        nameEdit					= (EditText)findViewById(R.id.authentication_wifi_name_edit);

        verificationCodeEdit	= (EditText)findViewById(R.id.authentication_wifi_verificationcode_edit);
        getCodeButton		= (TextView)findViewById(R.id.authentication_wifi_getcode_btn);
        getCodeButton.setOnClickListener(clickListener);

        logoView			 	= (ImageView) findViewById(R.id.authentication_wifi_store_logo);
        logoView.setOnClickListener(clickListener);
        certificateView		= (ImageView) findViewById(R.id.authentication_wifi_store_certificate);
        certificateView.setOnClickListener(clickListener);

        // Loaded once here; the submit branch reads its Wi-Fi sign for the request.
        signer	=	new PrefsProvider(this.getBaseContext()).getConfigPrefs();

        final View popupView = LayoutInflater
                .from(getBaseContext()).inflate(
                        R.layout.genghuantouxiang, null);
        // A full-screen, focusable popup with a background drawable, so taps outside its content
        // and the back key can dismiss it.
        photoPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        photoPopup.setFocusable(true);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable());

        for (int i = 0; i < photoOptionIds.length; i++) {
            photoOptionViews[i] = (LinearLayout) popupView
                    .findViewById(photoOptionIds[i]);
            photoOptionViews[i].setOnClickListener(clickListener);
        }

        // 90000 ms in total with a tick every 1000 ms, i.e. 90 ticks.
        verifyTimer	= new CodeCountDownTimer(this, 90000, 1000);
        loadingDialog	= new LoadingDialog(this);
        activity		= this;

        Intent intent	= getIntent();
        // Can be null if the extra is missing; the title then keeps its layout text.
        wifiInfo		= (WifiInfoSerializable)intent.getSerializableExtra("wifiInfo");

        if(wifiInfo != null){
            TextView wifiInfoTitle = (TextView)this.findViewById(R.id.authentication_wifi_title);
            wifiInfoTitle.setText(wifiInfo.getSSID());
        }

        final LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
        new StatusBarHelper().applyTopPadding(this, statusBarLayout, R.color.C_DB3412);

    }


    /**
     * Request codes; FROM_ALBUM and FROM_CAMERA must match the listener's copies.
     */
    final static int FROM_ALBUM = 202;
    final static int FROM_CAMERA = 101;
    final static int FROM_CROP = 102;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only successful results reach this switch; the camera case is handled below for any
        // result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_ALBUM:
                    // A gallery result must carry a data URI; otherwise an "image does not exist"
                    // toast is shown.
                    if (intent == null || intent.getData() == null) {
                        ToastUtil.show(this.getBaseContext(),"图片不存在",
                                true);
                        break;
                    }
                    Uri uri = intent.getData();
                    startCrop(uri, null, FROM_CROP);
                    break;

                case FROM_CROP:
                    if (intent == null) {
                        break;
                    }

                    // CropActivity returns the cropped image's URI under this key.
                    Uri cropUri = intent.getParcelableExtra("crop_image_uri");

                    Bitmap photo = decodeUri(cropUri);

                    if (photoType.equals("logo")) {
                        logoView.setImageBitmap(photo);

                        logoUploaded = photo != null;
                        AppUtils.saveBitmap(photo, StoragePaths.storeLogoDir+"logo.png");
                    } else if (photoType.equals("certificate")) {
                        certificateView.setImageBitmap(photo);

                        certificateUploaded = photo != null;
                        AppUtils.saveBitmap(photo, StoragePaths.storeCertDir+"certificate.png");
                    }

                    if(photo != null){
                        ByteArrayOutputStream baos	= new ByteArrayOutputStream();
                        byte[] photoByteArr=null;

                        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        try {
                            photoByteArr = baos.toByteArray();
                            baos.flush();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The JPEG at quality 100 is compressed only to measure its size: the
                        // cache is cleared when that size is between 1 and 2,097,152 bytes (2 *
                        // 1024 * 1024). A larger image leaves it in place, and a failed decode
                        // clears it below.
                        boolean photoByteArrInvalid = photoByteArr == null || photoByteArr.length <= 0;
                        if(!photoByteArrInvalid && !(photoByteArr.length > 2 * 1024 * 1024)){
                            StoragePaths.clearImgCache();
                        }
                        break;
                    }
                    StoragePaths.clearImgCache();
                    break;
                default:
                    break;
            }
        }

        // Camera results are checked whatever the result code: crop starts only when the cache
        // file is non-empty, so a cancelled capture with no file does nothing.
        switch (requestCode) {
            case FROM_CAMERA:

                final File file = StoragePaths.imgCacheFile;
                if (file.length() != 0) {
                    Uri cameraUri = Uri.fromFile(file);
                    startCrop(cameraUri, null, FROM_CROP);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the URI through openUriStream and decodes it; the stream is closed whenever it was
     * opened, and a failing close is ignored.
     */
    private Bitmap decodeUri(Uri cropUri) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            stream = openUriStream(cropUri);
            bitmap = BitmapFactory.decodeStream(stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * File URIs are opened by path and others through the ContentResolver; a missing file yields
     * null instead of throwing.
     */
    private InputStream openUriStream(final Uri cropUri) {
        InputStream stream = null;
        try {
            if (cropUri.getScheme().equals("file")) {
                stream = new FileInputStream(cropUri.getPath());
            } else {
                stream = this.getContentResolver()
                        .openInputStream(cropUri);
            }
        } catch (final FileNotFoundException e) {
        }
        return stream;
    }

    /**
     * Resolves a filesystem path for the URI, runs the orientation step on it, then opens
     * CropActivity; its result always returns under FROM_CROP.
     */
    private void startCrop(final Uri uri, final String action, final int requestCode) {
        Intent intent;

        String imgPath = null;

        String path = null;
        if (uri != null) {
            String uriStr = uri.toString();
            if (uriStr.startsWith("file")) {
                path = uriStr.substring(7, uriStr.length());
            } else if (uriStr
                    .startsWith("content://media/external/images")) {
                Cursor cursor = this.getContentResolver().query(uri,
                        null, null, null, null);
                cursor.moveToFirst();
                path = cursor.getString(1);
                Log.e("imgPath", String.valueOf(path));
            } else {
                // Other content URIs query only the DATA column and find its index by name.
                Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null,
                        null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
                Log.e("imgPath", String.valueOf(path));
            }
        }
        imgPath = path;

        // getDuplicateFileUri needs a resolved path; it is skipped when the lookup found none.
        if (imgPath != null) {
            getDuplicateFileUri(imgPath);
        }

        intent = new Intent(this.getBaseContext(), CropActivity.class);
        intent.putExtra("topname", photoTitle);
        // CropActivity receives the original URI, not the duplicate path, along with the popup
        // title.
        intent.putExtra("iamge_uri", uri);

        startActivityForResult(intent, FROM_CROP);
    }

    /**
     * Reads the EXIF orientation and maps the 90, 180 and 270 rotation tags to an angle. When the
     * angle is non-zero, it writes the orientation attribute back and saves it to the original
     * file. An IOException is printed, and the URI is still returned.
     */
    private Uri getDuplicateFileUri(final String filePath) {

        // Every dot is replaced, so "/sdcard/a.jpg" gives "/sdcard/a_duplicate.jpg" and
        // "/x.y/a.jpg" gives "/x_duplicate.y/a_duplicate.jpg"; no file is created here.
        final String duplicateImgPath = filePath.replace(".", "_duplicate.");

        try {
            int angle = 0;

            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }

            if (angle != 0) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                        String.valueOf(orientation));
                exif.saveAttributes();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(new File(duplicateImgPath));
    }

    /**
     * Locks the phone field so the number the code went to cannot change, moves input to the code
     * field and starts the 90-second timer.
     */
    public final void startCountdown(){
        phoneEdit.setEnabled(false);
        verificationCodeEdit.setEnabled(true);
        verificationCodeEdit.requestFocus();
        verifyTimer.start();
    }

    /**
     * These three fields are built during construction with this activity; the code button runs
     * sendCodeTask on a new thread.
     */
    Runnable sendCodeTask	=new SendCodeTask(this);

    Handler handler	= new AuthHandler(this);

    Runnable dismissTask =new DismissDelayTask(this);
}
