/*
 * Runs the credits exchange screen. onCreate binds the views and routes the bottom image, the back
 * row and the exchange button through one shared debounced ExchangeClickListener. It also prepares
 * a constant-speed rotation for the hourglass and watches the gold input with ExchangeTextWatcher.
 * It then reads the WiFi_config preferences and the phoneNum extra and starts fetchTask on a new
 * thread. The listener, task and handler fields are built with this activity, and its
 * package-private fields are reachable from those helpers. A static method shows the bind-phone
 * prompt for any activity.
 */
package org.obsaza.soft.wifi.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.MessageDialog;

/**
 * 积分兑换
 */
public class CreditsExchange extends BaseActivity
{
	Context				   context;
	Button				   exchangeButton;
	LinearLayout		   exchangeBody;
	EditText			   goldInput;
	TextView			   goldNumText;
	TextView			   creditsText	= null;
	TextView			   collectText;// 收集金币
	ImageView			   bottomImage;
	FrameLayout			   frameLayout;
	RelativeLayout		   loadingLayout;
	SharedPreferences	   wifiConfig;
	ImageView			   hourglassImage;
	Animation			   rotateAnimation;
	int					   goldBalance	= 0;						// 金币
	String				   exchangeReply	= "";
	String				   scoreText	= "";
	String				   goldText	= "";
	String				   exchangedGold= "0";
	String				   phoneNum		= "";						// 用户的手机号码
	/**
	 * Field initializers run when the activity object is created, before onCreate, so these three
	 * exist while every view field is still null.
	 */
	private DebouncedClickListener clickListener  = new ExchangeClickListener(this, 1000);
	Runnable fetchTask = new WifiInfoTask(this);
	Handler 			 updateHandler = new ExchangeHandler(this);	
	@Override
	    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditsexchange);
		context = this;
		loadingLayout = (RelativeLayout) findViewById(R.id.chage_zhengzaijiazai);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
		collectText = (TextView) findViewById(R.id.collect_text_show);
		bottomImage = (ImageView) findViewById(R.id.bottom_img);
		// A single instance serves three views, so any distinction between them has to come from
		// the view passed to its click callback.
		bottomImage.setOnClickListener(clickListener);
		// 返回键监听事件
		findViewById(R.id.onback_LinearLayout)
				.setOnClickListener(clickListener);
		exchangeButton = (Button) findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(clickListener);
		exchangeBody = (LinearLayout) findViewById(R.id.exchange_body);
		creditsText = (TextView) findViewById(R.id.exchange_ctedits);
		// Credits and gold count both start at "0" before any data is loaded.
		creditsText.setText("0");
		goldInput = (EditText) findViewById(R.id.exchange_gold);
		
		goldNumText = (TextView) findViewById(R.id.exchange_gold_num);
		goldNumText.setText("0");
		hourglassImage = (ImageView) findViewById(R.id.exchange_hourglass);
		// 通过动画View的静态方法loadAnimation将配置文件加载成一个Animation对象
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		LinearInterpolator interpolator = new LinearInterpolator(); // 设置为匀速
		rotateAnimation.setInterpolator(interpolator);

		goldInput.addTextChangedListener(new ExchangeTextWatcher(this));
		// 顶部添加状态栏颜色
		LinearLayout llLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		StatusBarHelper statusBarHelper = new StatusBarHelper();
		statusBarHelper.applyTopPadding(this, llLayout,R.color.C_DB3412);
		// Mode 0 is MODE_PRIVATE. This is the same WiFi_config file that FeedbackSubmitTask reads
		// WiFi_sign from.
		wifiConfig = context.getSharedPreferences("WiFi_config", 0);
		Intent intent = this.getIntent();// 获得传过来的值
		// getStringExtra returns null when the caller sent no phoneNum, which replaces the ""
		// default.
		phoneNum = intent.getStringExtra("phoneNum");

		// Started last, once every view field above is assigned. The task runs off the main
		// thread.
		new Thread(fetchTask).start();

	}



	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A repeat count of 0 limits this to the first key-down, so holding back does not finish
		// twice. Returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			finish();
			//设置滑动效果
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 绑定手机对话框
	 * @param context
	 * @param activity 进行本次弹出的主窗口
	 */
	public static void showBindPhoneDialog(final Context context, final Activity activity)
	{
		// The dialog cannot be closed by touching outside it and shows both buttons. Confirm hands
		// the dialog and the given activity to BindingStartClickListener, while cancel only
		// dismisses through DialogDismissListener.
		MessageDialog bindingDialog = new MessageDialog(context, R.style.dialog2);
		bindingDialog.setTitleText("安全提示");
		bindingDialog.setMessageText("您还没有绑定手机，暂时无法进行以下操作，为了不影响您的正常使用，建议您立即捆绑手机号码!");
		bindingDialog.setConfirmText("立即绑定");
		bindingDialog.setCancelText("稍后绑定");
		bindingDialog.setCloseOnOutside(false);
		bindingDialog.setShowCancel(true);
		bindingDialog.show();
		bindingDialog.getConfirmButton().setOnClickListener(new BindingStartClickListener(context, bindingDialog, activity));
		bindingDialog.getCancelButton().setOnClickListener(new DialogDismissListener(bindingDialog));
	}

}
