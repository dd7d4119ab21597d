/*
 * Fragment of the phone-binding flow where the user enters a phone number, requests an SMS code
 * and submits the binding. onCreate gets the signer from PrefsProvider. onCreateView inflates the
 * layout, wires one shared click listener to the clickable views, attaches the gender listener,
 * and builds the loading dialog and the 90-second countdown. The static helpers build signed
 * requests sent with ReportSender: one for the code, and one for the binding with phone, sex and
 * yzId, each with its own callback. The fields are package-private, which lets the package's
 * listener, handler, timer and callback classes that receive this fragment read and change them.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragment;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ConfigPrefs;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.util.PrefsProvider;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.view.LoadingDialog;
import org.obsaza.soft.wifi.view.MessageDialog;

public class BindCodeUI extends BaseFragment {

    TextView getCodeView;
    EditText phoneEdit;
    EditText codeEdit;

    CheckBox agreeCheckBox;

    Context activity;
    String phone;
    ConfigPrefs signer;

    private RadioGroup bindRadioGroup;
    private TextView agreementView;
    /**
     * One listener instance serves the get-code, bind, login and agreement views and both contact
     * views.
     */
    private View.OnClickListener clickListener = new BindCodeClickListener(this);

    BindingStartNavigator listener;

    BindCodeCountdownTimer countDownTimer;
    Handler handler = new BindCodeHandler(this);
    Runnable delayTask = new BindCodeDismissTask(this);

    MessageDialog messageDialog;

    LoadingDialog progressDialog;

    /**
     * Sent as the yzid and sex parameters by submitPhoneBinding.
     */
    String yzId;
    String sex;

    private ViewGroup rootView;

    private TextView bindingView, callQqText;

    public final void setListener(BindingStartNavigator listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        signer = new PrefsProvider(activity).getConfigPrefs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = (ViewGroup) inflater.inflate(R.layout.phonebind, null);

        getCodeView = (TextView) rootView.findViewById(R.id.set_binding_getcode);

        loginView = (TextView) rootView.findViewById(R.id.ybt_login);

        callQqIcon = (ImageView) rootView.findViewById(R.id.callqq_icon);
        callQqText = (TextView) rootView.findViewById(R.id.callqq_text);
        callQqText.setOnClickListener(clickListener);
        callQqIcon.setOnClickListener(clickListener);

        bindingView = (TextView) rootView.findViewById(R.id.set_binding_binding);
        getCodeView.setOnClickListener(clickListener);
        bindingView.setOnClickListener(clickListener);

        loginView.setOnClickListener(clickListener);

        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.binding_checkBox);
        phoneEdit = (EditText) rootView.findViewById(R.id.my_set_binding_phone);
        codeEdit = (EditText) rootView.findViewById(R.id.my_set_binding_code);
        agreementView = (TextView) rootView.findViewById(R.id.nr_tiaokuai);
        agreementView.setOnClickListener(clickListener);
        bindRadioGroup = (RadioGroup) rootView.findViewById(R.id.bind_radioGroup);
        bindRadioGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
        // 加载栏
        progressDialog = new LoadingDialog(getActivity());
        final TelephonyManager mTelephonyManager = (TelephonyManager) getActivity()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // This only warns; the screen still opens without a SIM card.
        if (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            ToastUtil.show(getActivity(), "请确认sim卡是否插入或者是否可用！", true);
        }
        // The timer is created here, so startCountDown must not run before onCreateView has run.
        countDownTimer = new BindCodeCountdownTimer(this, 90000, 1000);
        return rootView;
    }

    /**
     * Locks the phone field so the number the code was sent to cannot change during the countdown,
     * and moves focus to the code field.
     */
    public final void startCountDown() {
        phoneEdit.setEnabled(false);
        codeEdit.setEnabled(true);
        codeEdit.requestFocus();
        countDownTimer.start();
    }

    // 请求绑定手机的验证码
    static void requestBindCode(BindCodeUI ui) {
        String sign = ui.signer.getSign();
        String url = ApiUrls.getBindCodeUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", "code_bang");
        params.put("sign", sign);
        params.put("phone", ui.phone);
        new ReportSender().sendReport(url, params, new SendCodeCallback(ui));
    }

    // 提交手机绑定信息
    static void submitPhoneBinding(BindCodeUI ui) {
        String sign = ui.signer.getSign();
        String url = ApiUrls.getPhoneBindUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act", "phone_bang");
        params.put("sign", sign);
        params.put("phone", ui.phone);
        params.put("sex", ui.sex);
        params.put("yzid", ui.yzId);
        new ReportSender().sendReport(url, params, new BindCallback(ui));
    }

    // 校验手机号码格式，不合法时给出提示
    static boolean checkPhoneNumber(BindCodeUI ui, String number) {
        boolean valid = true;
        Matcher matcher = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(17[0,6,7,8])|(18[0-9]))\\d{8}$")
                .matcher(number);
        if (number.length() == 11) {
            if (!matcher.matches()) {
                ToastUtil.show(ui.getActivity(), "手机格式输入错误", true);
                valid = false;
            }
        } else {
            ToastUtil.show(ui.getActivity(), "请输入手机号码", true);
            valid = false;
        }
        return valid;
    }

    private ImageView callQqIcon;
    private TextView loginView;
}
