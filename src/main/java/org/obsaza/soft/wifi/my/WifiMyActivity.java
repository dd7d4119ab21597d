/*
 * Drives the account screen: a header with head image and signature, a settings list built from
 * three resource groups, and a loading overlay. requestWifiInfo posts a wifiinfo request, and
 * handleWifiInfoResult turns the reply into userInfo and registerStatus, then signals the
 * handlers. updateSignInItem reads registerStatus to relabel the sign-in row. Header images follow
 * a chain through onActivityResult: gallery result 202 or camera file 101 goes to startCrop, then
 * CropActivity returns as 102, and cropTarget decides whether the crop becomes the head image or
 * the top background. A permission-guarded broadcast receiver lives from onCreate to onDestroy.
 */
package org.obsaza.soft.wifi.my;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.tencent.connect.dataprovider.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.WifiUserInfo;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.CropActivity;
import org.obsaza.soft.wifi.util.PrefsProvider;
import org.obsaza.soft.wifi.util.SettingsPrefs;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.MyLayItem;
import org.obsaza.soft.wifi.view.MyScrollView;
import org.obsaza.soft.wifi.view.SharePasswordPopup;

public class WifiMyActivity extends BaseActivity {
	private LinearLayout rootLayout;
	Context appContext;
	private MyScrollView scrollView;
	private GoldBroadcastReceiver goldReceiver;
	private ImageView headImage;
	FrameLayout headLayout;
	TextView headText;
	LinearLayout topBgLayout;
	AdBanner adBanner;
	SettingsPrefs userPrefs;
	/**
	 * Set true when requestWifiInfo begins a request and back to false when the network check
	 * fails; being static, its value is shared across instances.
	 */
	public static boolean isLoading = false;
	public static boolean isPhoneBound = false;
	/**
	 * Holds "已" or "未" once handleWifiInfoResult succeeds; before that it matches neither, so
	 * updateSignInItem keeps the row's resource title.
	 */
	String registerStatus = "";

	private String tempPath = null;
	/*** 当前图片任务 */
	String cropTarget = "";
	/*** 裁图页面顶部名称 */
	String cropTitle = "设置图片";
	WifiUserInfo userInfo = new WifiUserInfo();
	PopupWindow headPopup;
	private int[] popupItemIds = { R.id.takephoto, R.id.cropphoto,
			R.id.request, R.id.photo_null };
	/**
	 * Filled by initHeadPopup in the same order as popupItemIds, so index i always matches
	 * popupItemIds[i].
	 */
	private final LinearLayout[] popupItems = new LinearLayout[popupItemIds.length];
	HashMap<String, Object> userInfoMap = new HashMap<String, Object>();

	/**
	 * Fills the map only while it is empty, so later calls return the first snapshot even after
	 * userInfo is replaced, unless the map is cleared elsewhere.
	 */
	public final HashMap<String, Object> buildUserInfoMap() {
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

	/**
	 * Sixteen ARGB strings: fully transparent, then RGB f74b27 with alpha rising step by step to
	 * ff (opaque).
	 */
	String[] alphaColors = { "#00000000", "#00f74b27", "#10f74b27",
			"#20f74b27", "#30f74b27", "#40f74b27", "#50f74b27", "#60f74b27",
			"#70f74b27", "#a0f74b27", "#b0f74b27", "#c0f74b27", "#d0f74b27",
			"#e0f74b27", "#f0f74b27", "#fff74b27" };
	/**
	 * Receives message 1 after registerStatus has been set.
	 */
	Handler uiHandler = new WifiMyReloadHandler(WifiMyActivity.this);
	/**
	 * Receives message 1 after userInfo has been replaced by a parsed reply.
	 */
	Handler dataHandler = new WifiMyInfoHandler(WifiMyActivity.this);
	private Handler goldHandler = new WifiMyRefreshHandler(WifiMyActivity.this);
	private View.OnClickListener clickListener = new WifiMyClickListener(this);
	SharePasswordPopup signPopup;
	/**
	 * One holder shared by every row listener that buildSettingsList creates.
	 */
	private ActivityDataHolder dataHolder = new ActivityDataHolder(this);
	RelativeLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = getBaseContext();

		setContentView(R.layout.wifi_my_layout);

		rootLayout = (LinearLayout) findViewById(R.id.wifi_my_wai);
		headLayout = (FrameLayout) findViewById(R.id.wifi_my_layout_head);
		topBgLayout = (LinearLayout) findViewById(R.id.wifi_my_top_bg);

		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mlp.setMargins(0, 0, 0, 0);

		loadingLayout = (RelativeLayout) findViewById(R.id.wififragment_loading_layout);
		// Needs appContext and dataHolder, which are already set by this point.
		View listView = buildSettingsList();
		rootLayout.addView(listView, mlp);

		adBanner = new AdBanner(appContext, WifiMyActivity.this);

		findViewById(R.id.onback_layout).setOnClickListener(clickListener);
		findViewById(R.id.wifi_my_layout_seting).setOnClickListener(
				clickListener);

		scrollView = (MyScrollView) findViewById(R.id.wifi_my_layout_scroll);
		scrollView.setScrollViewListener(new WifiMyScrollListener(this));

		LinearLayout statusBar = (LinearLayout) findViewById(R.id.statusbar_layout);
		LinearLayout statusBar1 = (LinearLayout) findViewById(R.id.statusbar_layout1);
		new StatusBarHelper().applyTopPadding(this, statusBar,
				R.color.dialog_bg_touming);
		new StatusBarHelper().applyTopPadding(this, statusBar1,
				R.color.dialog_bg_touming);

		// userPrefs must be ready before the head image and signature below are read from it.
		userPrefs = new PrefsProvider(appContext).getSettingsPrefs();
		initHeadPopup();

		headImage = (ImageView) findViewById(R.id.wifi_my_layout_head_img);
		headImage.setOnClickListener(clickListener);

		// A null path keeps the layout's default image, and so does a failed decode.
		String imgPath = userPrefs.getHeadPortrait();
		if (imgPath != null) {
			Bitmap headBitmap = AppUtils.decodeBitmap(imgPath, 1);
			if (headBitmap != null)
				headImage.setImageBitmap(headBitmap);
		}

		headText = (TextView) findViewById(R.id.sethub_head_text);
		headText.setOnClickListener(clickListener);
		String sign = userPrefs.getSignText();
		if (sign != null)
			headText.setText(sign);
		else
			headText.setText("示例应用,一切就是这么简单!");

		// The permission argument means only senders holding "org.yidont.gold_permission" reach
		// this receiver; onDestroy unregisters it.
		goldReceiver = new GoldBroadcastReceiver(goldHandler);
		IntentFilter filter = new IntentFilter("org.yidont.gold_action");
		registerReceiver(goldReceiver, filter,
				"org.yidont.gold_permission", null);

		// Registration comes first, so this broadcast of the watched action (extra "external" =
		// 3331) is sent with the receiver already in place.
		if (WifiListHeader.connectionStatus.equals("yes")) {
			Intent intent = new Intent("org.yidont.gold_action");
			intent.putExtra("external", 3331);
			sendBroadcast(intent);
			AppUtils.logInfo("Lei", "启动广播", true);
		}
	}

	/**
	 * Builds one vertical block per string array (my_setlayout1..3), with icons taken from the
	 * matching my_seticon array at the same index.
	 */
	private View buildSettingsList() {
		LinearLayout myLayout = new LinearLayout(appContext);
		myLayout.setOrientation(LinearLayout.VERTICAL);
		String[][] titles = {
				getResources().getStringArray(R.array.my_setlayout1),
				getResources().getStringArray(R.array.my_setlayout2),
				getResources().getStringArray(R.array.my_setlayout3) };
		TypedArray ta1 = getResources().obtainTypedArray(R.array.my_seticon1);
		TypedArray ta2 = getResources().obtainTypedArray(R.array.my_seticon2);
		TypedArray ta3 = getResources().obtainTypedArray(R.array.my_seticon3);
		TypedArray[] tas = null;
		if (ta1 != null && ta2 != null)
			tas = new TypedArray[] { ta1, ta2, ta3 };

		for (int i = 0; i < titles.length; i++) {
			LinearLayout layout = new LinearLayout(appContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			for (int j = 0; j < titles[i].length; j++) {
				MyLayItem rll1 = new MyLayItem(appContext, j, titles[i].length);
				ImageView layicon1 = (ImageView) rll1.findViewById(R.id.layicon);
				layicon1.setPadding(5, 5, 5, 5);
				ImageView layimage1 = (ImageView) rll1
						.findViewById(R.id.layright);
				TextView layright1 = (TextView) rll1
						.findViewById(R.id.lay_right_text);
				TextView laytext1 = (TextView) rll1.findViewById(R.id.laytext);
				TextView laytext_xiao1 = (TextView) rll1
						.findViewById(R.id.laytext_xiao);
				laytext_xiao1.setBackgroundColor(getResources().getColor(
						R.color.my_item_xiao_bg));
				laytext_xiao1.setTextColor(getResources().getColor(
						R.color.my_item_xiao_txt));

				layicon1.setImageResource(tas[i].getResourceId(j, 0));
				laytext1.setText(titles[i][j]);
				laytext1.setTextColor(Color.parseColor("#5c5c5c"));
				laytext1.setTypeface(Typeface.SERIF);
				layimage1.setVisibility(View.VISIBLE);

				// In group 0 only rows 0 and 1 get the grey right label and the small tag; any
				// further rows show neither.
				if (i == 0) {
					layright1
							.setTextColor(Color.parseColor("#a2a2a2"));
					layright1.setTextSize(12.0f);
					if (j == 0) {
						layright1.setText("0金币");
						layright1.setVisibility(View.VISIBLE);
						laytext_xiao1.setText("未关联");
						laytext_xiao1.setVisibility(View.VISIBLE);
					} else if (j == 1) {
						layright1.setText("0积分");
						layright1.setVisibility(View.VISIBLE);
						laytext_xiao1.setText("金币兑换");
						laytext_xiao1.setVisibility(View.VISIBLE);
					}
				}

				if (i == 1) {
					layright1
							.setTextColor(Color.parseColor("#a2a2a2"));
					layright1.setTextSize(12.0f);

					// Row 0 is the sign-in row, filled by updateSignInItem with the views just
					// found; rows 1 to 3 get fixed labels and any later row gets none.
					switch (j) {
					case 0:
						updateSignInItem(layright1, laytext1);
						break;
					case 1:
						layright1.setText("送30积分");
						layright1.setVisibility(View.VISIBLE);
						break;
					case 2:
						layright1.setText("下载送金币");
						layright1.setVisibility(View.VISIBLE);
						laytext_xiao1.setText("可领取");
						laytext_xiao1.setVisibility(View.VISIBLE);
						break;
					case 3:
						layright1.setText("惊喜不断");
						layright1.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
				// The id encodes group and row, for example group 1 row 0 gives 610 (the row
				// updateSignInItem looks up) and group 2 row 3 gives 623; ids stay unique only
				// while every group has fewer than ten rows.
				rll1.setId(i * 10 + 600 + j);
				// Each row gets its own listener, but all of them share dataHolder.
				WifiMyItemClickListener listener = new WifiMyItemClickListener(this,
						rll1, 1000L);
				listener.setDataHolder(dataHolder);
				rll1.setOnClickListener(listener);
				layout.addView(rll1);
			}
			LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so each group has 5 px above and 15 px below.
			mlp.setMargins(0, 5, 0, 15);
			layout.setLayoutParams(mlp);
			myLayout.addView(layout);
		}
		return myLayout;
	}

	// With null views the sign-in item (id 610) is looked up in the layout.
	final void updateSignInItem(TextView text, TextView lText) {
		TextView layright = text;
		TextView laytext = lText;
		// Only text is tested: when it is null, lText is ignored and both views come from row 610,
		// which must already be in the layout.
		if (text == null) {
			MyLayItem rll1 = (MyLayItem) findViewById(610);
			layright = (TextView) rll1.findViewById(R.id.lay_right_text);
			laytext = (TextView) rll1.findViewById(R.id.laytext);
		}
		layright.setText("送50积分");
		layright.setVisibility(View.VISIBLE);
		// With "已" the title becomes "今日已签" and the reward label is hidden; with "未" the label
		// stays visible; any other status leaves the title as it is.
		if (registerStatus.equals("已")) {
			laytext.setText("今日已签");
			layright.setVisibility(View.INVISIBLE);
		} else if (registerStatus.equals("未")) {
			laytext.setText("今日未签");
		}
	}

	public final void requestWifiInfo() {
		// Nothing happens unless checkConnectionReady passes. The loading view and isLoading are
		// set before the network check, and reset when there is no network.
		if (WifiListHeader.checkConnectionReady(appContext)) {
			loadingLayout.setVisibility(View.VISIBLE);
			isLoading = true;
			// The POST body carries act=wifiinfo and the sign stored under "WiFi_sign" in
			// WiFi_config, which is null if it was never saved.
			String requestSubUrl = ApiUrls.getWifiEntryUrl();
			SharedPreferences sps = appContext.getSharedPreferences(
					"WiFi_config", Context.MODE_PRIVATE);
			String userSign = sps.getString("WiFi_sign", null);
			RequestParams requestParams = new RequestParams();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("act", "wifiinfo");
			map.put("sign", userSign);
			nameValuePairs = AppUtils.toNameValuePairs(map);
			requestParams.addBodyParameter(nameValuePairs);
			boolean isInternet = AppUtils.isNetworkAvailable(appContext);
			if (isInternet == false) {
				ToastUtil.show(appContext, "网络已断开,请重新连接", true);
				loadingLayout.setVisibility(View.GONE);
				isLoading = false;
			} else {
				// The request is asynchronous, and WifiMyRequestCallback receives its outcome; the
				// loading view stays visible until something else hides it.
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpMethod.POST, requestSubUrl,
						requestParams, new WifiMyRequestCallback(this));
			}
		}
	}

	/**
	 * Acts only when "error" reads as "100000"; getString also turns a numeric 100000 into that
	 * text. Only the first element of "items" is mapped onto WifiUserInfo by Gson.
	 */
	void handleWifiInfoResult(String result) {
		try {
			JSONObject object = new JSONObject(result);
			if (object.getString("error").equals(String.valueOf(100000))) {
				JSONObject item = object.getJSONArray("items").getJSONObject(0);
				userInfo = new Gson().fromJson(item.toString(), WifiUserInfo.class);
				// Both branches send the same message once registerStatus is set, so the handler
				// always sees the new status.
				if (userInfo.getIsregister()) {
					registerStatus = "已";
					uiHandler.sendEmptyMessage(1);
				} else {
					registerStatus = "未";
					uiHandler.sendEmptyMessage(1);
				}
				dataHandler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
		}
	}

	private void initHeadPopup() {
		View contentView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.genghuantouxiang, null);
		// The popup covers the whole window.
		headPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		headPopup.setFocusable(true);
		headPopup.setOutsideTouchable(true);
		headPopup.setBackgroundDrawable(new BitmapDrawable());
		// Every popup item shares clickListener with the header views.
		for (int i = 0; i < popupItems.length; i++) {
			popupItems[i] = (LinearLayout) contentView
					.findViewById(popupItemIds[i]);
			popupItems[i].setOnClickListener(clickListener);
		}
	}

	void openGallery(int type) {
		try {
			// Requests image content from external media; the pick result returns as request 202.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 202);
		} catch (Exception e) {
			// Falls back to GET_CONTENT when no app handles ACTION_PICK.
			try {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, 202);
			} catch (Exception e1) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reach the 202 and 102 handling; request 101 is handled below
		// whatever the result code.
		if (RESULT_OK == resultCode) {
			if (requestCode == 202) {
				if (data == null) {
					ToastUtil.show(getBaseContext(), "图片不存在", true);
					return;
				} else {
					Uri uri = data.getData();
					// Sends the chosen image through startCrop, which returns its result as 102.
					startCrop(uri, null, (102));
				}
			} else if (requestCode == 102) {
				if (data == null) {
					return;
				}
				// CropActivity returns the cropped image under "crop_image_uri".
				Uri uri = data.getParcelableExtra("crop_image_uri");
				Bitmap bitmap = loadBitmap(uri);
				if (cropTarget.equals("touxiang")) {
					headImage.setImageBitmap(bitmap);
					// Always writes the same file name, so each new head image overwrites the
					// last; the saved path is what onCreate reloads.
					String tPath = StoragePaths.headPortraitDir + "test.png";
					AppUtils.saveBitmap(bitmap, tPath);
					userPrefs.setHeadPortrait(tPath);
				} else if (cropTarget.equals("beijing") && bitmap != null) {
					// ResizeBitmap
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					Matrix matrix = new Matrix();
					// Scales to exactly 450 x 140 without keeping the aspect ratio; for example
					// 900 x 420 scales by 0.5 and about 0.333.
					float scaleWidth = ((float) 450) / width;
					float scaleHeight = ((float) 140) / height;
					matrix.postScale(scaleWidth, scaleHeight);
					Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0, width,
							height, matrix, true);

					// A fresh file name per save; the path goes to preferences through setUserBg.
					String filePath = StoragePaths.headBackgroundDir
							+ StoragePaths.createImageFileName();
					AppUtils.saveBitmap(newBitMap, filePath);
					Drawable drawabk = new BitmapDrawable(newBitMap);
					topBgLayout.setBackgroundDrawable(drawabk);

					userPrefs.setUserBg(filePath);
				}

				if (bitmap != null) {
					// Encodes to JPEG in memory only to measure the size: the cache is cleared
					// when the result is more than 0 and at most 2,097,152 bytes, so a 3 MB
					// encoding keeps it; a null bitmap always clears it.
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					byte[] bmpbyte = null;
					try {
						bmpbyte = out.toByteArray();
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					boolean isRange = bmpbyte != null && bmpbyte.length > 0
							&& bmpbyte.length <= (1024 * 1024) * 2;
					if (isRange)
						StoragePaths.clearImgCache();
				} else {
					StoragePaths.clearImgCache();
				}
			}
		}
		switch (requestCode) {
		case 101:
			// A zero-length cache file counts as no capture (length is also 0 when the file is
			// absent), so nothing is cropped.
			File out = new File(StoragePaths.imgCacheFile.getAbsolutePath());
			if (out.length() != 0)
				startCrop(Uri.fromFile(out), null, (102));
			break;
		}
	}

	void showSignPopup() {
		// Built once on first use and reused afterwards; show is skipped while the popup is
		// already on screen.
		if (signPopup != null) {
			if (!signPopup.isShowing()) {
				signPopup.show();
			}
		} else {
			signPopup = new SharePasswordPopup(appContext,
					LinearLayout.inflate(appContext, R.layout.wifi_input_popup, null));
			signPopup.getTitleText().setText("个性签名");
			signPopup.getHintText().setVisibility(View.GONE);
			signPopup.getCancelButton().setOnClickListener(new SignPopupCloseListener(this));
			signPopup.getPwdInput().setHint("请输入您的个性签名");
			signPopup.getSaveButton().setText("确定");
			signPopup.getSaveButton().setOnClickListener(new SignatureConfirmListener(this));
			signPopup.show();
		}
	}

	/**
	 * Returns null when the stream could not be opened (decodeStream gets null) or the data is not
	 * a decodable image; the stream is closed in every case.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream stream = null;
		try {
			stream = openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(stream);
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
				}
		}
		return bitmap;
	}

	private InputStream openInputStream(Uri uri) {
		InputStream is = null;
		try {
			// "file" URIs are read straight from their path, anything else through the
			// ContentResolver; a missing file yields null instead of an exception.
			if (uri.getScheme().equals("file")) {
				is = new FileInputStream(uri.getPath());
			} else {
				is = getContentResolver().openInputStream(uri);
			}
		} catch (FileNotFoundException e) {
		}

		return is;
	}

	private void startCrop(Uri uri, String imgPath, int requestCode) {
		String path = null;
		Uri rotationUri = null;
		if (null == rotationUri) {
			if (uri != null) {
				String sss = uri.toString();
				if (sss.startsWith("file")) {
					path = sss.substring(7, sss.length());
				} else if (sss.startsWith("content://media/external/images")) {
					ContentResolver cr = appContext.getContentResolver();
					Cursor cc = cr.query(uri, null, null, null, null);
					cc.moveToFirst();
					path = cc.getString(1);
					Log.e("imgPath", path);
				} else {
					Cursor cc = this.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					int index = cc.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cc.moveToFirst();
					path = cc.getString(index);
					Log.e("imgPath", path);
				}
			}
			rotationUri = fixImageOrientation(path);
		} else {
			rotationUri = fixImageOrientation(null);
		}

		// CropActivity receives the original uri under "iamge_uri" and the title under "topname",
		// and always answers as request 102.
		Intent intent = new Intent(this.getBaseContext(), CropActivity.class);
		intent.putExtra("topname", cropTitle);
		intent.putExtra("iamge_uri", uri);
		startActivityForResult(intent, (102));
	}

	private Uri fixImageOrientation(String imgPath) {
		// Replaces every dot, not only the extension, so "/x.y/a.jpg" becomes
		// "/x_duplicate.y/a_duplicate.jpg"; no file is written at that path here.
		String duplicatePath = imgPath.replace(".", "_duplicate.");

		try {
			ExifInterface exif = new ExifInterface(imgPath);
			int iori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (iori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
			case ExifInterface.ORIENTATION_ROTATE_180:
			case ExifInterface.ORIENTATION_ROTATE_270:
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(iori));
				exif.saveAttributes();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Uri.fromFile(new File(duplicatePath));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver in onCreate; without it the registration would outlive the
		// activity.
		unregisterReceiver(goldReceiver);
	}
}
