/*
 * Shows the detail page of one app chosen through an AdInfo passed in the starting intent.
 * onCreate sets up the views and two image loaders, then starts LoadDetailsTask with the details
 * URL; showDetails fills the page from a JSON object. The download button follows downloadState,
 * which is derived from the files in downloadDir, a progress row in StateDatabaseHelper and the
 * PackageManager, and is drawn by updateButtons. startDownload writes to a .tmp file beside the
 * final .apk; onBackPressed and onDestroy cancel the transfer, and onDestroy also stores the
 * progress.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.text.DecimalFormat;

import org.YiDont.soft.wifi.R;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.AdInfo;
import org.obsaza.soft.wifi.database.StateDatabaseHelper;
import org.obsaza.soft.wifi.util.AppConfig;
import org.obsaza.soft.wifi.util.EventLogger;
import org.obsaza.soft.wifi.util.LoginPrefs;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.EllipsizingTextView;

public class AppDetails extends BaseActivity {

	Handler refreshHandler = new DetailsHandler(this);
	Runnable progressRunnable = new ProgressRunnable(this);

	RelativeLayout loadingImageLayout, loadingLayout;
	TextView appNameText,sizeText, downloadCountText;
	private TextView statusText;
	EllipsizingTextView descriptionText;

	private LinearLayout backLayout;
	ImageView appIcon;
	private ImageView statusIcon;
	RatingBar ratingBar;
	private TextView titleText;
	LinearLayout screenshotContainer, actionLayout, buttonLayout;
	ProgressBar progressBar;
	HorizontalScrollView screenshotScroll;
	BitmapUtils iconLoader, imageLoader;
	DisplayMetrics displayMetrics;
	Context context;
	String packageName, appId, apkUrl;
	/**
	 * 下载数据库
	 */
	StateDatabaseHelper database;
	
	/**
	 * Placeholder until showDetails replaces it with the app id plus .apk; both the finished file
	 * and the .tmp partial file are named from it.
	 */
	String apkFileName = "SampleWiFi.apk";
	String mimeType = "application/vnd.android.package-archive";
	final String downloadDir = Environment.getExternalStorageDirectory() + "/Sample_WiFi/down/";
	int downloadState = 0;// 点击button之后更新button的状态：0初始状态；1下载中；2下载完成；3暂停；4打开。
	HttpHandler downloadHandler;
	LoginPrefs preferences;
	/** 刷新下载进度UI的时间间隔与上次刷新时间 */
	long refreshDelayMs = 1500, lastUpdateTime = 0;
	
	/** 下载任务进度管理器 */
	private HttpUtils httpUtils = new HttpUtils();
	/** 已保存的下载进度，-1表示没有 */
	int downloadProgress = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.appdetails);
		
		database = new StateDatabaseHelper(AppDetails.this, "downstate");
		database.getReadableDatabase();
		
		context = this.getBaseContext();
		preferences = new LoginPrefs(context, "login");
		
		backLayout = (LinearLayout) findViewById(R.id.onback_linearlayout);
		backLayout.setOnClickListener(new BackClickListener(this));
		
		imageLoader = new BitmapUtils(context);
		imageLoader.configDefaultLoadingImage(R.drawable.soft_img_moren_jiazai);
		imageLoader.configDefaultLoadFailedImage(R.drawable.soft_img_moren_jiazai);
		
		iconLoader = new BitmapUtils(context);
		iconLoader.configDefaultLoadingImage(R.drawable.yy_index_app_default_bg);
		iconLoader.configDefaultLoadFailedImage(R.drawable.yy_index_app_default_bg);
		
		// 初始化view
		screenshotContainer = (LinearLayout) findViewById(R.id.horizontalLinear);
		actionLayout = (LinearLayout) findViewById(R.id.itemdes_linearlayout3);
		buttonLayout = (LinearLayout) findViewById(R.id.soft_linearlayout3);
		titleText = (TextView) findViewById(R.id.suggestionfeedback_head_text);

		appNameText = (TextView) findViewById(R.id.software_app_name);
		downloadCountText = (TextView) findViewById(R.id.software_app_count);
		sizeText = (TextView) findViewById(R.id.software_app_size);
		statusText = (TextView) findViewById(R.id.itemdes_textView5);

		appIcon = (ImageView) findViewById(R.id.software_app_pic);
		statusIcon = (ImageView) findViewById(R.id.itemdes_imageview5_status);

		descriptionText = (EllipsizingTextView) findViewById(R.id.software_app_jianjie);

		loadingImageLayout = (RelativeLayout) findViewById(R.id.software_app_jiazai_meitu);
		loadingImageLayout.setVisibility(View.GONE);
		loadingLayout = (RelativeLayout) findViewById(R.id.software_app_jiazai);
		loadingLayout.setVisibility(View.VISIBLE);

		ratingBar = (RatingBar) findViewById(R.id.software_app_ratingbar);
		progressBar = (ProgressBar) findViewById(R.id.itemdes_progressBar1);

		screenshotScroll = (HorizontalScrollView) findViewById(R.id.software_app_scroll);
		screenshotScroll.setVisibility(View.GONE);
		
		// The starting intent must carry an AdInfo under the key "adinfo"; its title fills the
		// header and its link is sent as the aid parameter of the details request.
		AdInfo adinfo = (AdInfo) getIntent().getSerializableExtra("adinfo");
		titleText.setText(adinfo.getTitle());
		String url = AppConfig.getAppDetailsUrl() + "&aid=" + adinfo.getLink();
		new LoadDetailsTask(this, url).start();
		
		displayMetrics = new DisplayMetrics();
		// Screen size in pixels, read by showDetails to size each screenshot.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

	}
	
	/**
	 * Returns true when free external storage in whole megabytes exceeds size, so size is taken in
	 * MB; otherwise it shows a toast and returns false. Example: 2,000,000 free blocks of 4096
	 * bytes is 8,192,000,000 bytes, which is 7812 MB after the two integer divisions.
	 */
	public final boolean hasEnoughStorage(Double size) {
		boolean enough = true;
		File storageDir = Environment.getExternalStorageDirectory();
		StatFs statFs = new StatFs(storageDir.getPath());
		// Held as long so the product with the available block count is computed in long
		// arithmetic.
		long blockSize = statFs.getBlockSize();
		if (statFs.getAvailableBlocks() * blockSize / 1024 / 1024 > size) {
			enough = true;
		} else {
			ToastUtil.showToast(getApplicationContext(), "内存空间不足,无法下载!");
			enough = false;
		}
		return enough;
	}
	
	/** 根据服务器返回的详情数据刷新界面 */
	static void showDetails(AppDetails details, JSONObject object) {
		try {
			details.appNameText.setText(object.getString("a_name").toString());
			details.downloadCountText.setText(object.getString("a_count").toString());
			details.descriptionText.setText(object.getString("a_body").toString());
			details.iconLoader.display(details.appIcon, object.getString("a_ico").toString());
			details.ratingBar.setRating((float) object.getDouble("a_rank"));
			// An a_size above 1024 is treated as bytes and converted to MB, so 5,242,880 becomes
			// 5.0 MB; smaller values are printed unchanged with a KB label. The value after this
			// step is the one later handed to ActionClickListener.
			double size = object.getLong("a_size");
			DecimalFormat format = new DecimalFormat("0.0");
			if (size > 1024.0) {
				size = size / 1024.0 / 1024.0;
				details.sizeText.setText(format.format(size) + " MB");
			} else {
				details.sizeText.setText(format.format(size) + " KB");
			}
			double count = object.getDouble("a_count");
			DecimalFormat oneDecimal = new DecimalFormat("0.0");
			DecimalFormat noDecimal = new DecimalFormat("0");
			// Counts above 100 million are shown in units of 亿, and those between 10,000 and 100
			// million in units of 万, with one decimal below ten units and none above. For example,
			// 250,000,000 gives "2.5亿", 56,789 gives "5.7万" and 1,234,567 gives "123万". Any other
			// count falls to the raw double, so 500 shows as "500.0".
			if (count > 1E08) {
				if (count < 1E09) {
					details.downloadCountText.setText(oneDecimal.format(count / 1E08) + "亿");
				} else {
					details.downloadCountText.setText(noDecimal.format(count / 1E08) + "亿");
				}
			} else if (count < 1E08 && count > 10000.0) {
				if (count < 100000.0) {
					details.downloadCountText.setText(oneDecimal.format(count / 10000.0) + "万");
				} else {
					details.downloadCountText.setText(noDecimal.format(count / 10000.0) + "万");
				}
			} else {
				details.downloadCountText.setText(String.valueOf(count));
			}
			
			File dir = new File(details.downloadDir);
			// The directory must exist before the file checks below and before a download writes
			// into it.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String downloadLink = object.getString("a_downloadlink").toString();
			String id = object.getString("a_id").toString();
			// getName keeps only the last path segment of the id, so an id of "123" yields
			// "123.apk" inside downloadDir.
			details.apkFileName = new File(id).getName() + ".apk";
			File apkFile = new File(details.downloadDir + details.apkFileName);
			// A finished .apk takes precedence over any partial file and puts the page in state 2.
			if (apkFile.exists() && apkFile.getName().endsWith(".apk")) {
				details.downloadState = 2;
				details.updateButtons(2);
			} else {
				File tmpFile = new File(details.downloadDir + details.apkFileName + ".tmp");
				if (tmpFile.exists() && tmpFile.getName().endsWith(".tmp")) {
					// 存在未完成的下载，恢复保存的进度
					if (StateDatabaseHelper.hasMid(details.database, Integer.parseInt(id))) {
						details.downloadProgress = StateDatabaseHelper.getTag(details.database, id);
						details.progressBar.setProgress(details.downloadProgress);
						EventLogger.log("存在数据");
					} else {
						EventLogger.log("不存在吗？");
					}
					details.downloadState = 3;
					details.updateButtons(3);
				} else {
					details.downloadState = 0;
					details.updateButtons(0);
				}
			}
			
			String packet = object.getString("a_packet").toString();
			PackageManager packageManager = details.context.getPackageManager();
			try {
				// Checked last so that an installed package overrides every file-based state; when
				// the package is absent the lookup throws NameNotFoundException and the earlier
				// state stays.
				PackageInfo packageInfo = packageManager.getPackageInfo(packet, PackageManager.GET_ACTIVITIES);
				if (packageInfo != null && packageInfo.packageName != null) {
					// 已安装，删除下载的安装包
					details.downloadState = 4;
					details.updateButtons(4);
					File installedApk = new File(details.downloadDir + details.apkFileName);
					if (installedApk.exists()) {
						installedApk.delete();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Bound only after the state is settled; it receives the id, link, converted size and
			// package name found above.
			details.actionLayout.setOnClickListener(new ActionClickListener(details, id, downloadLink, size, packet));
			
			String[] images = object.getString("a_img").toString().split(",");
			// An empty a_img splits into a single empty string, so only the first entry is tested
			// to choose between the screenshot strip and the no-image layout; both branches hide
			// the loading layout.
			if (images.length > 0 && !images[0].equals("")) {
				details.screenshotScroll.setVisibility(View.VISIBLE);
				details.loadingLayout.setVisibility(View.GONE);
				details.loadingImageLayout.setVisibility(View.GONE);
			} else {
				details.screenshotScroll.setVisibility(View.GONE);
				details.loadingLayout.setVisibility(View.GONE);
				details.loadingImageLayout.setVisibility(View.VISIBLE);
			}
			// Cleared first so a repeated call does not append a second set of screenshots.
			details.screenshotContainer.removeAllViews();
			for (int i = 0; i < images.length; i++) {
				ImageView view = new ImageView(details.context);
				details.imageLoader.display(view, images[i]);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each screenshot is 9/20 of the screen width by half its height, e.g. 486 by 960
				// pixels on a 1080 by 1920 screen.
				view.setLayoutParams(new LinearLayout.LayoutParams(details.displayMetrics.widthPixels * 9 / 20,
						details.displayMetrics.heightPixels / 2));
				view.setPadding(5, 0, 5, 0);
				view.setOnClickListener(new ScreenshotClickListener(details, images, i));
				details.screenshotContainer.addView(view);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	 /** 按退出键 */
    @Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only an active transfer is cancelled; unless it had finished (state 2), the page is
		// marked paused so the button reads continue.
		if(downloadHandler != null){
			downloadHandler.cancel();
			if(downloadState != 2) {
				downloadState = 3;
				updateButtons(3);
			}
		}
	}

	/**
	 * Static entry point that lets code holding the activity change the button without reaching
	 * the private updateButtons.
	 */
	static void changeButtonState(AppDetails details, int state) {
		details.updateButtons(state);
	}

	/**
	 * Maps a state to the button icon and label and logs an event number. States 1 and 3 hide
	 * buttonLayout, while 0, 2 and 4 show it; 3 and 4 log the same event, and unknown values
	 * change nothing.
	 */
	private void updateButtons(int state) {
		switch (state) {
		case 0:
			EventLogger.logEvent(6);
			buttonLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_down1);
			statusText.setText("下载");
			break;
		case 1:
			EventLogger.logEvent(8);
			// 选中暂停
			buttonLayout.setVisibility(View.INVISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_stop1);
			statusText.setText("暂停");
			break;
		case 2:
			EventLogger.logEvent(7);
			// 下载完成
			buttonLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_install1);
			statusText.setText("安装");
			break;
		case 3:
			EventLogger.logEvent(9);
			// 选中继续
			buttonLayout.setVisibility(View.INVISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_continue1);
			statusText.setText("继续");
			break;
		case 4:
			EventLogger.logEvent(9);
			buttonLayout.setVisibility(View.VISIBLE);
			statusIcon.setImageResource(R.drawable.yy_button_status_open1);
			statusText.setText("打开");
			break;
		default:
			break;
		}

	}
	
	/**
	 * The state is set to downloading before the request starts, so the button reads pause at
	 * once. The transfer targets the .tmp file with resume enabled and renaming disabled, and
	 * DownloadCallback receives its progress and result.
	 */
	public final void startDownload(String url) {

		downloadState = 1;
		updateButtons(1);

		downloadHandler = httpUtils.download(url, downloadDir + apkFileName + ".tmp", true, false, new DownloadCallback(this));
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Progress is stored only when one was recorded (not -1) and appId is set, and only as an
		// update to a row the database already holds for that id.
		if(downloadProgress != -1 && !TextUtils.isEmpty(appId)){
			if(StateDatabaseHelper.hasMid(database,Integer.parseInt(appId))){
				StateDatabaseHelper.updateTag(database,Integer.parseInt(appId),downloadProgress);
			}
		}
		
		if(downloadHandler != null){
			downloadHandler.cancel();
		}
	}
}
