/*
 * Account login screen for the binding flow. The login view, the forgot-password view and the eye
 * area share one LoginActionListener built around this fragment. login posts the account and
 * password with the stored sign to loginUrl, and LoginRequestCallback is given this fragment for
 * the reply. handleLoginResult reads the error field of the JSON reply: on 100000 it broadcasts
 * org.yidont.gold_action and closes the activity, a few known codes get fixed toasts, and the rest
 * go to ErrorCodeMessages. The view is inflated once and reused across onCreateView calls.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.YiDont.soft.wifi.R;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.base.BaseFragment;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.LoadingDialog;

public class YiBaoTongLogin extends BaseFragment {
    /**
     * Resolved once at class initialisation and shared by every instance.
     */
    private static String loginUrl = ApiUrls.getUserDetailUrl();
    Context context;
    BindingStartNavigator callback;
    private View rootView;
    private LinearLayout eyesLayout;
    ImageView eyeIcon;
    int eyeState = 1;
    LoadingDialog loadingDialog;
    EditText passwordEdit;
    EditText accountEdit;
    private TextView forgotPasswordText;
    private TextView loginButton;

    private View.OnClickListener clickListener = new LoginActionListener(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and loadingDialog are set here, so login must not run before onCreate.
        this.context = getActivity();
        this.loadingDialog = new LoadingDialog(getActivity());
    }

    public final void setCallback(BindingStartNavigator callback) {
        this.callback = callback;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // On a repeat call the existing view is kept and its old parent is emptied with
        // removeAllViewsInLayout, so the same view can be attached again. The edit fields and
        // their listeners stay as first set up.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.yibaotonglogin, null);
            this.rootView.setFocusable(true);
            this.rootView.setFocusableInTouchMode(true);
            this.forgotPasswordText = ((TextView) this.rootView
                    .findViewById(R.id.yibaotong_wjmm));
            this.eyeIcon = ((ImageView) this.rootView
                    .findViewById(R.id.login_eyes));
            this.passwordEdit = ((EditText) this.rootView
                    .findViewById(R.id.yibaotong_mima));
            this.accountEdit = ((EditText) this.rootView
                    .findViewById(R.id.yibaotong_zhanghao));
            this.eyesLayout = ((LinearLayout) this.rootView
                    .findViewById(R.id.login_eyes_lay));
            this.loginButton = ((TextView) this.rootView
                    .findViewById(R.id.yibaotong_login));
            this.loginButton.setOnClickListener(this.clickListener);
            this.eyesLayout.setOnClickListener(this.clickListener);
            this.forgotPasswordText.setOnClickListener(this.clickListener);

        } else {
            ((ViewGroup) this.rootView.getParent()).removeAllViewsInLayout();
        }
        return this.rootView;
    }

    /**
     * WiFi_sign is read on each call, so a sign stored after the screen opened is still picked up;
     * it is null when none was stored.
     */
    public final void login(String user, String password) {
        String sign = this.context.getSharedPreferences("WiFi_config", Context.MODE_PRIVATE)
                .getString("WiFi_sign", null);
        HashMap<String, String> parms = new HashMap<String, String>();
        parms.put("act", "yipay_userlogin");
        parms.put("style", "2");
        parms.put("sign", sign);
        parms.put("user", user);
        parms.put("password", password);
        new ReportSender().sendReport(loginUrl, parms,
                new LoginRequestCallback(this));
    }

    public final void handleLoginResult(String result) {
        try {
            // getString throws JSONException when the reply is not JSON or lacks an error field.
            // That case is only printed, and the user sees nothing.
            String errorCode = new JSONObject(result).getString("error");
            // Codes are compared as strings, so an error of "100000" takes the success path. The
            // broadcast carries external 3331, and getActivity().finish() closes the host
            // activity.
            if (errorCode.equals(String.valueOf(100000))) {
                Intent localIntent = new Intent(
                        "org.yidont.gold_action");
                localIntent.putExtra("external",
                        3331);
                this.context.sendBroadcast(localIntent);
                getActivity().finish();
            } else if (errorCode.equals(String.valueOf(100101))) {
                ToastUtil.show(this.context, "该用户没有解绑，无法绑定亿宝通", true);
            } else if (errorCode.equals(String.valueOf(100004))) {
                ToastUtil.show(this.context, "账户密码不对", true);
            } else if (errorCode.equals(String.valueOf(100006))) {
                ToastUtil.show(this.context, "该号码已绑定其他亿宝通了", true);
            } else {
                ErrorCodeMessages.showMessage(this.context,
                        errorCode, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        super.onPause();
        // Both fields are cleared on every pause, so the reused view shows an empty account and
        // password when the fragment comes back.
        this.accountEdit.setText("");
        this.passwordEdit.setText("");
    }
}
