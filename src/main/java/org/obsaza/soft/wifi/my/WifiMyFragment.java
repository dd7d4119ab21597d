/*
 * Builds the "my" tab and loads the user's profile from the server. Its root view holds three menu
 * groups, a page loader and a header helper, and is kept and reused. requestUserInfo posts
 * act=wifiinfo with the stored sign, and UserInfoCallback receives the reply. parseUserInfo turns
 * the reply into a WifiUserInfo, sets registerStatus and signals statusHandler and
 * userInfoHandler. Other screens set the static needRefresh flag to ask for a reload, which
 * onResume performs once connectionStatus is "yes". The sign-in row is found again later by its
 * view id 610, so updateSignItem can relabel it.
 */
package org.obsaza.soft.wifi.my;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;

import org.YiDont.soft.wifi.R;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.WifiActivity;
import org.obsaza.soft.wifi.base.BaseFragment;
import org.obsaza.soft.wifi.bean.WifiUserInfo;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.LoginPrefs;
import org.obsaza.soft.wifi.util.PageLoader;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.MyLayItem;

/**
 * 我的Fragment
 */
public class WifiMyFragment extends BaseFragment {
	Context context;
	ViewGroup rootView;
	private LinearLayout wrapLayout;
	private PageLoader pageLoader;

	/* 用户登陆信息 */
	private LoginPrefs sessionStore;
	/* 用户状态 */
	String registerStatus = "";
	public static boolean needUpdate = false;
	/**
	 * Set by other screens such as the credits exchange; only onResume clears it, after a request
	 * has been sent.
	 */
	public static boolean needRefresh = false;
	/** 手机号 */
	private String phone = null;
	/** 用户信息 */
	WifiUserInfo userInfo = new WifiUserInfo();
	MyHeaderHelper headerHelper;
	HashMap<String, Object> userInfoMap = new HashMap<String, Object>();

	/**
	 * Fills the map from userInfo only while the map is empty. Later calls return the same entries
	 * unchanged, even after parseUserInfo has replaced userInfo.
	 */
	public final HashMap<String, Object> getUserInfoMap() {
		if (userInfoMap.size() == 0) {
			userInfoMap.put("wifiurl", userInfo.getWifiurl());
			userInfoMap.put("yidonturl", userInfo.getYidonturl());
			userInfoMap.put("isregister", userInfo.getIsregister());
			userInfoMap.put("phone", userInfo.getPhone());
			userInfoMap.put("score", userInfo.getScore());
			userInfoMap.put("gold", userInfo.getGold());
		}
		return userInfoMap;
	}

	public final PageLoader getPageLoader() {
		return pageLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused across view recreations. It is taken out of its old
		// parent first, if it still has one, because a view that has a parent cannot be attached again.
		if (rootView == null) {
			// Context, session store, views, page loader and header helper are created only on the
			// first call; later calls reuse them.
			this.context = getActivity();
			sessionStore = new LoginPrefs(context, "login");
			rootView = (ViewGroup) inflater.inflate(R.layout.wifi_my_layout,
					null);
			wrapLayout = (LinearLayout) rootView.findViewById(R.id.wifi_my_wai);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 8, 0, 0);
			wrapLayout.addView(createMenuView(), params);

			pageLoader = new PageLoader(context, wrapLayout);
			pageLoader.init();

			// 显示用户信息
			headerHelper = new MyHeaderHelper(context, rootView);
		} else {
			if (rootView.getParent() != null)
				((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		View view = rootView;
		return view;
	}

	/**
	 * 生成我的界面的列表view
	 */
	@SuppressWarnings("deprecation")
	private View createMenuView() {
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		// 文字数组
		String[][] wifiMyItemsString = new String[3][];
		// Group i takes its labels from string array i and its icons from typed array i, with row
		// j using icon index j. The number of rows in a group comes from its string array.
		wifiMyItemsString[0] = getResources()
				.getStringArray(R.array.my_setlayout1);
		wifiMyItemsString[1] = getResources().getStringArray(
				R.array.my_setlayout2);
		wifiMyItemsString[2] = getResources().getStringArray(
				R.array.my_setlayout3);
		// 图片数组
		TypedArray[] wifiMyItemsImages = new TypedArray[3];
		wifiMyItemsImages[0] = getResources().obtainTypedArray(
				R.array.my_seticon1);
		wifiMyItemsImages[1] = getResources().obtainTypedArray(
				R.array.my_seticon2);
		wifiMyItemsImages[2] = getResources().obtainTypedArray(
				R.array.my_seticon3);
		if (wifiMyItemsImages[0] == null || wifiMyItemsImages[1] == null
				|| wifiMyItemsImages[2] == null) {
			wifiMyItemsImages = null;
		}

		for (int i = 0; i < wifiMyItemsString.length; i++) {
			LinearLayout subMenuContainer = new LinearLayout(context);
			subMenuContainer.setOrientation(LinearLayout.VERTICAL);
			// Each MyLayItem receives its row index and the size of its group.
			for (int j = 0; j < wifiMyItemsString[i].length; j++) {
				MyLayItem subMyLayItem = new MyLayItem(context, j,
						wifiMyItemsString[i].length);
				// 定义标签和文字控件
				ImageView subItemIcon = (ImageView) subMyLayItem
						.findViewById(R.id.layicon);
				subItemIcon.setPadding(5, 5, 5, 5);
				ImageView right = (ImageView) subMyLayItem
						.findViewById(R.id.layright);
				TextView textViewRight = (TextView) subMyLayItem
						.findViewById(R.id.lay_right_text);
				TextView subItemLabel = (TextView) subMyLayItem
						.findViewById(R.id.laytext);
				TextView subItemDesc = (TextView) subMyLayItem
						.findViewById(R.id.laytext_xiao);
				subItemDesc.setBackgroundColor(getResources().getColor(
						R.color.my_item_xiao_bg));
				subItemDesc.setTextColor(getResources().getColor(
						R.color.my_item_xiao_txt));
				subItemIcon.setImageResource(wifiMyItemsImages[i]
						.getResourceId(j, 0));
				subItemLabel.setText(wifiMyItemsString[i][j]);
				subItemLabel.setTextColor(Color.parseColor("#5c5c5c"));
				subItemLabel.setTypeface(Typeface.SERIF);
				right.setVisibility(View.VISIBLE);
				// Group 0 rows 0 and 1 get the placeholder texts "0金币" and "0积分" with descriptor
				// tags. Other rows in group 0 get only the grey 12sp style.
				if (i == 0) {
					textViewRight.setTextColor(Color.parseColor("#a2a2a2"));
					textViewRight.setTextSize(12);
					if (j == 0) {
						textViewRight.setText("0金币");
						textViewRight.setVisibility(View.VISIBLE);
						subItemDesc.setText("未关联");
						subItemDesc.setVisibility(View.VISIBLE);
					}
					if (j == 1) {
						textViewRight.setText("0积分");
						textViewRight.setVisibility(View.VISIBLE);
						subItemDesc.setText("金币兑换");
						subItemDesc.setVisibility(View.VISIBLE);
					}
				}

				if (i == 1) {
					textViewRight.setTextColor(Color.parseColor("#a2a2a2"));
					textViewRight.setTextSize(12);
					// In group 1, row 0 is the sign-in row, whose text comes from updateSignItem
					// and registerStatus. Rows 1 to 3 get fixed promo texts, and any later row
					// gets only the style.
					switch (j) {
					case 0:
						updateSignItem(textViewRight, subItemLabel);
						break;
					case 1:
						textViewRight.setText("送30积分");
						textViewRight.setVisibility(View.VISIBLE);
						break;
					case 2:
						textViewRight.setText("下载送金币");
						textViewRight.setVisibility(View.VISIBLE);
						subItemDesc.setText("可领取");
						subItemDesc.setVisibility(View.VISIBLE);
						break;
					case 3:
						textViewRight.setText("惊喜不断");
						textViewRight.setVisibility(View.VISIBLE);
						break;
					}
				}
				// The id encodes the position as 600 + 10*group + row: group 1 row 0 gives 610,
				// the id updateSignItem looks up, and group 2 row 3 gives 623. Ids stay unique
				// only while each group has fewer than ten rows; for example, group 0 row 10 would
				// also give 610.
				subMyLayItem.setId(600 + i * 10 + j);
				// dataHolder is a field initializer, so it is already set when onCreateView calls
				// this method.
				WifiMyItemClickListener clickHandler = new WifiMyItemClickListener(
						context, subMyLayItem, 1000L);
				clickHandler.setDataHolder(dataHolder);
				subMyLayItem.setOnClickListener(clickHandler);

				subMenuContainer.addView(subMyLayItem);
			}
			LinearLayout.LayoutParams subMenuParam = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			subMenuParam.setMargins(0, 5, 0, 15);
			subMenuContainer.setLayoutParams(subMenuParam);
			linearlayout.addView(subMenuContainer);
		}
		return linearlayout;
	}

	/**
	 * Ignores both TextView arguments and passes null, so updateSignItem looks the row up by id
	 * 610 in rootView, which must already be inflated.
	 */
	static void refreshSignItem(WifiMyFragment fragment,
			TextView textViewRight, TextView subItemLabel) {
		fragment.updateSignItem(null, null);
	}

	/**
	 * 更新签到
	 * 
	 * @param textViewRight
	 * @param subItemLabel
	 */
	final void updateSignItem(TextView textViewRight, TextView subItemLabel) {
		// A null textViewRight means both views are fetched from the row with id 610 (group 1, row
		// 0). The subItemLabel argument is then replaced too.
		if (textViewRight == null) {
			MyLayItem subMyLayItem = (MyLayItem) rootView.findViewById(610);
			textViewRight = (TextView) subMyLayItem
					.findViewById(R.id.lay_right_text);
			subItemLabel = (TextView) subMyLayItem.findViewById(R.id.laytext);
		}
		// The right text is reset to visible first. Then status "已" hides it and sets "今日已签", and
		// "未" keeps it and sets "今日未签". The initial "" (before any reply) leaves the label as it
		// is.
		textViewRight.setText("送50积分");
		textViewRight.setVisibility(View.VISIBLE);
		// 判断用户是否签到
		if (registerStatus.equals("已")) {
			subItemLabel.setText("今日已签");
			textViewRight.setVisibility(View.INVISIBLE);
		} else if (registerStatus.equals("未")) {
			subItemLabel.setText("今日未签");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("Hao", "我的界面onResume");
		// The flag is cleared only when a request is actually made. While connectionStatus is not "yes",
		// it stays set and the next resume tries again.
		if (needRefresh) {
			if (WifiListHeader.connectionStatus.equals("yes")) {
				requestUserInfo();
				needRefresh = false;
			}
		}
	}

	/**
	 * 请求个人信息
	 */
	public final void requestUserInfo() {
		// Does nothing unless connectionStatus is "yes". Without a network, a toast is shown and no
		// request is sent.
		if (WifiListHeader.connectionStatus.equals("yes")) {
			// The loader is shown before the network check and hidden again on the no-network
			// path.
			pageLoader.showLoading();
			Log.e("Hao", "我的界面开始请求数据");
			String wifiUrl = org.obsaza.soft.wifi.util.AppConfig.getApiUrl();
			String sign = sessionStore.getSign();
			RequestParams requestParams = new RequestParams();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("act", "wifiinfo");
			hashMap.put("sign", sign);
			// act and sign are combined by NetHelper.buildParams into a single body parameter.
			requestParams.addBodyParameter(org.app.net.util.NetHelper
					.buildParams(hashMap));
			if (org.app.net.util.NetHelper.isNetworkAvailable(context) == false) {
				ToastUtil.show(context, "网络已断开,请重新连接", true);
				pageLoader.hide();
			} else {
				final HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpMethod.POST, wifiUrl, requestParams,
						new UserInfoCallback(WifiMyFragment.this));
			}
		}
	}

	/**
	 * 解析个人信息
	 */
	static void parseUserInfo(WifiMyFragment fragment, String result) {
		try {
			JSONObject object = new JSONObject(result);
			// The error field is compared with the string "100000" and only the first element of
			// items is read. Any other code, and any JSON error, leaves userInfo and
			// registerStatus unchanged and sends no messages.
			if (object.getString("error").equals(String.valueOf(100000))) {
				JSONObject item = object.getJSONArray("items")
						.getJSONObject(0);
				fragment.userInfo = new Gson().fromJson(item.toString(),
						WifiUserInfo.class);
				// registerStatus is set before statusHandler is signalled. Both branches send the
				// same message, 1.
				if (fragment.userInfo.getIsregister()) {
					fragment.registerStatus = "已";
					fragment.statusHandler.sendEmptyMessage(1);
				} else {
					fragment.registerStatus = "未";
					fragment.statusHandler.sendEmptyMessage(1);
				}
				fragment.userInfoHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			// a malformed response is ignored
		}
	}

	/**
	 * 更新侧边菜单的签到文字
	 */
	static void updateMenuSignText(WifiMyFragment fragment) {
		// Reads the cached map, so the value reflects userInfo as of the first getUserInfoMap
		// call. The fragment's context must be a WifiActivity for the menu lookup.
		boolean isRegister = (Boolean) fragment.getUserInfoMap().get(
				"isregister");
		TextView menuText = (TextView) ((WifiActivity) fragment.context)
				.getMenuView().findViewById(R.id.menu_item_text_1);
		if (isRegister) {
			menuText.setText("今日已签");
		} else {
			menuText.setText("今日未签");
		}
	}

	/**
	 * Does nothing unless connectionStatus is "yes", because requestUserInfo checks it first.
	 */
	public final void refresh() {
		Log.e("Hao", "执行刷新");
		requestUserInfo();
	}

	private FragmentDataHolder dataHolder = new FragmentDataHolder(this);

	/**
	 * Both handlers exist from construction onward, so parseUserInfo can post to them whenever a
	 * reply arrives.
	 */
	Handler statusHandler = new SignStatusHandler(this);
	Handler userInfoHandler = new UserInfoHandler(this);
}
