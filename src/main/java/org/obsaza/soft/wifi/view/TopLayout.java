/*
 * A compound title-bar view that inflates the onback_top layout into itself and keeps references
 * to its title text, right-hand area and an image. Both constructors do the same lookups, and each
 * attaches a DownloadClickListener to the download area. The XML constructor first checks that
 * this area exists. setTitleText sets the title, hides the image and decides whether the
 * right-hand area shows.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;

public class TopLayout extends LinearLayout {

    private View rootView;
    private LinearLayout downloadLayout;
    private LinearLayout topRight;
    private TextView textView;
    private ImageView imageView;

    public TopLayout(Context context) {
        super(context);
        // Passing this as the root attaches the inflated views as children, so rootView is this
        // view itself.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.onback_top, this);
        downloadLayout = (LinearLayout) rootView
                .findViewById(R.id.download_layout1);
        rootView.findViewById(R.id.download_del);
        topRight = (LinearLayout) rootView.findViewById(R.id.top_right);
        textView = (TextView) rootView.findViewById(R.id.txt_linear);
        rootView.findViewById(R.id.download_imageView2);
        imageView = (ImageView) rootView.findViewById(R.id.bian);
        // The listener receives both this view and the context.
        downloadLayout.setOnClickListener(new DownloadClickListener(this, context));
    }

    public TopLayout(Context context, AttributeSet attrset) {
        super(context, attrset);
        rootView = LayoutInflater.from(context).inflate(
                R.layout.onback_top, this);
        downloadLayout = (LinearLayout) rootView
                .findViewById(R.id.download_layout1);
        rootView.findViewById(R.id.download_del);
        topRight = (LinearLayout) rootView.findViewById(R.id.top_right);
        textView = (TextView) rootView.findViewById(R.id.txt_linear);
        rootView.findViewById(R.id.download_imageView2);
        imageView = (ImageView) rootView.findViewById(R.id.bian);
        // The null check lets this view work with a layout that has no download_layout1.
        if (downloadLayout != null) {
            downloadLayout.setOnClickListener(new DownloadClickListener(this, context));
        }
    }

    public final void setTitleText(String title, boolean topRight) {
        textView.setText(title);
        // Gone, so the image takes no space in the bar; the right-hand area stays only
        // when topRight is true.
        imageView.setVisibility(View.GONE);
        // The boolean parameter shadows the field of the same name, so this. is needed to reach
        // the layout.
        this.topRight.setVisibility(topRight ? View.VISIBLE : View.GONE);
    }
}
