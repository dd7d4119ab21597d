/*
 * Fragment that shows the bound phone number and lets the user ask for an unbind verification
 * code. Its click listener, message handler and timeout task are each built with a reference to
 * this fragment and work on its package-visible fields, such as phone, codeEdit, loadingDialog and
 * callback. setPhone must be called before the view is created, because onCreateView copies phone
 * into the label once. requestUnbindCode posts the code request and hands the reply to
 * UnBindCodeCallback, while isPhoneValid gives toast feedback for bad input.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragment;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.LoadingDialog;
import org.obsaza.soft.wifi.view.MessageDialog;

public class UnBindCodeUI extends BaseFragment {
	TextView getCodeText;
	CheckBox agreeCheckBox;
	String phone;
	EditText codeEdit;
	private ViewGroup rootView;
	LoadingDialog loadingDialog;
	private TextView phoneText;
	String verifyId;
	Context context;
    /**
     * These helpers are created during field initialisation, so the listener, handler and timeout
     * task exist before onCreate and all share this instance.
     */
    private View.OnClickListener clickListener = new UnBindCodeClickListener(this);

    Handler handler = new UnBindCodeHandler(this);

	private TextView agreementText;
	private TextView confirmText;
	
	private UnBindCodeCountdownTimer countdownTimer;
	UnBindingStartNavigator callback;
	
	MessageDialog messageDialog;
	Runnable timeoutTask = new UnBindCodeDismissTask(this);
	
	public final void setCallback(UnBindingStartNavigator callback) {
		this.callback = callback;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// A new view is inflated on every call, so the views and the countdown object below are
		// replaced each time the fragment's view is recreated.
		this.rootView = ((ViewGroup) inflater.inflate(
				R.layout.my_set_contastphonebinding, null));
		this.phoneText = ((TextView) this.rootView
				.findViewById(R.id.getphone_num));
		this.getCodeText = ((TextView) this.rootView
				.findViewById(R.id.set_contastbinding_getcode));
		this.confirmText = ((TextView) this.rootView
				.findViewById(R.id.contastphone));
		this.getCodeText.setClickable(true);
		this.getCodeText.setOnClickListener(this.clickListener);
		this.confirmText.setOnClickListener(this.clickListener);
		this.agreementText = ((TextView) this.rootView
				.findViewById(R.id.nr_tiaokuai));
		this.agreementText.setOnClickListener(this.clickListener);
		this.agreeCheckBox = ((CheckBox) this.rootView
				.findViewById(R.id.binding_checkBox));
		this.codeEdit = ((EditText) this.rootView
				.findViewById(R.id.my_set_contastbinding_code));
		//添加手机
		this.phoneText.setText(phone);
		// The loading dialog closes neither on Back nor on a touch outside it; only code can
		// dismiss it.
		this.loadingDialog = new LoadingDialog(this.context);
		this.loadingDialog.setCancelable(false);
		this.loadingDialog.setCanceledOnTouchOutside(false);
		//创建计时器
		this.countdownTimer = new UnBindCodeCountdownTimer(this, 90000L, 1000L);
		return this.rootView;
	}
	/**
	 * Needs onCreateView to have run first, because the countdown object is created there.
	 */
	public final void startCountdown() {
		this.countdownTimer.start();
	}

	//请求解绑验证码
	static void requestUnbindCode(UnBindCodeUI ui) {
		// sign is null when no WiFi_sign has been stored.
		String sign = ui.context.getSharedPreferences("WiFi_config", Context.MODE_PRIVATE)
				.getString("WiFi_sign", null);
		String url = ApiUrls.getUnbindCodeUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "code_jie");
		params.put("sign", sign);
		params.put("phone", ui.phone);
		new ReportSender().sendReport(url, params,
				new UnBindCodeCallback(ui));
	}

	//校验手机号码格式
	static boolean isPhoneValid(UnBindCodeUI ui, String phone) {
		boolean valid = true;
		Matcher matcher = Pattern.compile(
				"^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6,7,8])|(18[0-9]))\\d{8}$")
				.matcher(phone);
		// Length is checked before the pattern, so the two failures give different toasts.
		// 1381234567 (10 digits) gets the length message; 12345678901 has 11 digits but fails the
		// prefix pattern and gets the format message; 13812345678 passes.
		if (phone.length() == 11) {
			if (!matcher.matches()) {
				ToastUtil.show(ui.context, "手机格式输入错误", true);
				valid = false;
			}
		} else {
			ToastUtil.show(ui.context, "手机号码输入错误", true);
			valid = false;
		}
		return valid;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

}
