/*
 * Forgot-password screen with two network steps: first request a verification code for a phone
 * number, then send that code with a new password. requestStep builds the parameters for step 1 or
 * 2. sendRequest picks the URL and attaches a PasswordChangeCallback that carries the step number.
 * handleResponse turns the JSON reply into a Message for sendCodeHandler (step 1) or saveHandler
 * (step 2). The handlers, click listener and text watchers are each built with a reference to this
 * fragment and share its package-visible fields, such as phone, yzid, newPassword and the edit
 * views.
 */
package org.obsaza.soft.wifi.binding;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.YiDont.soft.wifi.R;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.base.BaseFragment;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.LoadingDialog;

public class YiBaoTongWJMiMa extends BaseFragment {
    Context context;
    ResendCountDownTimer countdownTimer;
    int passwordLength;
    private View rootView;
    private TextView saveButton;
    TextView getCodeButton;
    EditText phoneEdit;
    EditText codeEdit;
    LoadingDialog loadingDialog;
    EditText newPasswordEdit;
    String newPassword;
    EditText confirmPasswordEdit;
    String confirmPassword;
    String response;
    ProgressDialog progressDialog;
    Handler handler;
    private View.OnClickListener clickListener;
    Handler sendCodeHandler;
    Handler saveHandler;
    long secondsLeft = 0l;
    String phone;
    String yzid;

    /**
     * Every helper object is created in the constructor, before onCreate, and each holds this
     * fragment.
     */
    public YiBaoTongWJMiMa() {
        handler = new PasswordLengthHandler(this);
        clickListener = new ChangePasswordClickListener(this);
        sendCodeHandler = new VerifyCodeHandler(this);
        saveHandler = new PasswordChangeHandler(this);
    }

    public final void setCallback(BindingStartNavigator callback) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.loadingDialog = new LoadingDialog(getActivity());
        // The resend countdown is created once per onCreate and started by handleResponse after a
        // successful code request.
        this.countdownTimer = new ResendCountDownTimer(this, 90000l, 1000L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // The view is inflated only the first time. Later calls reuse it after emptying its old
        // parent, so the same views and listeners survive.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.yibaotongwjmima, null);
            this.rootView.setFocusable(true);
            this.rootView.setFocusableInTouchMode(true);
            this.phoneEdit = ((EditText) this.rootView
                    .findViewById(R.id.wjmm_phone_edit));
            this.codeEdit = ((EditText) this.rootView
                    .findViewById(R.id.wjmm_code));
            this.newPasswordEdit = ((EditText) this.rootView
                    .findViewById(R.id.wjmm_mima_edit));
            this.confirmPasswordEdit = ((EditText) this.rootView
                    .findViewById(R.id.wjmm_qrmm_edit));
            this.getCodeButton = ((TextView) this.rootView
                    .findViewById(R.id.wjmm_getcode));
            this.saveButton = ((TextView) this.rootView
                    .findViewById(R.id.save_btn));
            this.getCodeButton.setOnClickListener(this.clickListener);
            this.saveButton.setOnClickListener(this.clickListener);
            this.newPasswordEdit
                    .addTextChangedListener(new NewPasswordWatcher(this));
            this.confirmPasswordEdit
                    .addTextChangedListener(new ConfirmPasswordWatcher(this));

        } else {
            ((ViewGroup) this.rootView.getParent()).removeAllViewsInLayout();
        }
        return this.rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-enables the phone field on each start, undoing the lock that a successful code
        // request applies in handleResponse.
        this.phoneEdit.setEnabled(true);
    }

    // 1: 获取验证码, 2: 修改密码
    static void requestStep(YiBaoTongWJMiMa ma, int type) {
        // sign is null when WiFi_sign was never stored. Any type other than 1 or 2 sends nothing.
        String sign = ma.context.getSharedPreferences("WiFi_config", Context.MODE_PRIVATE)
                .getString("WiFi_sign", null);
        switch (type) {
            case 1: {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("act", "code_yiedit");
                params.put("sign", sign);
                params.put("phone", ma.phone);
                ma.sendRequest(1, params);
                break;
            }
            case 2: {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("act", "yipay_editpass");
                params.put("sign", sign);
                // Step 2 reads phone, yzid and newPassword from the fields, so they must be filled
                // before this call; null values go into the map as they are.
                params.put("phone", ma.phone);
                params.put("yzid", ma.yzid);
                params.put("password", ma.newPassword);
                ma.sendRequest(2, params);
                break;
            }
            default:
                break;
        }
    }

    final void sendRequest(int type, HashMap<String, String> params) {
        String url;
        // Any type other than 1 uses getUserDetailUrl, so step 2 and unknown types share the same
        // URL.
        if (type == 1) {
            url = ApiUrls.getUserDetailJsonUrl();
        } else {
            url = ApiUrls.getUserDetailUrl();
        }
        new ReportSender().sendReport(url, params, new PasswordChangeCallback(this,
                type));
    }

    static void handleResponse(YiBaoTongWJMiMa ma, int type, String result) {
        switch (type) {
            case 1:
                try {
                    // Only step 1 keeps the raw reply in response.
                    ma.response = result;
                    String errorCode = new JSONObject(ma.response).getString("error");
                    // Success sends what 10 with the text 正确 in obj, then locks the phone, unlocks
                    // and focuses the code field, and starts the countdown. The codes 100402,
                    // 100405, 100404 and 100108 are sent with what equal to the code itself; for
                    // example, error 100404 arrives as what 100404. Any other code uses what 1111
                    // with the code in obj.
                    if (errorCode.equals(String.valueOf(100000))) {
                        Message message = new Message();
                        message.obj = "正确";
                        message.what = 10;
                        ma.sendCodeHandler.sendMessage(message);
                        ma.phoneEdit.setEnabled(false);
                        ma.codeEdit.setEnabled(true);
                        ma.codeEdit.requestFocus();
                        ma.countdownTimer.start();
                        break;
                    }
                    if (errorCode.equals(String.valueOf(100402))) {
                        Message message = new Message();
                        message.obj = errorCode;
                        message.what = 100402;
                        ma.sendCodeHandler.sendMessage(message);
                        break;
                    }
                    if (errorCode.equals(String.valueOf(100405))) {
                        Message message = new Message();
                        message.obj = errorCode;
                        message.what = 100405;
                        ma.sendCodeHandler.sendMessage(message);
                        break;
                    }
                    if (errorCode.equals(String.valueOf(100404))) {
                        Message message = new Message();
                        message.obj = errorCode;
                        message.what = 100404;
                        ma.sendCodeHandler.sendMessage(message);
                        break;
                    }
                    if (errorCode.equals(String.valueOf(100108))) {
                        Message message = new Message();
                        message.obj = errorCode;
                        message.what = 100108;
                        ma.sendCodeHandler.sendMessage(message);
                        break;
                    }
                    Message message = new Message();
                    message.obj = errorCode;
                    message.what = 1111;
                    ma.sendCodeHandler.sendMessage(message);
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            case 2:
                try {
                    String errorCode = new JSONObject(result).getString("error");
                    // Step 2 has just two outcomes, both sent to saveHandler: what 10000 on
                    // success, or what 1111 with the error code in obj.
                    if (errorCode.equals(String.valueOf(100000))) {
                        Message message = new Message();
                        message.obj = "正确";
                        message.what = 10000;
                        ma.saveHandler.sendMessage(message);
                        break;
                    }
                    Message message = new Message();
                    message.obj = errorCode;
                    message.what = 1111;
                    ma.saveHandler.sendMessage(message);
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
    }

    // 校验手机号码格式
    static boolean isPhoneValid(YiBaoTongWJMiMa ma, String phone) {
        boolean valid = true;
        Matcher matcher = Pattern.compile(
                "^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6,7,8])|(18[0-9]))\\d{8}$")
                .matcher(phone);
        // Same length-then-pattern check as the unbind screen, except that the length failure asks
        // for a number. For example, 13812345678 passes and 12345 fails on length.
        if (phone.length() == 11) {
            if (!matcher.matches()) {
                ToastUtil.show(ma.getActivity(), "手机格式输入错误", true);
                valid = false;
            }
        } else {
            ToastUtil.show(ma.getActivity(), "请输入手机号码", true);
            valid = false;
        }
        return valid;
    }

    /**
     * The regex removes runs of Chinese characters, letters, digits, hyphens, underscores and
     * whitespace, and the password is legal only if nothing remains. ab_12 becomes empty and is
     * legal, while a!b leaves ! and is not; an empty password is legal.
     */
    public static boolean isLegalPassword(String password) {
        String str = password.replaceAll("[一-龥]*[a-z]*[A-Z]*\\d*-*_*\\s*",
                "");
        return str.length() == 0;
    }

    /**
     * find reports any single character in the range U+4E00 to U+9FA5, so wifi中 returns true and
     * an empty string returns false.
     */
    public static boolean containsChinese(String text) {
        String patt = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(patt);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }
}
