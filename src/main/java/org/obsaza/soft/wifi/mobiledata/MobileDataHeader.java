/*
 * Builds the header view above the mobile data list. It inflates its layout into itself, sizes the
 * top area to a share of the screen height and sends clicks on all three menu entries to one
 * MenuClickHandler. That handler reads and changes busy, dataEnabled, menu2Icon, menu2Text,
 * context and mobileData. It also calls toggleMobileData, which reads and sets the system mobile
 * data state through reflection on ConnectivityManager. The getters give other code the number
 * view, the right and bottom texts and the menu layout.
 */
package org.obsaza.soft.wifi.mobiledata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.StartActivity;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.view.NumberView;

/**
 * MobileData头
 */

public final class MobileDataHeader extends LinearLayout {
	private NumberView numberView;
	private TextView rightText;
	private TextView bottomText;
	private LinearLayout topLayout;
	private LinearLayout headMenuLayout;
	private LinearLayout menu1Layout;
	private LinearLayout menu2Layout;
	private LinearLayout menu3Layout;

	private ConnectivityManager connectivityManager;
	/**
	 * While true, clicks on the first menu entry do nothing; nothing in this class sets it.
	 */
	boolean busy = false;
	ImageView menu2Icon;
	TextView menu2Text;
	Context context;
	/**
	 * Null until setMobileData is called; MenuClickHandler dereferences it on the second and third
	 * menu entries.
	 */
	MobileData mobileData;
	/**
	 * Starts true, so the first click on the second menu entry turns data off; it follows the UI
	 * toggle, not a value read back from the system.
	 */
	boolean dataEnabled = true;

	public MobileDataHeader(Context context) {
		super(context);
		this.context = context;
		View headView = LayoutInflater.from(context).inflate(R.layout.mobiledata_listvew_top, this);
		numberView = (NumberView) headView.findViewById(R.id.mobiledata_content_textview);
		rightText = (TextView) headView.findViewById(R.id.mobiledata_content_textview_right);
		bottomText = (TextView) headView.findViewById(R.id.mobiledata_content_textview_bottom);
		topLayout = (LinearLayout) headView.findViewById(R.id.mobiledata_content_top);
		// Looked up on this rather than headView; both are the same tree because the layout was
		// inflated with this as the attached root.
		headMenuLayout = (LinearLayout) findViewById(R.id.wifi_listview_head_menu_layout);

		// 设置TopLayout的高，Menu的父布局
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
		// Four tenths of StartActivity.screenHeight, e.g. 1920 gives 192 * 4.0 = 768 pixels.
		params.height = (int) (StartActivity.screenHeight / 10 * 4.0);
		params.width = LinearLayout.LayoutParams.FILL_PARENT;
		topLayout.setLayoutParams(params);

		// Menu布局
		menu1Layout = (LinearLayout) headView.findViewById(R.id.wifi_listview_head_menu1);
		menu2Layout = (LinearLayout) headView.findViewById(R.id.wifi_listview_head_menu2);
		menu3Layout = (LinearLayout) headView.findViewById(R.id.wifi_listview_head_menu3);
		// menuClickHandler is already set here: field initializers run before the constructor
		// body, even though the field is declared further down.
		menu1Layout.setOnClickListener(menuClickHandler);
		menu2Layout.setOnClickListener(menuClickHandler);
		menu3Layout.setOnClickListener(menuClickHandler);

		// Menu的Icon
		headView.findViewById(R.id.wifi_listview_head_menu1_img1);

		// Menu的文字
		headView.findViewById(R.id.wifi_listview_head_menu1_text1);
		menu2Icon = (ImageView) headView.findViewById(R.id.wifi_listview_head_menu1_img2);
		menu2Text = (TextView) headView.findViewById(R.id.wifi_listview_head_menu1_text2);

		// 连接管理者
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public final NumberView getNumberView() {
		return this.numberView;
	}

	public final TextView getRightText() {
		return this.rightText;
	}

	public final TextView getBottomText() {
		return this.bottomText;
	}

	public final LinearLayout getHeadMenuLayout() {
		return this.headMenuLayout;
	}

	private DebouncedClickListener menuClickHandler = new MenuClickHandler(this, 1000);

	/**
	 * Calls setMobileDataEnabled through reflection only when the current state differs from enabled.
	 * Returns the state read before any change. Reflection errors are logged and not rethrown.
	 */
	boolean toggleMobileData(boolean enabled) {
		boolean isEnabled = callBooleanMethod("getMobileDataEnabled");
		// Acts only when the current state is the opposite of the request: asking for false while
		// data is on gives true == !false, so setMobileDataEnabled(false) is invoked; asking for
		// the current state does nothing.
		if (isEnabled == (!enabled)) {
			Class<?> conmanClass = connectivityManager.getClass();
			@SuppressWarnings("unchecked")
			Class<Boolean> argClasses[] = new Class[] { Boolean.TYPE };
			Method iConnectivityManager;
			try {
				iConnectivityManager = conmanClass.getMethod("setMobileDataEnabled", argClasses);
				iConnectivityManager.invoke(connectivityManager, enabled);
			} catch (Exception e) {
				Log.i("shouhulife", e.toString());
				e.printStackTrace();
			}
		}
		return isEnabled;
	}

	private boolean callBooleanMethod(String method) {
		// Stays false when there is no ConnectivityManager or the reflective call throws, so those
		// cases read as disabled.
		boolean result = false;

		if (connectivityManager != null) {
			Class<?> conmanClass = connectivityManager.getClass();
			@SuppressWarnings("unchecked")
			Class<Boolean> argClasses[] = new Class[] {};
			Method iConnectivityManager;
			Boolean value = false;
			try {
				iConnectivityManager = conmanClass.getMethod(method, argClasses);
				value = (Boolean) iConnectivityManager.invoke(connectivityManager);
			} catch (Exception e) {
				Log.i("shouhulife", e.toString());
				e.printStackTrace();
			}
			result = value;
		}
		return result;
	}

	public final void setMobileData(MobileData mobileData) {
		this.mobileData = mobileData;
	}

}
