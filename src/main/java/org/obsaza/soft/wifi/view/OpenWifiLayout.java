/*
 * Inflates a layout resource into this LinearLayout, looks up its child views once, and exposes
 * three of them through getters. The constructor and the show and hide methods pass this view to
 * helper Runnables and queue them with post, so that work runs later on the UI thread rather than
 * inside the call.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class OpenWifiLayout extends LinearLayout
{

    public final ImageView getCenterImg()
    {
        return centerImg;
    }

    public final LinearLayout getNoWifiLayout()
    {
        return noWifiLayout;
    }

    public final LinearLayout getStatusBarLayout()
    {
        return statusBarLayout;
    }

    public OpenWifiLayout(Context context)
    {
        super(context);
        // Passing this as the root attaches the inflated layout to this view, so rootView is this
        // view itself and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(org.YiDont.soft.wifi.R.layout.openwifi_open_layout, this);
        centerImgLayout = (LinearLayout)rootView.findViewById(org.YiDont.soft.wifi.R.id.center_img_layout);
        statusBarLayout = (LinearLayout)rootView.findViewById(org.YiDont.soft.wifi.R.id.statusbar_layout);
        noWifiLayout = (LinearLayout)rootView.findViewById(org.YiDont.soft.wifi.R.id.openwifi_open_nowifi);
        openFrameLayout = (FrameLayout)rootView.findViewById(org.YiDont.soft.wifi.R.id.openwifi_open_framelayout);
        centerImg = (ImageView)rootView.findViewById(org.YiDont.soft.wifi.R.id.center_img);
        centerImgTop = (ImageView)rootView.findViewById(org.YiDont.soft.wifi.R.id.center_img_top);
        centerImg.setOnClickListener(new ClickIdLogger(this));
        // Queued rather than run directly, so the helper runs only after the constructor has
        // returned.
        centerImgTop.post(new LoopSlideAnimator(this));
    }

    public final void showCenterLayout()
    {
        centerImgLayout.setVisibility(View.VISIBLE);
        // overlay stays null until it is assigned elsewhere. removeViewInLayout detaches it
        // without requesting a new layout pass.
        if (overlay != null)
            openFrameLayout.removeViewInLayout(overlay);
        centerImgTop.post(new ResumeSlideAnimator(this));
    }

    public final void hideCenterImgTop()
    {
        // Gone, so the image no longer takes space in the layout.
        centerImgTop.setVisibility(View.GONE);
        // Stops any animation still running on the image now that it is gone.
        centerImgTop.clearAnimation();
        centerImg.post(new ScanViewInstaller(this));
    }

    private View rootView;
    FrameLayout openFrameLayout;
    ImageView centerImgTop;
    LinearLayout centerImgLayout;
    RadarView overlay;
    private LinearLayout statusBarLayout;
    private LinearLayout noWifiLayout;
    private ImageView centerImg;
}
