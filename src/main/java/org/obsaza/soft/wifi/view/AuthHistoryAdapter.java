/*
 * List adapter that renders an authentication history, a JSONArray of objects pushed in through
 * setItems. Each object becomes one row showing SSID, MAC, a remote icon and a status label. Rows
 * reuse inflated views through a HistoryViewHolder kept in the view tag. Icons load through xUtils
 * BitmapUtils, with the wifi icon as both the loading placeholder and the failure image.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import org.YiDont.soft.wifi.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AuthHistoryAdapter extends BaseAdapter {

	private Context context;
	private BitmapUtils imageLoader;
	/**
	 * Starts empty rather than null so getCount works before any data arrives; setItems may still
	 * store null, which getCount treats as zero rows.
	 */
	private JSONArray items = new JSONArray();

	AuthHistoryAdapter(WifiHistoryPopup dialog, Context context) {
		this.context = context;
		this.imageLoader = new BitmapUtils(context);
		this.imageLoader
				.configDefaultLoadFailedImage(R.drawable.wifi_ico);
		this.imageLoader
				.configDefaultLoadingImage(R.drawable.wifi_ico);
	}

	/**
	 * Replaces the whole list and asks the ListView to redraw; there is no appending.
	 */
	public final void setItems(JSONArray items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.length();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		// Child views are inflated and looked up only for a fresh row; recycled rows get their
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new HistoryViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.attestation_wifi_history_item, null);
			holder.ssidView = ((TextView) convertView
					.findViewById(R.id.authentication_wifi_history_item_ssid));
			holder.macView = ((TextView) convertView
					.findViewById(R.id.authentication_wifi_history_item_mac));
			holder.statusView = ((TextView) convertView
					.findViewById(R.id.authentication_wifi_history_item_status));
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.authentication_wifi_history_item_device));
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}
		// If a key is absent or has the wrong type, the exception stops the fill part way and the
		// view is returned as it stands, so a recycled row can keep values from an earlier
		// position.
		try {
			JSONObject item = this.items.getJSONObject(position);
			holder.ssidView.setText(item.getString("ssid"));
			holder.macView.setText("mac:" + item.getString("mac"));
			this.imageLoader.display(holder.icon, item.getString("shop_ico"));
			// Status 2 shows Authenticated, 1 shows Under review, 3 shows Authentication failed,
			// and any other value hides the label. Visibility is reset to VISIBLE first because a
			// recycled row may have been hidden.
			int authState = item.getInt("authentication");
			holder.statusView.setVisibility(View.VISIBLE);
			if (authState == 2) {
				holder.statusView.setText("已认证");
			} else if (authState == 1) {
				holder.statusView.setText("正在审核");
			} else if (authState == 3) {
				holder.statusView.setText("认证失败");
			} else {
				holder.statusView.setVisibility(View.GONE);
			}
			return convertView;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
