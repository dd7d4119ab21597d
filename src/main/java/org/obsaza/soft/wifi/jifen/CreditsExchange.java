/*
 * Shows a screen for exchanging credits for gold. onCreate wires its views, a rotation animation
 * and a gold input watcher, then starts a background thread that runs requestRunnable. Clicks on
 * the exchange button and the bottom image share one ExchangeClickListener. resultHandler is the
 * handler field created together with the activity. Opening the screen also sets
 * WifiMyFragment.needRefresh, so that fragment requests user info again on its next resume while
 * connectionStatus is "yes".
 */
package org.obsaza.soft.wifi.jifen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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
import org.obsaza.soft.wifi.BackClickListener;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.my.WifiMyFragment;
import org.obsaza.soft.wifi.util.LoginPrefs;
import org.obsaza.soft.wifi.util.ViewEffects;
import org.obsaza.soft.wifi.view.MessageDialog;
import org.obsaza.soft.wifi.view.TopLayout;

/**
 * 积分金币兑换
 */
public class CreditsExchange extends BaseActivity {
	Context context;
	RelativeLayout loadingLayout;
	FrameLayout frameLayout;
	TextView exchangeCreditsText;
	EditText exchangeGoldInput;
	TextView exchangeGoldNumText;
	Button exchangeButton;
	LinearLayout exchangeBody;
	/* 旋转动画 */
	Animation animation;
	ImageView hourglassImage;
	ImageView bottomImage;
	int exchangeCount = 0;
	private LinearLayout downloadLayout;
	/** btn 点击监听 */
	private View.OnClickListener clickListener = new ExchangeClickListener(this);
	/* 顶部导航栏 */
	private TopLayout topLayout;
	/* 收益文本 */
	TextView collectTextShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditsexchange);
		context = this;
		loadingLayout = (RelativeLayout) findViewById(R.id.chage_zhengzaijiazai);
		frameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
		collectTextShow = (TextView) findViewById(R.id.collect_text_show);
		bottomImage = (ImageView) findViewById(R.id.bottom_img);
		bottomImage.setOnClickListener(clickListener);
		topLayout = (TopLayout) findViewById(R.id.layout_top);
		topLayout.setTitleText("积分兑换金币", false);
		downloadLayout = (LinearLayout) findViewById(R.id.download_layout1);
		ViewEffects.applyPressEffect(downloadLayout);
		downloadLayout.setOnClickListener(new BackClickListener(this));

		exchangeButton = (Button) findViewById(R.id.exchange);
		exchangeButton.setOnClickListener(clickListener);
		exchangeBody = (LinearLayout) findViewById(R.id.exchange_body);
		exchangeCreditsText = (TextView) findViewById(R.id.exchange_ctedits);
		exchangeCreditsText.setText("0");
		exchangeGoldInput = (EditText) findViewById(R.id.exchange_gold);
		exchangeGoldNumText = (TextView) findViewById(R.id.exchange_gold_num);
		exchangeGoldNumText.setText("0");
		hourglassImage = (ImageView) findViewById(R.id.exchange_hourglass);
		animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// Replaces the interpolator of the loaded rotate animation so the hourglass turns at a
		// constant speed.
		animation.setInterpolator(new LinearInterpolator());
		exchangeGoldInput.addTextChangedListener(new GoldTextWatcher(this));
		// sessionStore and phoneNum are assigned before the thread starts two lines below, so both
		// are already set when requestRunnable runs.
		sessionStore = new LoginPrefs(context, "login");
		this.phoneNum = this.getIntent().getStringExtra("phoneNum");
		// requestRunnable is a field initializer, so it already exists here even though it is
		// declared further down; the request runs off the main thread.
		new Thread(requestRunnable).start();
		WifiMyFragment.needRefresh = true;
	}

	Runnable requestRunnable = new RequestRunnable(this);
	String creditsText = "", goldText = "", exchangeText = "";

	Handler resultHandler = new ResultHandler(this);

	boolean isExchanging = false;
	String phoneNum = "", zeroText = "0";
	LoginPrefs sessionStore;

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Static, so any screen can show it with its own context. Touching outside does not close it.
	 * The confirm button gets BindPhoneClickListener and the cancel button gets
	 * DialogDismissListener, both attached after show().
	 */
	public static void showBindPhoneDialog(Context context) {
		MessageDialog dialog = new MessageDialog(context, R.style.dialog2);
		dialog.setTitleText("安全提示");
		dialog.setMessageText("您还没有绑定手机，暂时无法进行以下操作，为了不影响您的正常使用，建议您立即捆绑手机号码!");
		dialog.setConfirmText("立即绑定");
		dialog.setCancelText("稍后绑定");
		dialog.setOutsideCancelable(false);
		dialog.setShowCancel(true);
		dialog.show();
		dialog.getConfirmButton().setOnClickListener(
				new BindPhoneClickListener(context, dialog));
		dialog.getCancelButton().setOnClickListener(
				new DialogDismissListener(dialog));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled: it finishes the screen with a slide-right
		// transition. Repeats of a held back key and all other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.finish();
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
