/*
 * Holds the views of one plugin list row. The constructor inflates the row layout once and looks
 * up each child view, and the getters hand those same view objects to callers such as the install
 * callback, which changes the row's tag text, tag image and clickability directly.
 */
package org.obsaza.soft.wifi.plugs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;

/**
 * 插件列表的Item中的View
 * 
 * @Title: PluginItemView.java
 * @Package org.obsaza.soft.wifi.plugs
 */
public final class PluginItemView {
	/**
	 * Inflated without a parent, so the caller must attach it to a list or container itself.
	 */
	private View rootView = null;
	private TextView nameView;
	private ImageView iconView;
	private ProgressBar progressBar;
	/**
	 * The clickable row area, which the install callback makes clickable again after a failed
	 * install.
	 */
	private LinearLayout layout;
	private ImageView tagImage;
	/**
	 * Shows the row's action label, which the install callback resets to "添加" on failure.
	 */
	private TextView tagText;
	private RatingBar ratingBar;
	private TextView briefView;
	private TextView introduceView;

	PluginItemView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.shake_game_data, null);
		iconView = (ImageView) rootView.findViewById(R.id.shake_game_dataitem_image);
		nameView = (TextView) rootView.findViewById(R.id.shake_game_dataitem_name);
		progressBar = (ProgressBar) rootView.findViewById(R.id.shake_game_dataitem_pro);
		layout = (LinearLayout) rootView.findViewById(R.id.plugin_layout);
		tagImage = (ImageView) rootView.findViewById(R.id.plugin_tag_img);
		tagText = (TextView) rootView.findViewById(R.id.plugin_wenzi_tv);
		ratingBar = (RatingBar) rootView.findViewById(R.id.plugin_xin_rb);
		briefView = (TextView) rootView.findViewById(R.id.plugin_brief_tv);
		introduceView = (TextView) rootView.findViewById(R.id.plugin_introduce_tv);
	}

	public View getRootView() {
		return rootView;
	}

	public TextView getNameView() {
		return nameView;
	}

	public ImageView getIconView() {
		return iconView;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public ImageView getTagImage() {
		return tagImage;
	}

	public LinearLayout getLayout() {
		return layout;
	}

	public TextView getTagText() {
		return tagText;
	}

	public TextView getIntroduceView() {
		return introduceView;
	}

	public TextView getBriefView() {
		return briefView;
	}

	public RatingBar getRatingBar() {
		return ratingBar;
	}

}
