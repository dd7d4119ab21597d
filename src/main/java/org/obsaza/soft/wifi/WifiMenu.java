/*
 * Builds and shows the bottom pop-up menu, and owns the state its helper classes share: the loaded
 * user info, the inflated view, the context, the handler and the PopupWindow. initMenu must run
 * before toggleMenu, because it inflates the layout, wires every row to one click listener and the
 * top area to the touch listener, and creates the window. When the menu is shown without user
 * info, toggleMenu posts a user-info request; its callback fills userInfo and signals the handler
 * to update the sign-in label.
 */
package org.obsaza.soft.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.dataprovider.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.bean.WifiUserInfo;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ToastUtil;

public final class WifiMenu {
	/**
	 * Null until WifiInfoCallBack stores the server's reply; while it is null, each opening of the
	 * menu sends another request.
	 */
	WifiUserInfo userInfo;
	View menuView;
	Context context;
	/**
	 * Created in the constructor, so it delivers messages on the thread that built the menu.
	 */
	Handler handler;
	PopupWindow popupWindow;
	private LayoutInflater inflater;
	/**
	 * Every id must exist in R.layout.menu, because initMenu casts each lookup and sets a click
	 * listener on it.
	 */
	private int menuItemIds[] = { R.id.menu_item_1, R.id.menu_item_2,
			R.id.menu_item_3, R.id.menu_item_4, R.id.menu_item_5,
			R.id.menu_item_6, R.id.menu_item_7, R.id.menu_item_8 };
	private List<LinearLayout> menuLayouts = new ArrayList<LinearLayout>();
	private View.OnTouchListener touchListener;
	private View.OnClickListener clickListener;

	public WifiMenu(Context ctx) {
		this.context = ctx;
		handler = new MenuHandler(this);
		touchListener = new MenuTouchListener(this);
		clickListener = new MenuClickListener(this);
	}

	public final boolean toggleMenu() {
		// Closes an already open menu; the method returns false on both paths.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return false;
		}
		// Anchored to the decor view of the context's window, so context must be an Activity.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
		TextView textView = (TextView) menuView
				.findViewById(R.id.menu_item_text_1);
		// Loaded info sets the label at once; otherwise the label keeps its current text until the
		// request is answered.
		if (userInfo != null) {
			if (userInfo.getIsregister()) {
				textView.setText("今日已签");
			} else {
				textView.setText("今日未签");
			}
		} else {
			String mainurl = ApiUrls.getWifiEntryUrl();
			SharedPreferences sp = context.getSharedPreferences("WiFi_config",
					Context.MODE_PRIVATE);
			// The sign saved under WiFi_sign is sent with the request; if nothing is saved, null
			// is put into the parameter map.
			String sign = sp.getString("WiFi_sign", null);
			RequestParams params = new RequestParams();
			Map<String, String> shttpparms = new HashMap<String, String>();
			shttpparms.put("act", "wifiinfo");
			shttpparms.put("sign", sign);
			params.addBodyParameter(AppUtils.toNameValuePairs(shttpparms));
			// Without a network the request is skipped and a toast asks the user to reconnect.
			if (AppUtils.isNetworkAvailable(context)) {
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpMethod.POST, mainurl, 
						params, new WifiInfoCallBack(this));
			} else {
				ToastUtil.show(context, "网络已断开,请重新连接", true);
			}
		}
		return false;
	}

	public final void initMenu() {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.menu, null);
		for (int i = 0; i < menuItemIds.length; i++) {
			LinearLayout itemLayout = (LinearLayout) menuView
					.findViewById(menuItemIds[i]);
			menuLayouts.add(itemLayout);
			// All rows share one listener, which tells them apart by view id.
			itemLayout.setOnClickListener(clickListener);
		}
		LinearLayout topLayout = (LinearLayout) menuView
				.findViewById(R.id.menu_layout_top);
		topLayout.setOnTouchListener(touchListener);
		popupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.pop_anim_style);
		// A transparent background is set so the full-screen window shows what lies beneath it
		// rather than a solid colour.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		// Covers the case where user info was already loaded before the menu view was built.
		if (userInfo != null) {
			TextView textView = (TextView) menuView
					.findViewById(R.id.menu_item_text_1);
			if (userInfo.getIsregister()) {
				textView.setText("今日已签");
			} else {
				textView.setText("今日未签");
			}
		}
	}

	/**
	 * Returns true only when an open menu was closed.
	 */
	public final boolean dismissMenu() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

}
