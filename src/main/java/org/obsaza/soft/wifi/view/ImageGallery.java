/*
 * Full-screen image gallery. onCreate reads the image URLs, the start position and the indicator
 * style from the launching intent. It builds one clickable ImageView per URL and fills the
 * indicator row with either one dot per image or a single current/total label. These lists, the
 * URLs and the loader are left package-visible, and GalleryAdapter, ImageClickListener and
 * GalleryPageListener each receive this activity. The pager is set up last and opened at the start
 * position.
 */
package org.obsaza.soft.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.StartActivity;

/**
 * This activity implements a gallery
 *
 */
public class ImageGallery extends Activity {
    /** The current position. */
    int position = 0;
    /** The image array. */
    String[] imageUrls;
    /** The image views array. */
    List<ImageView> imageViews = new ArrayList<ImageView>();
    /** The view pager that shows the images. */
    private GalleryViewPager pager;
    /** The views that holds the indicator dots. */
    List<View> dotViews = new ArrayList<View>();
    /** The views that holds the page number labels. */
    List<TextView> labelViews;
    /** The layout that contains the indicator dots. */
    private LinearLayout dotsLayout;
    /** The dot size. */
    private int dotSize = 0;
    /** The indicator style: 0 shows dots, otherwise a page number label. */
    int indicatorStyle = 0;
    /** The image loader object. */
    BitmapUtils imageLoader;

    /**
     * When the activity is created.
     *
     * @param savedInstanceState The saved instance state.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.imagegallery);
        final Intent intent = getIntent();
        imageLoader = new BitmapUtils(this);
        // The same drawable is shown while an image loads and when its load fails.
        imageLoader.configDefaultLoadingImage(R.drawable.spdh_nodata_bg);
        imageLoader.configDefaultLoadFailedImage(R.drawable.spdh_nodata_bg);
        dotsLayout = (LinearLayout) findViewById(R.id.linear_view);
        // With no "images" extra the array is null: no image views or indicators are built, yet
        // the pager below still gets its adapter.
        imageUrls = intent.getStringArrayExtra("images");
        indicatorStyle = intent.getIntExtra("num", 0);
        // The position is not range-checked; if it lies outside the array, no dot gets the focused
        // background.
        position = intent.getIntExtra("item", 0);

        // Dots are 8 by 8 when StartActivity.screenWidth is at least 480, otherwise 5 by 5; each
        // dot also gets a 10 px right margin.
        if (StartActivity.screenWidth >= 480) {
            dotSize = 8;
        } else {
            dotSize = 5;
        }

        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.length; i++) {
                ImageView imgView = new ImageView(this);
                imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each image view gets its own click listener holding this activity.
                imgView.setOnClickListener(new ImageClickListener(this));
                imageViews.add(imgView);
            }
            // Style 0 builds dots. Any other value builds a single label instead, and only that
            // branch creates labelViews, so it stays null in dot mode.
            if (indicatorStyle == 0) {
                for (int i = 0; i < imageUrls.length; i++) {
                    View view = new View(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize,
                            dotSize);
                    params.setMargins(0, 0, 10, 0);
                    view.setLayoutParams(params);
                    if (i == position) {
                        view.setBackgroundResource(R.drawable.dot_focused);
                    } else {
                        view.setBackgroundResource(R.drawable.dot_normal);
                    }
                    dotsLayout.addView(view);
                    dotViews.add(view);
                }
            } else {
                labelViews = new ArrayList<TextView>();
                TextView textView = new TextView(this);
                textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The label is 1-based: starting at item 2 with 5 images, it reads 3/5.
                textView.setText((position + 1) + "/" + imageUrls.length);
                textView.setGravity(Gravity.RIGHT);
                textView.setPadding(0, 0, 10, 0);
                dotsLayout.addView(textView);
                labelViews.add(textView);
            }
        }
        pager = (GalleryViewPager) findViewById(R.id.imagegallery);
        pager.setAdapter(new GalleryAdapter(this));
        pager.setOffscreenPageLimit(4);
        pager.setCurrentItem(position);
        pager.setOnPageChangeListener(new GalleryPageListener(this));

    }

}
