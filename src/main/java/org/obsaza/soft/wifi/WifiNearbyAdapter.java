/*
 * Feeds a list view with nearby networks, showing each one's decoded name, whether a shared
 * password exists, and its distance in metres cut to two decimals. It keeps its own copy of the
 * items, which updateList replaces, and reuses row views through WifiItemViewHolder tags.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.WifiInfoNet;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;

public final class WifiNearbyAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<WifiInfoNet> items;
	
	WifiNearbyAdapter(Context ctx, List<WifiInfoNet> items) {
		// The caller's elements are copied into a new list, so later changes to the caller's list
		// are not seen until updateList.
		this.items = new ArrayList<WifiInfoNet>();
		this.context = ctx;
		this.items.clear();
		this.items.addAll(items);
	}
	
	public final void updateList(List<WifiInfoNet> list) {
		// A null or empty list is ignored, so the adapter keeps showing the last non-empty result.
		if (list != null && list.size() > 0) {
			items.clear();
			items.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		WifiItemViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered, and its holder is stored as
		// the tag for reuse.
		if (convertView == null) {
			holder = new WifiItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wifi_nearby_listview_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.wifi_item_name);
			holder.pskView = (TextView) convertView
					.findViewById(R.id.wifi_item_psk_des);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.wifi_item_level);
			convertView.setTag(holder);
		} else {
			holder = (WifiItemViewHolder)convertView.getTag();
		}
		WifiInfoNet result = items.get(position);
		if (result != null) {
			// the nearby list carries the SSID coded as the password is (connect/WifiListHandler decodes it too)
			holder.nameView.setText(WifiInfoDatabase.decodePwd(result.getSsid()));
			String psk = result.getPsk();
			// A non-empty psk means a shared password is stored, so the row says it connects
			// without a password.
			if (psk != null && !psk.equals("")) {
				holder.pskView.setText("已共享,免密码连接");
			} else {
				holder.pskView.setText("开放/无密码");
			}
			String distance = result.getDistance() + "";
			// Keeps two digits after the point: "12.3456" has its point at 2 and 5 < 7, so it
			// shows "12.34米"; "12.34" gives 5 < 5, which fails, so it shows in full.
			if (distance.contains(".")
					&& distance.indexOf(".") + 3 < distance.length()) {

				holder.levelView.setText((distance).subSequence(0,
						distance.indexOf(".") + 3) + "米");
			}else {
				holder.levelView.setText(result.getDistance() + "米");
			}
		}
		return convertView;
	}

}
