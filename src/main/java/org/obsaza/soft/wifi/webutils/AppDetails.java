/*
 * Shows one downloadable app's details and runs its download, pause, resume, install and open
 * button. onCreate starts AppDataThread, which fetches the app record off the main thread and
 * posts it to mHandler; setData then fills the views, works out the starting button state from the
 * files on disk, the download-state database and the installed packages, and attaches a
 * DownloadClickListener. A tap in the download or continue state runs runnable, which fetches the
 * real download URL and posts it back so mHandler can call startDownload. The field status, the
 * shared file name in name, and downloadProgress tie these steps together.
 */
package org.obsaza.soft.wifi.webutils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.connect.dataprovider.AppUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.YiDont.soft.wifi.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.StartActivity;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.database.StateDatabaseHelper;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.EventLogger;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.StoragePaths;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.EllipsizingTextView;
import org.obsaza.soft.wifi.view.ImageGallery;

/**
 * 应用详细信息显示与下载界面。
 */
public class AppDetails extends BaseActivity {


    /**
     * Shared by setData, the click listener, mHandler and the download callbacks: it is "<id>.apk"
     * for a finished file and "<id>.apk.tmp" while a download is running, so each reader sees the
     * last value written.
     */
    String name = "ExampleApp.apk";     //下载保存的文件名
    String mimetype = "application/vnd.android.package-archive";
    //下载或安装状态
    int status = 0;

    /**
     * Button states; status always holds one of these, and DownloadClickListener switches on it to
     * choose what a tap does.
     */
    private final int DOWN = 0;
    private final int PAUSE = 1;
    private final int INSTALL = 2;
    private final int CONTINUE = 3;
    private final int OPEN = 4;
    //处理返回结果
    private final int SUCCESS = 0;           //获取数据成功
    private final int ERROR = -1;            //返回错误
    private final int OTHER = -2;            //获取数据失败

    private LinearLayout horizontalLinear;   //图片浏览器
    LinearLayout down;                       //下载按钮
    LinearLayout bottom;                     //图片加载等其他进度条
    /**
     * One HttpUtils instance makes every download, and downloadHandler keeps the running one so
     * back, pause and destroy can cancel it.
     */
    HttpUtils http = new HttpUtils();
    HttpHandler downloadHandler;
    Context context;                         //上下文环境
    String linkUrl;

    private ImageView btn;                         //安装or下载or打开
    private TextView btnText;                      //安装or下载or打开
    private TextView title;
    private TextView appName;
    private TextView count;
    private TextView size;
    private ImageView icon;
    private EllipsizingTextView introText;
    private HorizontalScrollView scrollView;
    private RatingBar rb;
    private RelativeLayout meitu;
    private RelativeLayout loading;
    private LinearLayout onback;                   //左上角返回按钮
    public static final String GALLERY = "gallery";
    private BitmapUtils imgUtil;
    private BitmapUtils iconUtil;
    ProgressBar pb;
    /**
     * Set only when the user taps download or continue, so progress is saved to the database only
     * for apps this screen actually started.
     */
    String apkid;
    /**
     * Filled by runnable so that a later continue can resume with this URL instead of asking the
     * server again.
     */
    String mTrueDownloadUrl;


    //获取下载状态数据库
    StateDatabaseHelper mHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdetails);
        //查询下载状态使用
        mHelper =new StateDatabaseHelper(this, "downstate");
        // Opening the database here creates it on first use, before any hasMid or getTag query.
        mHelper.getReadableDatabase();
        context = getBaseContext();

        onback = (LinearLayout)findViewById(R.id.onback_linearlayout);
        onback.setOnClickListener(new View.OnClickListener() {

            // Saves the current percentage before cancelling, so that a later visit can show it;
            // onDestroy repeats the same save.
            @Override
            public void onClick(View v) {
                //判断下载状态到底怎么样
                if (downloadProgress != -1 && !TextUtils.isEmpty(apkid)) {
                    //表示已经开始下载了
                    if (mHelper.hasMid(mHelper, Integer.parseInt(apkid))) {
                        // The row is only updated, never inserted, here; the insert happens when
                        // the download tap is handled.
                        mHelper.updateTag(mHelper, Integer.parseInt(apkid), downloadProgress);
                    }
                }

                if(downloadHandler !=null){
                    downloadHandler.cancel();
                }
                AppDetails.this.finish();

            }
        });

        // Screenshots and the icon use separate loaders so each can have its own placeholder image
        // for loading and for failure.
        imgUtil = new BitmapUtils(context);
        imgUtil.configDefaultLoadingImage(R.drawable.soft_img_moren_jiazai);
        imgUtil.configDefaultLoadFailedImage(R.drawable.soft_img_moren_jiazai);
        iconUtil = new BitmapUtils(context);
        iconUtil.configDefaultLoadingImage(R.drawable.yy_index_app_default_bg);
        iconUtil.configDefaultLoadFailedImage(R.drawable.yy_index_app_default_bg);


        horizontalLinear = (LinearLayout)findViewById(R.id.horizontalLinear);
        down = (LinearLayout)findViewById(R.id.itemdes_linearlayout3);
        bottom =(LinearLayout)findViewById(R.id.soft_linearlayout3);

        title = (TextView)findViewById(R.id.suggestionfeedback_head_text);
        appName = (TextView)findViewById(R.id.software_app_name);
        count = (TextView)findViewById(R.id.software_app_count);
        size = (TextView)findViewById(R.id.software_app_size);
        btnText = (TextView)findViewById(R.id.itemdes_textView5);
        icon = (ImageView)findViewById(R.id.software_app_pic);
        btn = (ImageView)findViewById(R.id.itemdes_imageview5_status);
        introText = (EllipsizingTextView)findViewById(R.id.software_app_jianjie);
        // Until the record arrives only the loading view shows; setData later swaps it for either
        // the screenshot strip or meitu.
        meitu =(RelativeLayout)findViewById(R.id.software_app_jiazai_meitu);
        meitu.setVisibility(View.GONE);
        loading =(RelativeLayout)findViewById(R.id.software_app_jiazai);
        loading.setVisibility(View.VISIBLE);
        rb = (RatingBar)findViewById(R.id.software_app_ratingbar);
        pb = (ProgressBar)findViewById(R.id.itemdes_progressBar1);
        scrollView = (HorizontalScrollView)findViewById(R.id.software_app_scroll);
        scrollView.setVisibility(View.GONE);

        Intent intent =getIntent();
        // The id taken from the launching Intent is appended to the detail URL as "&aid=".
        String aid = intent.getStringExtra("aid");

        LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
        new StatusBarHelper().applyTopPadding(this, statusBarLayout, R.color.C_DB3412);

        final String url = ApiUrls.getOneInfoUrl() + "&aid=" + aid;
        // The network call runs on a separate thread; its result reaches the UI only through
        // mHandler.
        new AppDataThread(url).start();
    }

    /**
     * 查询存储空间是否足够
     * @param size
     * @param context
     * @return
     */
    final boolean isCanDown(Double size, Context context){
        // Computes free space in MiB from the block count times the block size, using long integer
        // division. Example: 2000 blocks of 4096 bytes give 8192000/1024/1024 = 7, and 7 > 5.0
        // allows a 5.0 download. Only a strictly larger free value passes, and failing shows a
        // toast.
        boolean flag = true;
        final File path = Environment.getExternalStorageDirectory();
        final StatFs stateFs = new StatFs(path.getPath());
        final long blockSize = stateFs.getBlockSize();
        final long availableBlock = stateFs.getAvailableBlocks();
        final long miSize = availableBlock * blockSize/1024/1024;
        if(miSize > size){
            flag = true;
        }else{
            flag = false;
            ToastUtil.show(getApplicationContext(), "内存空间不足,无法下载!");

        }
        return flag;
    }

    /**
     * Created without a Looper on the thread that builds the activity, so handleMessage runs on
     * the UI thread and may touch views that the worker threads must not.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    JSONObject jobject = (JSONObject) msg.obj;
                    setData(jobject);
                    break;
                case ERROR:
                case OTHER:
                    // After a failure the button goes back to the plain download state, so the
                    // next tap starts over from the link request.
                    status = DOWN;
                    String str = (String) msg.obj;
                    ErrorCodeMessages.showMessage(getApplicationContext(), str, true);
                    break;
                // Posted by runnable; the file name gets ".tmp" so the partial file is told apart
                // from a finished APK, which setData relies on at the next visit.
                case 11:
                    //获取到下载地址,开始下载
                    final String downloadUrl = (String) msg.obj;
                    name = apkid + ".apk" + ".tmp";
                    startDownload(downloadUrl);
                    break;
                // Posted by runnable when the link request returns "-1".
                case 102:
                    status = DOWN;
                    String errormsg = (String) msg.obj;
                    ToastUtil.show(getApplicationContext(), errormsg, true);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 设置所展示的数据内容。
     * @param jobject
     */
    final void setData(JSONObject jobject){
        try {
            // Any missing key throws JSONException, which skips all the remaining setup, including
            // the click listener.
            appName.setText(jobject.getString("a_name").toString());
            title.setText(jobject.getString("a_name").toString());
            count.setText(jobject.getString("a_count").toString());
            introText.setText(jobject.getString("a_body").toString());
            iconUtil.display(icon, jobject.getString("a_ico").toString());
            rb.setRating((float)jobject.getDouble("a_rank"));

            // Values above 1024 are turned into megabytes by dividing twice by 1024; 5242880 shows
            // "5.0 MB". Values up to 1024 are shown as they are with " KB", so 800 shows "800.0
            // KB".
            double appSize = jobject.getLong("a_size");
            DecimalFormat sdf = new DecimalFormat("0.0");
            if (appSize>1024) {
                appSize = appSize/1024/1024;

                size.setText(sdf.format(appSize)+" MB");
            }else{
                size.setText(sdf.format(appSize)+" KB");
            }
            // Overwrites the raw count set above with a short form: 250000000 shows "2.5亿",
            // 3000000000 shows "30亿", 35000 shows "3.5万", 250000 shows "25万". 5000 and the exact
            // bounds 10000 and 100000000 fall to the last branch and show as "5000.0" and so on.
            double doubleValue = jobject.getDouble("a_count");
            DecimalFormat df = new DecimalFormat("0.0");
            DecimalFormat df2 = new DecimalFormat("0");
            if (doubleValue>100000000) {
                if (doubleValue<1000000000) {
                    count.setText(df.format(doubleValue/100000000)+ "亿");
                }else{
                    count.setText(df2.format(doubleValue/100000000)+ "亿");
                }
            }else if (doubleValue<100000000&&doubleValue>10000) {
                if (doubleValue<100000) {
                    count.setText(df.format(doubleValue/10000)+ "万");
                }else{
                    count.setText(df2.format(doubleValue/10000)+ "万");
                }
            }else{
                count.setText(doubleValue+"");
            }


            //初始化下载链接
            File muluDir = new File(StoragePaths.appDownDir);
            // The download directory must exist before HttpUtils writes the ".tmp" file into it.
            if (!muluDir.exists()) {
                muluDir.mkdirs();
            }
            final String downLoadUrl = jobject.getString("a_downloadlink").toString();

            final String aid = jobject.getString("a_id").toString();
            name = aid + ".apk";
            File file = new File(StoragePaths.appDownDir + name);
            // A finished "<id>.apk" wins over any leftover temporary file and makes the button
            // show install.
            if (file.exists()&&file.getName().endsWith(".apk")) {
                status = INSTALL;
                changeStatus(INSTALL);
            }else{
                //当存在临时文件的时候,说明上一次是没有下载完成的
                File tmpFile = new File(StoragePaths.appDownDir  + name + ".tmp");
                if (tmpFile.exists()&& tmpFile.getName().endsWith(".tmp")) {
                    // The saved percentage is restored only if the database has a row for this id;
                    // otherwise the bar keeps its default while the button still offers continue.
                    if (mHelper.hasMid(mHelper, Integer.parseInt(aid))) {
                        downloadProgress = mHelper.getTag(mHelper, aid);
                        pb.setProgress(downloadProgress);
                        EventLogger.log("存在数据");
                    }else{
                        EventLogger.log("不存在吗？");
                    }

                    status = CONTINUE;
                    changeStatus(CONTINUE);

                }else{                                  //显示下载
                    status = DOWN;
                    changeStatus(DOWN);
                }
            }

            // This check runs after the file checks so that an installed package overrides them
            // with open and removes the now unneeded APK.
            String packName = jobject.getString("a_packet").toString();
            PackageManager pManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = pManager.getPackageInfo(packName, PackageManager.GET_ACTIVITIES);
                if(null!=packageInfo && packageInfo.packageName!=null){
                    status = OPEN;
                    changeStatus(OPEN);
                    File file1 = new File(StoragePaths.appDownDir + name);
                    if (file1.exists()) {
                        file1.delete();
                    }

                }
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException means the package is not installed; the state chosen above
                // stays.
                e.printStackTrace();

            }
            //大于1024时sze已换算为MB
            down.setOnClickListener(new DownloadClickListener(aid, downLoadUrl, appSize, packName));       //下载事件监包装器

            // a_img is a comma-separated list of image URLs; only an empty first entry counts as
            // having no screenshots.
            final String[] imageUrls = jobject.getString("a_img").toString().split(",");
            if (imageUrls.length>0 && !imageUrls[0].equals("")) {
                scrollView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                meitu.setVisibility(View.GONE);
            }else{
                scrollView.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                meitu.setVisibility(View.VISIBLE);
            }
            // Clearing first keeps the screenshots from piling up if setData runs more than once.
            horizontalLinear.removeAllViews();
            ImageView imageView;
            for (int i = 0; i < imageUrls.length; i++) {
                final int position = i;
                imageView =new ImageView(context);
                imgUtil.display(imageView, imageUrls[i]);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each thumbnail is 9/20 of the screen width and half its height; on a 1080 by
                // 1920 screen that is 486 by 960 pixels.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(StartActivity.screenWidth * 9/20, StartActivity.screenHeight/2));
                imageView.setPadding(5, 0, 5, 0);
                // The click handler passes the full URL array and the tapped index, so the gallery
                // opens on that image. Taps closer than 1000 ms are debounced.
                imageView.setOnClickListener(new DebouncedClickListener(1000L) {
                    @Override
                    public void onViewClick(View v) {
                        //启动gallery浏览器
                        final Intent intent = new Intent(getBaseContext(), ImageGallery.class);
                        intent.putExtra("diskcache", GALLERY);
                        intent.putExtra("images", imageUrls);
                        intent.putExtra("item", position);
                        startActivity(intent);
                    }
                });

                horizontalLinear.addView(imageView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the detail record off the UI thread and posts either the first object of "items"
     * (SUCCESS) or an error text (ERROR or OTHER) to mHandler.
     */
    class AppDataThread extends Thread{
        String url;
        AppDataThread(String url){
            this.url = url;
        }
        @Override
        public void run() {
            super.run();
            url = AppUtils.escapeUrl(url);
            //1.获取数据
            String data = AppUtils.httpGet(url);
            // The string "-1" returned by httpGet is treated as a network failure.
            if (data.equals("-1")) {
                Message msg = new Message();
                msg.what = ERROR;
                msg.obj = "网络已断开,请重新连接";
                mHandler.sendMessage(msg);
            }else{
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    String error = jsonObject.getString("error");
                    //必需的，判断返回的状态码是否完好
                    if(error.equals(String.valueOf(100000))){
                        JSONArray array = jsonObject.getJSONArray("items");
                        JSONObject item = array.getJSONObject(0);
                        Message msg = new Message();
                        msg.what = SUCCESS;
                        msg.obj = item;
                        mHandler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what = OTHER;
                        msg.obj = "获取数据失败!";
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 回退按钮按下时终止下载
     */
    @Override
    public void onBackPressed() {
        // Cancelling a running download leaves the partial file on disk; the button shows continue
        // unless the file is already complete.
        super.onBackPressed();
        if(downloadHandler != null){
            downloadHandler.cancel();
            if (status != INSTALL) {
                status = CONTINUE;
                changeStatus(CONTINUE);
            }
        }
    }

    //UI更新
    final void changeStatus(int i){
        // Only changes the views and logs an event; callers set status themselves, so both must be
        // kept in step. PAUSE and CONTINUE make bottom INVISIBLE, which keeps its space in the
        // layout.
        switch (i) {
            case DOWN:
                EventLogger.log(6);
                bottom.setVisibility(View.VISIBLE);
                btn.setImageResource(R.drawable.yy_button_status_down1);
                btnText.setText("下载");
                break;
            case PAUSE:
                EventLogger.log(8);
                bottom.setVisibility(View.INVISIBLE);
                btn.setImageResource(R.drawable.yy_button_status_stop1);
                btnText.setText("暂停");
                break;
            case INSTALL:
                EventLogger.log(7);
                bottom.setVisibility(View.VISIBLE);
                btn.setImageResource(R.drawable.yy_button_status_install1);
                btnText.setText("安装");
                break;
            case CONTINUE:
                EventLogger.log(9);
                bottom.setVisibility(View.INVISIBLE);
                btn.setImageResource(R.drawable.yy_button_status_continue1);
                btnText.setText("继续");
                break;
            case OPEN:
                EventLogger.log(9);
                bottom.setVisibility(View.VISIBLE);
                btn.setImageResource(R.drawable.yy_button_status_open1);
                btnText.setText("打开");
                break;

            default:
                break;
        }
    }


    /**
     * 使用XUtils实现下载功能。
     * @param urlString
     */
    public void startDownload(String urlString){
        // The button switches to pause before the request starts, so a tap during the download
        // goes to the pause branch and cancels it.
        status  = PAUSE;

        changeStatus(PAUSE);
        // Writes to the directory plus the current name; with resume set, an existing partial file
        // is continued rather than started again.
        downloadHandler = http.download(urlString,StoragePaths.appDownDir + name,
                true, // 如果目标文件存在，接着未完成的部分继续下载。
                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure the partial file at the current name is deleted, so the next
                        // attempt starts from zero with the state back at download.
                        File file = new File(StoragePaths.appDownDir + name);
                        if (file.exists()) {
                            file.delete();
                        }
                        pb.setVisibility(View.VISIBLE);
                        down.setVisibility(View.VISIBLE);
                        bottom.setVisibility(View.VISIBLE);
                        ToastUtil.show(getApplicationContext(), "下载失败", true);
                        status = DOWN;
                        changeStatus(DOWN);
                    }
                    @Override
                    public void onLoading(long total, long current,boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Percentage as a float cut to an int: 512 of 2048 bytes gives 25. The
                        // value is kept in downloadProgress so it can be saved to the database on
                        // exit.
                        Float progress = (float)current/(float)total*100;
                        downloadProgress = progress.intValue();
                        pb.setProgress(progress.intValue());
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        //下载成功
                        File tempFile = new File(StoragePaths.appDownDir + name);
                        if(tempFile.exists()){
                            // Drops the ".tmp" suffix, so "123.apk.tmp" becomes "123.apk", the
                            // name setData looks for to offer install.
                            name = name.substring(0, name.indexOf(".tmp"));
                            tempFile.renameTo(new File(StoragePaths.appDownDir + name));
                        }
                        status = INSTALL;
                        changeStatus(INSTALL);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The installer is opened with a file URI and the APK MIME type from the
                        // mimetype field, and the details screen then finishes.
                        intent.setDataAndType(Uri.parse("file://"+StoragePaths.appDownDir+name), mimetype);
                        ToastUtil.show(getBaseContext(), "文件位置: " + StoragePaths.appDownDir, true);
                        startActivity(intent);
                        finish();
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //判断下载状态到底怎么样
        if (downloadProgress != -1 && !TextUtils.isEmpty(apkid)) {
            //表示已经开始下载了
            if (mHelper.hasMid(mHelper, Integer.parseInt(apkid))) {
                mHelper.updateTag(mHelper, Integer.parseInt(apkid), downloadProgress);
            }
        }
        if(downloadHandler !=null){
            downloadHandler.cancel();
        }
    }

    /**
     * 网络请求下载链接。
     */
    Runnable runnable = new Runnable() {
        // Fetches the real download URL for linkUrl and posts it to mHandler with code 11, or an
        // error with code 102 or ERROR.
        public void run() {
            SharedPreferences sharedPreferences = getBaseContext().getSharedPreferences("WiFi_config", Context.MODE_PRIVATE);
            String sign = sharedPreferences.getString("WiFi_sign", null);
            // The sign is appended to linkUrl in place, which is why the click listener resets
            // linkUrl to the plain URL before each run.
            linkUrl = linkUrl + "&sign=" + sign ;
            linkUrl = AppUtils.escapeUrl(linkUrl);
            final String jsString = AppUtils.httpGet(linkUrl);
            // After the network-error message, execution still goes on to the JSON parsing below.
            if (jsString.equals("-1")) {
                Message msg = new Message();
                msg.obj = "网络错误，请重新连接！";
                msg.what = 102;
                mHandler.sendMessage(msg);
            }

            JSONObject jObject = null;
            //1.获取数据
            try {
                JSONObject response = new JSONObject(jsString);
                String errorCodeString = response.getString("error");
                if (errorCodeString.equals(String.valueOf(100000))) {
                    JSONArray array = new JSONArray(response.getString("items"));
                    // The loop keeps the last object of "items", and its "downurl" is used.
                    for (int i = 0; i < array.length(); i++) {
                        jObject = array.getJSONObject(i);
                    }

                    final String downloadUrl = jObject.getString("downurl");
                    Message msg = new Message();
                    // The URL is remembered before posting, so continue can resume with it without
                    // running this request again.
                    mTrueDownloadUrl = downloadUrl;
                    msg.what = 11;
                    msg.obj = downloadUrl;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = ERROR;
                    msg.obj = errorCodeString;
                    mHandler.sendMessage(msg);
                }
            } catch (JSONException e2) {

                e2.printStackTrace();
            }

        }
    };
    /**
     * -1 means no download progress is known yet; setData and onLoading replace it with a
     * percentage from 0 to 100.
     */
    int downloadProgress = -1;

    /**
     * 下载监听。
     *
     */
    class DownloadClickListener implements View.OnClickListener{
        /**
         * One listener is made per setData call, holding the id, the link URL, the size (in
         * megabytes when the raw value was above 1024), and the package name used for open.
         */
        private Double size = 0.0;
        private String pack;
        private String urlString;
        private String id;
        DownloadClickListener(String id, String urlString, Double size, String pack){
            this.pack = pack;
            this.urlString = urlString;
            this.id = id;
            this.size = size;
            // Writes the outer shared name, so the install branch looks for "<id>.apk".
            name = id + ".apk";
        }

        @Override
        public void onClick(View v) {
            switch (status) {
                case DOWN:
                    // Before the first download, a database row with progress -1 is made for this
                    // id so that later updates on back or destroy have a row to change.
                    if (isCanDown(size,context)) {
                        EventLogger.log(1);
                        linkUrl = urlString;
                        apkid = id;
                        if (!mHelper.hasMid(mHelper, Integer.parseInt(apkid))) {
                            mHelper.insertState(mHelper, Integer.parseInt(apkid), -1);
                        }
                        status = PAUSE; // a second tap while the link is fetched fetches it no second time
                        new Thread(runnable).start();
                    }
                    break;
                case PAUSE:
                    if(null != downloadHandler){
                        EventLogger.log(3);
                        downloadHandler.cancel();
                    }
                    EventLogger.log(4);
                    // Cancelling keeps the partial file, and continue later resumes it because
                    // startDownload asks for resume.
                    status = CONTINUE;
                    changeStatus(CONTINUE);
                    break;
                case INSTALL:
                    EventLogger.log(5);
                    //判断安装文件存在与否
                    File file = new File(StoragePaths.appDownDir + name);
                    // Install only starts when the finished APK is present; otherwise the tap does
                    // nothing.
                    if(file.exists()&&file.getName().endsWith(".apk")){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://"+ StoragePaths.appDownDir + name), mimetype);
                        startActivity(intent);
                    }
                    break;
                case CONTINUE:
                    // With a known URL the download resumes at once; otherwise the link is fetched
                    // again and the download starts from mHandler.
                    if (!TextUtils.isEmpty(mTrueDownloadUrl)) {
                        EventLogger.log(2);
                        startDownload(mTrueDownloadUrl);
                    } else {
                        EventLogger.log(11);
                        linkUrl = urlString;
                        apkid = id;
                        status = PAUSE; // a second tap while the link is fetched fetches it no second time
                        new Thread(runnable).start();
                    }

                    break;
                case OPEN:
                    // getLaunchIntentForPackage gives null when the package has no launchable
                    // activity or is missing, and then a toast is shown instead of starting it.
                    Intent intentOpen = context.getPackageManager().getLaunchIntentForPackage(pack);
                    if (intentOpen == null) {
                        ToastUtil.show(context, "找不到该应用程序", true);
                        return;
                    }
                    context.startActivity(intentOpen);
                    break;
                default:
                    break;
            }
        }

    }
}
