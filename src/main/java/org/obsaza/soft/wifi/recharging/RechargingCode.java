/*
 * An Android screen that confirms a phone recharge with an SMS verification code. It splits the
 * "info" extra into a four-part order, requests a code with act=check, and then, when the user
 * confirms, posts act=recharge with the typed code, the order fields and the order id returned by
 * the code request. Both network callbacks pass the raw response body to mHandler, which routes it
 * by message what (555 for the code request, 666 for the payment) to gainMessage or sureMessage. A
 * 90-second TimeCount locks the request button and updates mSecondsLeft, which the back button and
 * back key check before leaving.
 */
package org.obsaza.soft.wifi.recharging;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashMap;

import org.YiDont.soft.wifi.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.my.WifiMyActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.util.ViewEffects;
import org.obsaza.soft.wifi.view.MessageDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class RechargingCode extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLayoutBack;

	private Button mSure;
	Button mHuoqu;
	ProgressDialog pd;
	/**
	 * Whole seconds left on the countdown; onTick sets it and onFinish sets it back to 0.
	 */
	long mSecondsLeft = 0;
	private RechargingCode.TimeCount time;
	private EditText mEditText;
	/**
	 * Set only when a code request answers 100000, then sent as recharge_id and passed to the
	 * success screen, so it stays null until a code request has succeeded.
	 */
	private String mOrderId;
	private SharedPreferences mPreferences;
	private Context mContext;

	/**
	 * The comments on the recharge request describe the parts: index 0 is the phone number, 1 the
	 * amount, 2 the coins spent and 3 the data returned by the page.
	 */
	private String mCostOrder[];
	private Intent mIntent;
	/**
	 * Nothing shown assigns this, so it stays false and both exit checks depend only on
	 * mSecondsLeft.
	 */
	private Boolean mBoolean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.costbinding_main);
		mContext = getBaseContext();
		initData();
		mPreferences = mContext.getSharedPreferences("WiFi_config",
				MODE_PRIVATE);
		mIntent = getIntent();
		if (mIntent != null) {
			String mInfo = mIntent.getStringExtra("info");
			if (mInfo != null) {
				mCostOrder = mInfo.split(",");
			}
		}
		// 订单数据不完整时返回充值页面
		if (mCostOrder == null || mCostOrder.length != 4) {
			Intent intent = new Intent();
			intent.setClass(mContext, TelephoneRecharging.class);
			startActivity(intent);
			// String.split drops trailing empty strings, so "a,b,c," gives three parts and also
			// leads here. onCreate has no code after this block, so nothing else runs with an
			// incomplete order.
			finish();
		}
	}

	// 初始化数据显示
	public void initData() {
		mLayoutBack = (LinearLayout) findViewById(R.id.cb_back);
		ViewEffects.applyTouchEffect(mLayoutBack);
		mSure = (Button) findViewById(R.id.cb_sure);
		mHuoqu = (Button) findViewById(R.id.cb_huoqu);
		mEditText = (EditText) findViewById(R.id.cb_edittext);
		// 90,000 ms in total with a tick every 1,000 ms, which gives a 90-second lock on the
		// request button.
		time = new TimeCount(90000, 1000);
		mSure.setText("确认支付");
		mHuoqu.setOnClickListener(this);
		mLayoutBack.setOnClickListener(this);
		mSure.setOnClickListener(this);
		LinearLayout mStatusBar = (LinearLayout) findViewById(R.id.statusbar_layout);
		new StatusBarHelper().applyTopPadding(RechargingCode.this, mStatusBar,
				R.color.C_DB3412);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_huoqu:
			// 获取验证码
			mHuoqu.setText("正在获取");
			// This dialog is indeterminate and cannot be cancelled by the user. Only gainMessage
			// or the failure callback dismisses it.
			pd = ProgressDialog.show(this,null,"获取验证码 "+"，请稍候！",true,false);
			String mGainCode = ApiUrls.getRechargeUrl();
			String mWiFiSign = mPreferences.getString(
					"WiFi_sign", null);
			HashMap<String, String> mGainCodeForm = new HashMap<String, String>();
			mGainCodeForm.put("act", "check");
			mGainCodeForm.put("sign", mWiFiSign);
			// Index 1 is sent as "gold" here, but the recharge request sends the same value as
			// "money".
			mGainCodeForm.put("gold", mCostOrder[1]);
			ReportSender sendGainCode = new ReportSender();
			sendGainCode.sendReport(mGainCode, mGainCodeForm,
					new ReportListener() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Message m = new Message();
							m.obj = responseInfo.result;
							m.what = 555;
							mHandler.sendMessage(m);
						}
						@Override
						public void onFailure(HttpException e, String msg) {
							// On a network failure the button keeps the text "正在获取" and the
							// countdown does not start.
							pd.dismiss();
							ToastUtil.showToast(getApplication(), "网络异常,请稍后重试", true);
						}
					});
			break;
		case R.id.cb_back:
			// mSecondsLeft holds the remaining countdown seconds, so a nonzero value means an SMS code
			// was just sent. Leaving at that point asks for confirmation first.
			if (mSecondsLeft > 0 && !mBoolean) {
				showDialog();
			} else {
				finish();
			}
			break;
		case R.id.cb_sure:
			// 确认支付
			if (mEditText.getText().length() == 0) {
				ToastUtil.showToast(getBaseContext(), "请输入验证码",
						true);
			} else {
				// 开始发送
				pd = ProgressDialog.show(this,null,"支付中 "+"，请稍候！",true,false);
				String code = ApiUrls.getRechargePageUrl();
				String mWiFiSign_Guan = mPreferences.getString(
						"WiFi_sign", null);
				HashMap<String, String> mCost = new HashMap<String, String>();
				mCost.put("act", "recharge");
				mCost.put("phone_num", mCostOrder[0]);// 充值号码
				mCost.put("money", mCostOrder[1]);// 金额
				mCost.put("gold", mCostOrder[2]); // 花费的米米币
				mCost.put("yzcode", mEditText.getText()
						.toString());
				mCost.put("yinyung_code", mCostOrder[3]); // 页面回传的数据
				mCost.put("recharge_id", mOrderId);
				mCost.put("sign", mWiFiSign_Guan);
				ReportSender sendCost = new ReportSender();
				sendCost.sendReport(code, mCost, new ReportListener() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Message message = new Message();
						message.what = 666;
						message.obj = responseInfo.result;
						mHandler.sendMessage(message);
					}
					@Override
					public void onFailure(HttpException e, String msg) {
						pd.dismiss();
						ToastUtil.showToast(getApplication(), "网络异常,请稍后重试", true);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created when the activity is constructed, so it is bound to the main thread's looper, and
	 * the response handlers that touch views run there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 555:
				// 获取验证码的请求后返回的数据
				gainMessage((String) msg.obj);
				break;
			case 666:
				// 确认支付后返回的数据
				sureMessage((String) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	// 获取验证码的请求后返回的数据
	public void gainMessage(String mGainMessage) {
		pd.dismiss();
		Log.e("结果", mGainMessage);
		try {
			JSONObject jsonObject = new JSONObject(mGainMessage);
			String mError = jsonObject.getString("error");
			// Error codes are compared as strings. With 100000, the countdown starts before the
			// items are read, so an empty items array throws after the button has already been
			// locked.
			if (mError.equals(String.valueOf(100000))) {
				time.start();
				JSONArray mArray = jsonObject
						.getJSONArray("items");
				JSONObject mItems = mArray.getJSONObject(0);
				mOrderId = mItems.getString("orderid");
				mToast("获取验证码成功");
			} else if (mError.equals(String
					.valueOf(100501))) {
				skipActivity();
				mHuoqu.setText("获取验证码");
			} else {
				mHuoqu.setText("重新获取");
				ErrorCodeMessages.showError(mContext, mError);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 确认支付后返回的数据
	public void sureMessage(String msgTwo) {
		pd.dismiss();
		Log.e("充值数据", msgTwo);
		try {
			JSONObject mObject = new JSONObject(msgTwo);
			String error = mObject.getString("error");
			// Both 100000 and 100507 open the success screen. The code itself is passed as "MWho"
			// so that screen can tell the two cases apart.
			if (error.equals(String
					.valueOf(100000))
					|| error.equals(String
							.valueOf(100507))) {
				JSONArray mItems = mObject
						.getJSONArray("items");
				JSONObject mItemsOne = mItems.getJSONObject(0);
				String mTime = mItemsOne.getString("addtime");
				Log.e("确认时间", mTime);
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), RechargingSuccess.class);
				intent.putExtra("MWho", error);// 判断返回的错误数据
				// The extra key is spelled "glod", and the receiving screen must use that exact
				// spelling.
				intent.putExtra("glod", mCostOrder[2]); // 充值的米米币数
				intent.putExtra("SDDH", mOrderId); // 订单号
				intent.putExtra("STime", mTime);
				intent.putExtra("phone_num", mCostOrder[0]); 
				startActivity(intent);
				finish();
			} else if (error.equals(String
					.valueOf(100501))) {
				skipActivity();
			} else {
				ErrorCodeMessages.showError(mContext, error);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void mToast(String mContent) {
		ToastUtil.showToast(getBaseContext(), mContent, true);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (mSecondsLeft > 0 && !mBoolean) {
				showDialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showDialog() {
		// The confirm button leaves the screen and the cancel button only closes the dialog.
		// Touches outside the dialog do nothing.
		final MessageDialog dialog = new MessageDialog(this, R.style.dialog2);
		dialog.setTitleText("温馨提示");
		dialog.setMessageText("尊敬的用户，短信已发出，中途退出有可能引起积分紊乱哦，为了您的积分安全，请耐心等候！");
		dialog.setConfirmText("确定返回");
		dialog.setCancelText("继续等待");
		dialog.setCloseOnTouchOutside(false);
		dialog.setShowBothButtons(true);
		dialog.show();
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This runs on every pause, including when the screen finishes, so the static flag on
		// WifiMyActivity is set whenever the user leaves this screen.
		WifiMyActivity.isLoading = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops onTick and onFinish from updating the button after the
		// activity is gone.
		time.cancel();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() { // 计时完毕时触发
			// This unlocks the button that onTick disabled, so the user can request a new code.
			mHuoqu.setText("重新获取");
			mHuoqu.setClickable(true);
			mSecondsLeft = 0;
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is disabled again on every tick, so clicks stay blocked for the whole
			// countdown.
			mHuoqu.setClickable(false);
			// Whole seconds, truncated: 89,400 ms left shows "(89秒)" and sets mSecondsLeft to 89.
			mSecondsLeft = millisUntilFinished / 1000;
			Log.v("时间", mSecondsLeft + "");
			mHuoqu.setText("(" + millisUntilFinished / 1000 + "秒)");
		}
	}

	public void skipActivity(){
		// Sends the user back to the recharge screen with LOCK set to true and closes this screen.
		// Both requests call it when the server answers 100501.
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), TelephoneRecharging.class);
		intent.putExtra("LOCK", true);
		startActivity(intent);
		finish();
	}
}
