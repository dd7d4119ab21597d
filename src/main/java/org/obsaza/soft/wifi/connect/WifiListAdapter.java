/*
 * Feeds a ListView with a mixed list of entries and holds the connection state that
 * ConnectHandler, the click listeners and the two timers share. An entry with only a nonius
 * becomes a section header. An entry with only wifi info becomes a free or locked network row, or
 * an empty-section notice, depending on its status string. Any other entry becomes a no-data row.
 * connect() and startRetry() restart 10-second countdowns, and onConnected() and onDisconnected()
 * cancel both and set the final status.
 */
package org.obsaza.soft.wifi.connect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.connect.dataprovider.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.WifiInfoParcelable;
import org.obsaza.soft.wifi.bean.WifiInfoSerializable;
import org.obsaza.soft.wifi.database.WifiInfoDatabase;
import org.obsaza.soft.wifi.util.WifiHelper;
import org.obsaza.soft.wifi.view.RoundImageView;
import org.obsaza.soft.wifi.view.WifiPasswordPopup;

/**
 * 自定义数据Adapter，邻近免费Wi-Fi
 */
public final class WifiListAdapter extends BaseAdapter {

	/**
	 * The adapter keeps its own list. The constructor and updateItems copy entries into it, so
	 * later changes to the caller's list are not seen until updateItems runs again.
	 */
	private List<WifiInfoParcelable> items = new ArrayList<WifiInfoParcelable>();

	private LayoutInflater inflater;
	
	/**
	 * Holds the position whose expanded menu is shown, or -1 when none is shown. bindView shows
	 * the menu only on this row, and hideMenu resets the value to -1.
	 */
	int selectedPosition = -1;
	
	Context context;
	
	ListView listView;
	
	/**
	 * getDialog reads this popup, and so does onConnected, which dismisses it only when it is
	 * non-null and currently showing.
	 */
	WifiPasswordPopup dialog;
	
	/**
	 * Both timers are built in the constructor with a 10000 ms total and a 1000 ms tick. connect()
	 * restarts this one and startRetry() restarts the retry timer.
	 */
	private ConnectCountdownTimer connectTimer;
	
	private ConnectTimeoutTimer retryTimer;
	
	/**
	 * ConnectHandler uses this helper to read the current connection, disable it and create and
	 * enable new configurations.
	 */
	WifiHelper wifiHelper = null;
	
	/**
	 * This is the instance returned by WifiInfoDatabase.getInstance. ConnectHandler saves SSID,
	 * BSSID and password records through it.
	 */
	WifiInfoDatabase wifiInfoStore;

	/**
	 * connect() sets this from its position argument, and ConnectHandler passes the request's tag
	 * as that argument.
	 */
	int connectPosition = 0;
	
	/**
	 * Holds the network passed to the latest connect() call.
	 */
	WifiInfoSerializable currentInfo;
	
	/**
	 * This starts as "UNKNOWN", becomes "CONNECTING" on any handler message, then "CONNECTED" or
	 * "DISCONNECTED". It is read through getStatus().
	 */
	String status = "UNKNOWN";
	
	/**
	 * The handler is created during field initialisation and keeps a reference back to this
	 * adapter so it can drive the connection steps.
	 */
	Handler handler = new ConnectHandler(WifiListAdapter.this);
	
	WifiConnectController callback;
	
	public WifiListAdapter(Context context, List<WifiInfoParcelable> items, ListView listView, WifiConnectController callback) {
		this.context = context;
		this.items.addAll(items);
		this.listView = listView;
		this.callback = callback;
		inflater = LayoutInflater.from(context);
		wifiHelper = new WifiHelper(context);
		wifiInfoStore = WifiInfoDatabase.getInstance(context);
		
		// Both timers need the adapter, so they are created only after the context and helpers
		// above are in place.
		connectTimer = new ConnectCountdownTimer(WifiListAdapter.this,10000,1000);
		retryTimer = new ConnectTimeoutTimer(WifiListAdapter.this,10000,1000);
	}

	/**
	 * Replaces every entry and asks the ListView to redraw. selectedPosition is left as it was.
	 */
	final public void updateItems(List<WifiInfoParcelable> wifiInfos) {
		this.items.clear();
		this.items.addAll(wifiInfos);
		this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// On first use the row is inflated and each child view is cached in a WifiItemViewHolder
		// stored as the view's tag. Recycled views reuse that holder.
		WifiItemViewHolder holder = null;
		if (convertView == null) {
			holder = new WifiItemViewHolder();
			convertView = inflater.inflate(R.layout.wifi_listview_item_test, null);
			holder.freeName = (TextView) convertView.findViewById(R.id.wifi_item_type1_name);
			holder.freeLabel = (TextView) convertView.findViewById(R.id.wifi_item_type1_psk_des);
			holder.freeLevel = (TextView) convertView.findViewById(R.id.wifi_item_type1_level);
			holder.lockedName = (TextView) convertView.findViewById(R.id.wifi_item_type2_name);
			holder.helpTag = (TextView) convertView.findViewById(R.id.wifi_listview_tag_uknow);
			holder.lockedLabel = (TextView) convertView.findViewById(R.id.wifi_item_type2_psk_des);
			holder.lockedLevel = (TextView) convertView.findViewById(R.id.wifi_item_type2_level);
			holder.lockedSignal = (ImageView) convertView.findViewById(R.id.wifi_item_type2_img);
			holder.menuLevel = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_level);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.wifi_item_type1_isshare);
			holder.operatorText = (TextView) convertView.findViewById(R.id.wifi_item_type1_isoperator);
			holder.linksText = (TextView) convertView.findViewById(R.id.wifi_listview_item_link);
			holder.reportsText = (TextView) convertView.findViewById(R.id.wifi_listview_item_report);
			holder.emptySectionText = (TextView) convertView.findViewById(R.id.wifi_listview_item_2_text);
			holder.menuCapabilities = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_capabilities);
			holder.menuMac = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_mac);
			
			holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_menu);
			holder.freeLeft = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type1_left);
			holder.lockedLeft = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type2_left);
			holder.freeDevice = (RoundImageView) convertView.findViewById(R.id.wifi_listview_item_type1_device);
			holder.lockedDevice = (RoundImageView) convertView.findViewById(R.id.wifi_listview_item_type2_device);
			holder.lockedRight = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type2_right);
			holder.networkRow = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1);
			holder.emptySectionRow = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_2);
			holder.freeRight = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type1_right);
			holder.freeSignal = (ImageView) convertView.findViewById(R.id.wifi_item_type1_img);
			convertView.findViewById(R.id.wifi_tag_img);
			holder.certificateIcon = (ImageView) convertView.findViewById(R.id.wifi_listview_certificate_img);
			holder.sectionRow = (LinearLayout) convertView.findViewById(R.id.wifi_scan_tag);
			holder.noDataRow = (LinearLayout) convertView.findViewById(R.id.wifi_scan_nodata);
			holder.sectionTitle = (TextView) convertView.findViewById(R.id.wifi_tag_txt);
			holder.freeRow = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1_type1);
			holder.lockedRow = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1_type2);
			convertView.setTag(holder);
		} else {
			holder = (WifiItemViewHolder)convertView.getTag();
			// A recycled view without a holder tag is thrown away and a fresh row is inflated, so
			// bindView always receives a fully filled holder.
			if(holder == null)
			{
				holder = new WifiItemViewHolder();
				convertView = inflater.inflate(R.layout.wifi_listview_item_test, null);
				holder.freeName = (TextView) convertView.findViewById(R.id.wifi_item_type1_name);
				holder.freeLabel = (TextView) convertView.findViewById(R.id.wifi_item_type1_psk_des);
				holder.helpTag = (TextView) convertView.findViewById(R.id.wifi_listview_tag_uknow);
				holder.freeLevel = (TextView) convertView.findViewById(R.id.wifi_item_type1_level);
				holder.linksText = (TextView) convertView.findViewById(R.id.wifi_listview_item_link);
				holder.reportsText = (TextView) convertView.findViewById(R.id.wifi_listview_item_report);
				holder.menuLevel = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_level);
				holder.lockedLeft = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type2_left);
				holder.lockedRight = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type2_right);
				holder.freeDevice = (RoundImageView) convertView.findViewById(R.id.wifi_listview_item_type1_device);
				holder.lockedDevice = (RoundImageView) convertView.findViewById(R.id.wifi_listview_item_type2_device);
				holder.lockedName = (TextView) convertView.findViewById(R.id.wifi_item_type2_name);
				holder.lockedLabel = (TextView) convertView.findViewById(R.id.wifi_item_type2_psk_des);
				holder.lockedLevel = (TextView) convertView.findViewById(R.id.wifi_item_type2_level);
				holder.lockedSignal = (ImageView) convertView.findViewById(R.id.wifi_item_type2_img);
				holder.certificateIcon = (ImageView) convertView.findViewById(R.id.wifi_listview_certificate_img);
				holder.shareIcon = (ImageView) convertView.findViewById(R.id.wifi_item_type1_isshare);
				holder.operatorText = (TextView) convertView.findViewById(R.id.wifi_item_type1_isoperator);
				holder.emptySectionText = (TextView) convertView.findViewById(R.id.wifi_listview_item_2_text);
				holder.menuCapabilities = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_capabilities);
				holder.menuMac = (TextView) convertView.findViewById(R.id.wifi_listview_item_menu_mac);
				
				holder.menuLayout = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_menu);
				holder.freeLeft = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type1_left);
				holder.networkRow = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1);
				holder.emptySectionRow = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_2);
				holder.freeRight = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_type1_right);
				holder.freeSignal = (ImageView) convertView.findViewById(R.id.wifi_item_type1_img);
				convertView.findViewById(R.id.wifi_tag_img);
				holder.sectionRow = (LinearLayout) convertView.findViewById(R.id.wifi_scan_tag);
				holder.noDataRow = (LinearLayout) convertView.findViewById(R.id.wifi_scan_nodata);
				holder.sectionTitle = (TextView) convertView.findViewById(R.id.wifi_tag_txt);
				holder.freeRow = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1_type1);
				holder.lockedRow = (LinearLayout) convertView.findViewById(R.id.wifi_listview_item_1_type2);
				convertView.setTag(holder);
			}
		}
		
		bindView(holder, items, position);
		return convertView;
	}

	/**
	 * 绑定数据到View中
	 */
	private synchronized void bindView(final WifiItemViewHolder holder, List<WifiInfoParcelable> data, final int position) {
		// The entry's kind follows from which of wifi info and nonius is set. Only wifi info gives
		// a network row or an empty-section notice. Only nonius gives a section header. Both or
		// neither give the no-data row.
		WifiInfoParcelable wifiInfo = data.get(position);
		if(wifiInfo.getWifiInfo()!=null && wifiInfo.getNonius()==null)
		{
			final WifiInfoSerializable info =  wifiInfo.getWifiInfo();
			holder.menuLayout.setVisibility(View.GONE);
			
			// The level, capability and MAC texts of the hidden menu are filled for every
			// wifi-info entry, including the empty-section ones.
			holder.menuLevel.setText(new StringBuilder().append(info.getLevel()).append("%").toString());
			holder.menuCapabilities.setText(info.getCapabilities());
			holder.menuMac.setText(info.getMacAddress());
			
			// Status strings are matched exactly. "fnull" and "lnull" show the empty notice for
			// free and locked networks, and "f" and "l" show a full row. Any other status leaves
			// the recycled view's visibilities as they were, apart from the hidden menu.
			if (info.getStatus().equals("fnull")) {
				holder.networkRow.setVisibility(View.GONE);
				holder.emptySectionRow.setVisibility(View.VISIBLE);
				holder.sectionRow.setVisibility(View.GONE);
				holder.noDataRow.setVisibility(View.GONE);
				holder.emptySectionText.setText("暂时没有发现免费Wi-Fi");
			} else if (info.getStatus().equals("lnull")) {
				holder.networkRow.setVisibility(View.GONE);
				holder.emptySectionRow.setVisibility(View.VISIBLE);
				holder.sectionRow.setVisibility(View.GONE);
				holder.noDataRow.setVisibility(View.GONE);
				holder.emptySectionText.setText("暂时没有发现加密Wi-Fi");
			} else if (info.getStatus().equals("f")) {
				holder.networkRow.setVisibility(View.VISIBLE);
				holder.freeRow.setVisibility(View.VISIBLE);
				holder.lockedRow.setVisibility(View.GONE);
				holder.emptySectionRow.setVisibility(View.GONE);
				holder.sectionRow.setVisibility(View.GONE);
				holder.noDataRow.setVisibility(View.GONE);
				holder.menuLayout.setVisibility(View.GONE);
				holder.operatorText.setVisibility(View.INVISIBLE);
				
				String ssid = info.getSSID();
				holder.freeName.setText(ssid);
				holder.freeLabel.setText(info.getLabel());
				holder.freeLevel.setText(new StringBuilder().append(info.getLevel()).append("%").toString());
				holder.freeSignal.setImageResource(getSignalIcon(info.getLevel()));
				holder.freeLevel.setTextColor(context.getResources().getColor(R.color.wifi_defalut_rgb));
				// The expanded menu appears only on the row equal to selectedPosition. Every other
				// row keeps the hidden state set just above.
				if(selectedPosition!=-1){
					if(selectedPosition == position){
						holder.menuLayout.setVisibility(View.VISIBLE);
					}
				}
				
				// Counts above 10000 are shown in tens of thousands with one decimal, so 25300
				// links becomes 2.53, formatted as "2.5" with the 万 suffix. Exactly 10000 is not
				// above the limit and stays in the plain form.
				if(info.getLinks() > 10000){
					DecimalFormat format=new DecimalFormat("0.0");					
					holder.linksText.setText(new StringBuilder().append(format.format(info.getLinks()/10000.0)).append("万次连接").toString());
				}else{
					holder.linksText.setText(new StringBuilder().append(info.getLinks()).append("次连接").toString());
				}
				// Report counts use the same threshold and one-decimal format as link counts.
				if(info.getReport() > 10000){
					DecimalFormat format=new DecimalFormat("0.0");					
					holder.reportsText.setText(new StringBuilder().append(format.format(info.getReport()/10000.0)).append("万次举报").toString());
				}else{
					holder.reportsText.setText(new StringBuilder().append(info.getReport()).append("次举报").toString());
				}
				if(info.isShare()){
					holder.shareIcon.setVisibility(View.VISIBLE);
				}else{
					holder.shareIcon.setVisibility(View.GONE);
				}
				
				// An authentication value of 2 shows the certificate icon, and every other value
				// hides it, so a recycled row does not keep the previous entry's icon.
				if(info.getAuthentication()==2){
					holder.certificateIcon.setVisibility(View.VISIBLE);
				}else{
					holder.certificateIcon.setVisibility(View.GONE);
				}
				// Labels marking an open, passwordless network are replaced with HTML. It keeps
				// that text and adds a "please use with care" note in colour #3a3a3a.
				if(info.getLabel().contains("开放、无密码")){
					Spanned label = 
						    Html.fromHtml(new StringBuilder().append("开放、无密码").append("<font color=\"").append("#3a3a3a").append("\"> | 请谨慎使用</font>").toString());	
					holder.freeLabel.setText(label);
				}
				// The device resource image is set first. It is replaced only when shopPath is
				// non-empty and decodeBitmap returns a bitmap, so a failed decode keeps the
				// resource image.
				holder.freeDevice.setImageResource(info.getDeviceImg());
				final String shopPath = info.getShop_path();
				if((shopPath!=null) && (!shopPath.equals(""))){
	
						Bitmap mBitmap = AppUtils.decodeBitmap(shopPath, 1);
						if (mBitmap != null) {
							holder.freeDevice.setImageBitmap(mBitmap);
						}
				}
				
				// A new listener is made on every bind with this row's info and position, so a
				// recycled view never keeps the previous entry's listener. One listener serves
				// both halves of the row and is given the row's menu layout.
				WifiItemClickListener freeClickListener = new WifiItemClickListener(WifiListAdapter.this,
						context, info, position, 1000l);
				holder.freeLeft.setOnClickListener(freeClickListener);
				freeClickListener.setItemLayout(holder.menuLayout);
				
		    	
				holder.freeRight.setOnClickListener(freeClickListener);
				
			}else if (info.getStatus().equals("l")) {
				// Locked rows follow the free branch. They show no link, report, share or
				// certificate details and use the hui colour for the level text.
				holder.networkRow.setVisibility(View.VISIBLE);
				holder.emptySectionRow.setVisibility(View.GONE);
				holder.sectionRow.setVisibility(View.GONE);
				holder.noDataRow.setVisibility(View.GONE);
				holder.freeRow.setVisibility(View.GONE);
				holder.lockedRow.setVisibility(View.VISIBLE);
				holder.lockedDevice.setImageResource(info.getDeviceImg());
				
				String ssid = info.getSSID();
				holder.lockedName.setText(ssid);
				holder.lockedLabel.setText(info.getLabel());
				holder.lockedLevel.setText(new StringBuilder().append(info.getLevel()).append("%").toString());
				holder.lockedSignal.setImageResource(getSignalIcon(info.getLevel()));
				holder.lockedLevel.setTextColor(context.getResources().getColor(R.color.hui));
				holder.menuLayout.setVisibility(View.GONE);
				if(selectedPosition!=-1){
					if(selectedPosition == position){
						holder.menuLayout.setVisibility(View.VISIBLE);
					}
				}
				WifiItemClickListener lockedClickListener = new WifiItemClickListener(WifiListAdapter.this,
						context, info, position, 1000l);
				holder.lockedLeft.setOnClickListener(lockedClickListener);
				lockedClickListener.setItemLayout(holder.menuLayout);
				holder.lockedRight.setOnClickListener(lockedClickListener);
			}	
		}else if(wifiInfo.getWifiInfo()==null && wifiInfo.getNonius()!=null){
			holder.networkRow.setVisibility(View.GONE);
			holder.emptySectionRow.setVisibility(View.GONE);
			holder.sectionRow.setVisibility(View.VISIBLE);
			holder.noDataRow.setVisibility(View.GONE);
			// Only headers whose text contains "免费WiFi" show the help tag, which opens
			// HelpClickListener. Other headers hide it so a recycled header does not keep it.
			if(wifiInfo.getNonius().toString().contains("免费WiFi")){
				holder.helpTag.setVisibility(View.VISIBLE);
				holder.helpTag.setOnClickListener(new HelpClickListener(WifiListAdapter.this));
			}else{
				holder.helpTag.setVisibility(View.GONE);
			}
			holder.sectionTitle.setText(wifiInfo.getNonius().toString());
		}else{
			holder.networkRow.setVisibility(View.GONE);
			holder.emptySectionRow.setVisibility(View.GONE);
			holder.sectionRow.setVisibility(View.GONE);
			holder.noDataRow.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Maps a level percentage, passed in from getLevel(), to one of four icons. 60 and above gives
	 * icon 3, 20 to 59 gives icon 2, 10 to 19 gives icon 1, and anything lower, including
	 * negatives, gives icon 0. For example, level 45 gives icon 2.
	 */
	private static int getSignalIcon(int levelResId) {
		int resId = R.drawable.yidont_wifi_index_status_off_0;
		if(levelResId >= 60){
			resId =  R.drawable.yidont_wifi_index_status_off_3;
		}else if(levelResId >= 20 && levelResId < 60){
			resId = R.drawable.yidont_wifi_index_status_off_2;
		}else if(levelResId >= 10 && levelResId < 20){
			resId = R.drawable.yidont_wifi_index_status_off_1;
		}
		
		return resId;
	}
	
	/**
	 * Closes the open menu by hiding its view directly, then clears selectedPosition and redraws.
	 * It does nothing when no row is selected, when the next entry is not a network entry, or when
	 * the computed child is not an attached FrameLayout.
	 */
	final public void hideMenu(){
	 	// The entry after the selected one decides the child offset, so a selection on the last
	 	// entry is not closed here.
	 	if(selectedPosition+1 < listView.getCount()){
	 		WifiInfoParcelable infoP = (WifiInfoParcelable) listView.getItemAtPosition(selectedPosition+1);
	 		if(selectedPosition != -1 && infoP.getWifiInfo()!=null && infoP.getNonius()==null){
	    		int count = 1;
	    		// The child offset is 2 when the next entry has status "l" and 1 otherwise.
	    		// getChildAt takes an index among the child views currently attached to the
	    		// ListView, so the first visible position is taken off.
	    		if(infoP.getWifiInfo().getStatus().equals("l")){
	    			count = 2; 
	    		}
	    		count -= listView.getFirstVisiblePosition();
	    		// For example, with selectedPosition 5, a next entry of status "f" and first
	    		// visible position 3, count becomes 1 - 3 = -2 and the child index is 5 + (-2) =
	    		// 3.
	    		if(listView.getChildAt(selectedPosition+count) instanceof FrameLayout){
	    		FrameLayout itemLayout = (FrameLayout) listView.getChildAt(count+selectedPosition);
	    		if(itemLayout != null){
	        		// This relies on the row layout's first child being a LinearLayout whose
	        		// second child is the menu LinearLayout.
	        		LinearLayout item1El = (LinearLayout) itemLayout.getChildAt(0);
	    			LinearLayout menu = (LinearLayout) item1El.getChildAt(1);
	    				menu.setVisibility(View.GONE);
	    				selectedPosition = -1;
	    				// Rebinding runs after selectedPosition becomes -1, so bindView keeps
	    				// every menu hidden.
	    				notifyDataSetChanged();
	    		}
	    		}   			
	    	}    		
	 	}	
	}

	final public int getSelectedPosition() {
		return selectedPosition;
	}

	final public WifiPasswordPopup getDialog() {
		return dialog;
	}

	/**
	 * Records the entry being connected and restarts the countdown from its full 10000 ms. A
	 * second call during a countdown cancels and starts over, so two countdowns never run at once.
	 */
	final public void connect(WifiInfoSerializable info, int position) {

		connectPosition = position;
		currentInfo = info;
		if(connectTimer!=null){
			connectTimer.cancel();
			connectTimer.start();
		}else{
			connectTimer = new ConnectCountdownTimer(WifiListAdapter.this,10000,1000);
			connectTimer.start();
		}
	}

	/**
	 * Restarts the retry countdown in the same way. ConnectHandler calls this after enabling a new
	 * configuration for codes 1, 2 and 3.
	 */
	final public void startRetry(){
		if(retryTimer != null){
			retryTimer.cancel();
			retryTimer.start();
		}else{
			retryTimer = new ConnectTimeoutTimer(WifiListAdapter.this,10000,1000);
			retryTimer.start();
		}
	}

	/**
	 * Stops both countdowns so neither keeps running after success, and closes the password popup
	 * if it is showing.
	 */
	final public void onConnected() {
		status = "CONNECTED";
		if(retryTimer!=null){
			retryTimer.cancel();
		}
		if(connectTimer!=null){
			connectTimer.cancel();
		}
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * Stops both countdowns like onConnected, but leaves the password popup as it is.
	 */
	final public void onDisconnected() {
		status = "DISCONNECTED";
		if(connectTimer!=null){
			connectTimer.cancel();
		}
		if(retryTimer!=null){
			retryTimer.cancel();
		}
	}
	
	public final String getStatus(){
		return status;
	}
}
