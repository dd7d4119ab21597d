/*
 * Shows a dismissible image ad inside a frame of the hosting activity. setAd stores the image and
 * click URLs, and the first show or hide call builds the views; later calls only toggle the
 * frame's visibility. The image is loaded through BitmapUtils, with goto_web as the loading and
 * failure placeholder, and is sized by a screen-width tier. Tapping the image goes to
 * OpenWebClickListener, and tapping the close image goes to HideFrameClickListener, which hides
 * the frame.
 */
package org.obsaza.soft.wifi.my;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.StartActivity;
import org.obsaza.soft.wifi.util.ViewEffects;

public final class AdBanner
{
    Context context;
    Activity activity;
    FrameLayout frame;
    String clickUrl;
    private String imageUrl;
    private BitmapUtils bitmapUtils;
    /**
     * Created once per banner and attached to the ad image in buildViews.
     */
    private android.view.View.OnClickListener openWebListener  = new OpenWebClickListener(this);

    public AdBanner(Context context, Activity activity)
    {
        this.context = context;
        this.activity = activity;
        this.bitmapUtils = new BitmapUtils(context);
        this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.goto_web);
        this.bitmapUtils.configDefaultLoadingImage(R.drawable.goto_web);
    }

    /**
     * Call this before the first show or hide. buildViews reads imageUrl only while building the
     * views, so a later setAd changes the clicked URL but not the displayed image.
     */
    public final void setAd(String imageUrl, String clickUrl) {
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    private void buildViews()
    {
        // frame doubles as the built flag, so repeated show and hide calls do not add more
        // children.
        if (this.frame == null) {
            this.frame = ((FrameLayout)this.activity.findViewById(R.id.wifi_my_frame));
            LinearLayout.LayoutParams closeParams;
            FrameLayout.LayoutParams adParams;
            // Tiers by StartActivity.screenWidth: above 720 gets a 40 px close image and a 200x200
            // ad, 541 to 720 gets 30 and 130x130, and the rest get 20 and wrap_content. A width of
            // exactly 720 lands in the middle tier because the first test is strict.
            if (StartActivity.screenWidth > 720) {
                closeParams = new LinearLayout.LayoutParams(40, 40);
                adParams = new FrameLayout.LayoutParams(200, 200);
                if (this.bitmapUtils != null)
                    this.bitmapUtils.configDefaultBitmapMaxSize(200, 200);
            }
            else if ((StartActivity.screenWidth > 540) && (StartActivity.screenWidth <= 720)) {
                closeParams = new LinearLayout.LayoutParams(30, 30);
                adParams = new FrameLayout.LayoutParams(130, 130);
                if (this.bitmapUtils != null)
                    this.bitmapUtils.configDefaultBitmapMaxSize(130, 130);
            } else {
                closeParams = new LinearLayout.LayoutParams(20, 20);
                // No bitmap size cap is set in this tier.
                adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }

            ImageView closeImage = new ImageView(this.context);
            closeImage.setId(5);
            closeImage.setLayoutParams(closeParams);
            closeImage.setBackgroundResource(R.drawable.home_delete1);
            ViewEffects.applyEffect(closeImage);
            closeImage.setOnClickListener(new HideFrameClickListener(this));
            ImageView adImg = new ImageView(this.context);
            adImg.setId(5);
            adParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            adImg.setLayoutParams(adParams);
            if (this.bitmapUtils != null)
                this.bitmapUtils.display(adImg, this.imageUrl);
            else {
                adImg.setImageResource(R.drawable.goto_web);
            }
            adImg.setPadding(0, 0, 8, 5);
            adImg.setOnClickListener(this.openWebListener);
            // The ad is added before the close image, so the frame draws the close image over it.
            this.frame.addView(adImg);
            this.frame.addView(closeImage);
        }
    }

    public final void show() {
        buildViews();
        this.frame.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        buildViews();
        this.frame.setVisibility(View.GONE);
    }
}
