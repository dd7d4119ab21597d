/*
 * Screen that lists plugins. onCreate starts the plugin framework, builds the adapter and posts
 * the list request. The server reply reaches onPluginDataReceived through PluginDataCallback,
 * which parses the items with Gson and posts message 101 or 103 to ListViewHandler. Handling 101
 * calls scanInstalledPlugins, which moves matching server entries into installedEntities, and then
 * rebuilds displayItems, the flat list the adapter reads. Other classes in the package read and
 * write the package-private fields directly: fetching, updatingPosition, the three lists,
 * loadingLayout and handler.
 */
package org.obsaza.soft.wifi.plugs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;
import org.apkplug.Bundle.BundleControl;
import org.apkplug.Bundle.installCallback;
import org.apkplug.app.FrameworkInstance;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.obsaza.soft.wifi.DemoApplication;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.bean.MyEntity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.util.ViewEffects;
import org.obsaza.soft.wifi.view.MessageDialog;

public class ListViewActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout bottomLayout;
	private ListView listView;
	private HttpHandler downloadHandler;
	/**
	 * Loading overlay, shown while the list request or a plugin launch is pending and hidden by
	 * the handler and the callbacks.
	 */
	RelativeLayout loadingLayout;

	private FrameworkInstance frameworkInstance = null;
	PluginAdapter adapter;
	/**
	 * List position of the row being updated, or -1 when none; taps on that position only show a
	 * toast.
	 */
	int updatingPosition = -1;
	private HttpUtils httpUtils = new HttpUtils();

	/**
	 * Three alternative content pages, selected by showPage with a 1-based index: 1 is the first
	 * id, 2 the second, 3 the third.
	 */
	private int[] pageIds = {R.id.plugin_data, R.id.plugin_not_network, R.id.plugin_not_plugin };
	private FrameLayout[] pageLayouts = new FrameLayout[pageIds.length];

	Context context;

	/**
	 * Package-wide flag that DownloadCallback resets to false when a download fails.
	 */
	Boolean fetching = false;
	/**
	 * Plugins found in the framework that pass the checks in scanInstalledPlugins.
	 */
	List<MyEntity> installedEntities = new ArrayList<MyEntity>();
	/**
	 * Server entries. Entries that match an installed plugin are removed from this list during the
	 * scan.
	 */
	List<MyEntity> networkEntities = new ArrayList<MyEntity>();
	/**
	 * The merged list the adapter shows: a true header before installed rows and a false header
	 * before rows not yet added.
	 */
	List<Serializable> displayItems = new ArrayList<Serializable>();

	/**
	 * Interval handed to the click guard in ItemClickListener.
	 */
	long timeoutMillis = 4000;// 单击过于频繁，

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework must be started before scanInstalledPlugins or installPlugin run, since
		// both use its system bundle context.
		frameworkInstance = ((DemoApplication) getApplication()).startFramework();
		context = this;
		setContentView(R.layout.shake_game_layout);
		loadingLayout = (RelativeLayout) this.findViewById(R.id.shake_loading_layout);
		listView = (ListView) this.findViewById(R.id.shake_game_listView1);

		// The adapter must exist before the list request, because the handler calls
		// notifyDataSetChanged on it.
		adapter = new PluginAdapter(this, getBaseContext());
		listView.setAdapter(adapter);

		for (int i = 0; i < pageIds.length; i++) {
			pageLayouts[i] = (FrameLayout) this.findViewById(pageIds[i]);
		}

		// Only the no-network page is clickable; tapping it retries the request through onClick.
		pageLayouts[1].setOnClickListener(this);

		bottomLayout = (LinearLayout) findViewById(R.id.shake_game_linearlayout1);
		ViewEffects.applyPressEffect(bottomLayout);
		bottomLayout.setOnClickListener(this);

		LinearLayout statusBar = (LinearLayout) this.findViewById(R.id.statusbar_layout);
		new StatusBarHelper().applyTopPadding(this, statusBar, R.color.C_DB3412);

		listView.setOnItemClickListener(new ItemClickListener(this));

		// The request is sent last so that every view the callbacks touch has already been found.
		this.loadPluginList();
	}

	/**
	 * Shows the page at 1-based index i and hides the others, so showPage(2) shows only the
	 * no-network page. Any i outside 1 to 3 hides all three.
	 */
	public final void showPage(int i) {
		for (int j = 0; j < pageIds.length; j++)
		{
			if (i == j + 1)
			{
				pageLayouts[j].setVisibility(View.VISIBLE);
			}
			else
			{
				pageLayouts[j].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds the list URL by appending the saved WiFi_sign and escaping it, and records plugin=2
	 * in the login preferences. The POST reply goes to PluginDataCallback. If no sign is saved,
	 * the concatenation appends the text null.
	 */
	private void loadPluginList()
	{
		SharedPreferences wifiConfig = context.getSharedPreferences("WiFi_config", android.content.Context.MODE_PRIVATE);
		String sign = wifiConfig.getString("WiFi_sign", null);
		SharedPreferences loginPrefs = context.getSharedPreferences("login", android.content.Context.MODE_PRIVATE);
		loginPrefs.edit().putString("plugin", "2").commit();
		String url = ApiUrls.getGamePlugUrl() + sign; // 插件列表获取的URL
		url = AppUtils.escapeUrl(url);
		Log.e("Tag插件", url);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, new PluginDataCallback(this)); // 提交数据到获取插件列表url
	}
	public final void onPluginDataReceived(String response) {
		JSONObject jsonMessage;
		try {
			jsonMessage = new JSONObject(response);
			// Only the error code "100000" counts as success. Any other code shows page 2 with
			// that code's message.
			if (jsonMessage.getString("error").equals(String.valueOf(100000))) {
				JSONArray array = jsonMessage.getJSONArray("items"); // 插件JSON字符串转换成JSONArray
				// An empty items array posts 103, and the handler shows the empty page. A
				// non-empty array replaces networkEntities and posts 101.
				if (array.length() == 0) {
					Message msg = new Message();
					msg.what = 103;
					handler.sendMessage(msg);
					return;
				} else {
					this.networkEntities = new Gson().fromJson(array.toString(), new PluginListTypeToken(this).getType());
					Message msg = new Message();
					msg.what = 101;
					handler.sendMessage(msg);
				}
			} else {
				this.showPage(2);
				ErrorCodeMessages.showError(context, jsonMessage.getString("error"));
			}
			loadingLayout.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Initialised when the activity is constructed, before onCreate, so every later callback can
	 * post to it.
	 */
	Handler handler = new ListViewHandler(this);
	/**
	 * When there is no network, shows a toast, re-enables the given button and returns false; the
	 * button is not touched when the network is up.
	 */
	public static boolean checkNetwork(Context context, View button) {
		if (!AppUtils.isNetworkAvailable(context)) { // 检查网络是否连接
			ToastUtil.show(context, "网络已断开,请重新连接", true);
			button.setEnabled(true);
			return false;
		} else {
			return true;
		}
	}
	public final void downloadPlugin(MyEntity entity, int mode, PluginItemView holder) {
		holder.getProgressBar().setVisibility(View.VISIBLE);
		// Only the last path segment of the entity name is used, so the name a/b is saved as
		// pluginDir + "b.apk".
		String fileName = new File(String.valueOf(entity.getName())).getName();
		String apkPath = StoragePaths.pluginDir + fileName + ".apk";// 下载好的插件路径
		// The request pool is set to one thread. Only the most recent download handler is kept for
		// cancellation.
		httpUtils.configRequestThreadPoolSize(1);
		this.downloadHandler = httpUtils.download(entity.getDownload(), apkPath, true, false, new DownloadCallback(this, holder, apkPath, entity, mode));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Downloaded APKs are removed each time the screen resumes.
		deleteRecursively(StoragePaths.pluginDir);
	}


	/**
	 * 扫描系统已经添加的插件
	 */
	@SuppressWarnings("rawtypes")
	public final void scanInstalledPlugins() {
		// Get上下文
		BundleContext context = frameworkInstance.getSystemBundleContext();
		Log.e("系统已安装插件数量：", context.getBundles().length + "");
		// A bundle is listed only if its Mykey header holds the expected value. Bundles without
		// that header are logged and skipped.
		for (int i = 0; i < context.getBundles().length; i++) { // 获得插件
			org.osgi.framework.Bundle bundle = context.getBundles()[i];
			if (bundle.getHeaders().get("Mykey") == null) {
				Log.e("不是我们公司的插件:", bundle.getName());
				continue;
			} else {
				if (!bundle.getHeaders().get("Mykey").equals("示例网络科技有限公司-key0000")) {
					Log.e("不是我们公司的插件:", bundle.getName());
					continue;
				}
			}

			String[] names = bundle.getSymbolicName().split("\\.");
			// The bundle is also required to have a symbolic name starting with org followed by
			// yidont (case-insensitive), and a start activity.
			if (names[0].equals("org") && names[1].equalsIgnoreCase("yidont") && bundle.getBundleActivity() != null) { // 控制只有本插件可以用
				Log.e("系统已安装插件", new StringBuffer().append("\n插件名称:" + bundle.getName()).append("\n插件应用名称:" + bundle.getSymbolicName())
						.append("\n插件版本:" + bundle.getVersion()).append("\n插件ID:" + bundle.getBundleId()).append("\n插件当前状态:" + bundle.getState())
						.append("\n插件启动Activity:" + bundle.getBundleActivity()).toString());
				MyEntity entity = new MyEntity();
				entity.setBundle(bundle);
				entity.setName(bundle.getName());
				entity.setBitmap(bundle.getBundle_icon());
				entity.setTag(false);
				// When several activities are given, only the first is kept, so a.Main,a.Other
				// becomes a.Main.
				if (bundle.getBundleActivity().contains(",")) {
					String[] split2 = bundle.getBundleActivity().split(",");
					entity.setActivity(split2[0]);
				} else {
					entity.setActivity(bundle.getBundleActivity());
				}
				String name = "";
				// A server entry whose packet matches the symbolic name supplies the download URL,
				// introduction, brief and rank, and is removed from networkEntities so the plugin
				// appears only once. A differing version sets tag to true, which the adapter shows
				// as an update. Removing inside the loop is safe only because the loop breaks
				// right after.
				for (int j = 0; j < networkEntities.size(); j++) { // 遍历服务器插件，和已经安装的插件比较
					MyEntity networkEntity = networkEntities.get(j);
					name = bundle.getName();
					Log.e("本地已经安装插件名：", name);
					if (bundle.getSymbolicName().equalsIgnoreCase(networkEntity.getPacket())) { // 如果两个插件的包名一致时，加载插件信息
						if (!bundle.getVersion().equalsIgnoreCase(networkEntity.getVersion())) {
							entity.setTag(true);
						}
						Log.e("系统的软件", bundle.getName());
						Log.e("网络的软件", networkEntity.getName());
						entity.setDownload(networkEntity.getDownload());
						entity.setIntroduction(networkEntity.getIntroduction());
						entity.setBrief(networkEntity.getBrief());
						entity.setRank(networkEntity.getRank());
						networkEntities.remove(networkEntity);
						break;
					}
				}
				// Statue true tells the adapter to draw the row as installed.
				entity.setStatue(true);
				installedEntities.add(entity);
				}
			}

	}

	/**
	 * 安装插件
	 */
	public final void installPlugin(String path, installCallback installCallback) {
		Log.e("安装 :", path);
		BundleContext context = frameworkInstance.getSystemBundleContext();
		// The BundleControl service is looked up on each call and released with ungetService
		// afterward. If no service is registered, nothing is installed and installCallback is
		// never called.
		final ServiceReference sRef = context.getServiceReference(BundleControl.class.getName());
		if (sRef != null) {
			BundleControl bundleControl = (BundleControl) context.getService(sRef);
			if (bundleControl != null)
				bundleControl.install(context, path, installCallback, 1, false);
			context.ungetService(sRef);
		}
	}
	/*
	 * 这个方法的作用是删除此路径下的所有的文件包括文件夹
	 * 
	 * @param file路径
	 */
	public final void deleteRecursively(String path) {
		// Does nothing unless external storage is mounted. Children are deleted first so that the
		// directory is empty when the final delete removes it.
		String state = Environment.getExternalStorageState();
		Log.e("mPth", path);
		File file = new File(path);
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			if (file.exists())
			{
				if (file.isFile())
				{
					file.delete();
				}
				else if (file.isDirectory())
				{
					File files[] = file.listFiles();
					for (int i = 0; i < files.length; i++)
					{
						deleteRecursively(files[i].getPath());
					}

				}
				file.delete();
			}

		}

	}

	/**
	 * 插件安装状态码对应的提示信息
	 */
	String getInstallStatusMessage(int status) {
		// Codes 5 and 7 are the success texts; any code outside 0 to 7 gives the invalid-status
		// text.
		switch (status) {
			case 0:
				return "缺少SymbolicName";
			case 1:
				return "已是最新版本";
			case 2:
				return "版本号不正确";
			case 3:
				return " 版本相等";
			case 4:
				return "无法获取正确的证书";
			case 5:
				return "更新成功";
			case 6:
				return "证书不一致";
			case 7:
				return "安装成功";
			default:
				return "状态信息不正确";
		}
	}

	/**
	 * 安装完成后刷新列表
	 */
	static void refreshList(ListViewActivity activity) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.displayItems.clear();
		if (activity.installedEntities.size() > 0) {
			activity.displayItems.add(true);
			activity.displayItems.addAll(activity.installedEntities);
		}
		if (activity.networkEntities.size() > 0) {
			activity.displayItems.add(false);
			activity.displayItems.addAll(activity.networkEntities);
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// The bottom bar cancels any running download, removes downloaded APKs and closes the
			// screen with a slide animation.
			case R.id.shake_game_linearlayout1:
				{
					Log.e("退出", "en");
					if (this.downloadHandler != null)
					{
						this.downloadHandler.cancel();
					}
					loadingLayout.setVisibility(View.GONE);
					deleteRecursively(StoragePaths.pluginDir);
					finish();
					overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
				break;
			// Retrying hides every page and shows the overlay until the new reply picks a page.
			case R.id.plugin_not_network:
				loadingLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < pageIds.length; i++) {
					pageLayouts[i].setVisibility(View.GONE);
				}
				this.loadPluginList();
				break;
			default:
				break;
		}
	}
	public static boolean isExternalStorageMounted() {
		// Check whether external storage is mounted
		String state = Environment.getExternalStorageState();
		return (state.equals(Environment.MEDIA_MOUNTED));
	}
	/**
	 * 显示Dialog对话框
	 */

	public final void showRemoveDialog(MyEntity entity) {
		final MessageDialog dialog = new MessageDialog(context, R.style.dialog2);
		dialog.setTitleText(entity.getName());
		dialog.setMessageText("你确定移除" + entity.getName() + "功能...");
		dialog.setNegativeText("取消");
		dialog.setPositiveText("确定");
		dialog.setOutsideCancelable(false);
		dialog.setTwoButtons(true);
		dialog.show();
		dialog.getNegativeButton().setOnClickListener(new DialogDismissListener(this, dialog));
		Button uninstallButton = dialog.getPositiveButton();
		ViewEffects.applyPressEffect(uninstallButton);
		uninstallButton.setOnClickListener(new UninstallClickListener(this, entity, dialog));
	}

	/**
	 * 取消下载
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the most recent download started by downloadPlugin.
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
		loadingLayout.setVisibility(View.GONE);
	}

}
