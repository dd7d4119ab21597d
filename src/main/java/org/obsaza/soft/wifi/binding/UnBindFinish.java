/*
 * Last step of unbinding: shows the phone number twice and, through UnBindFinishClickListener,
 * lets the user submit the unbind. submitUnbind reads the stored sign, sends phone and yzid with
 * the act phone_jie, and hands the reply to UnBindCallback.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragment;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.view.LoadingDialog;

public class UnBindFinish extends BaseFragment {
	private ViewGroup rootView;
	Context context;
	private TextView phoneText;
	private TextView bindingPhoneText;
	private LinearLayout submitLayout;
	String phone;
	LoadingDialog loadingDialog;
	/**
	 * Set through setYzid. submitUnbind sends whatever is here, including null if it was never
	 * set.
	 */
	String yzid;
	Handler handler = new UnBindFinishHandler(this);

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setYzid(String yzid) {
		this.yzid = yzid;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		this.rootView = ((ViewGroup) inflater.inflate(
				R.layout.my_set_contastbinding, null));
		// Context is captured here rather than in onCreate, so submitUnbind can work only after
		// the view has been created.
		this.context = getActivity();
		this.phoneText = ((TextView) this.rootView
				.findViewById(R.id.my_set_contast_phone));
		this.bindingPhoneText = ((TextView) this.rootView
				.findViewById(R.id.my_set_contast_phone_binding));
		// Both labels show the same phone, which must be set with setPhone before the view is
		// built.
		this.phoneText.setText(this.phone);
		this.bindingPhoneText.setText(this.phone);
		this.submitLayout = ((LinearLayout) this.rootView
				.findViewById(R.id.my_set_satrtbinding_btn));
		this.submitLayout.setOnClickListener(new UnBindFinishClickListener(this));
		this.loadingDialog = new LoadingDialog(getActivity());

		return this.rootView;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	//提交解绑请求
	static void submitUnbind(UnBindFinish finish) {
		// As in the other screens, sign is null when WiFi_sign has never been stored.
		String sign = finish.context.getSharedPreferences("WiFi_config", Context.MODE_PRIVATE)
				.getString("WiFi_sign", null);
		String url = ApiUrls.getUnbindPhoneUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "phone_jie");
		params.put("sign", sign);
		params.put("phone", finish.phone);
		params.put("yzid", finish.yzid);
		new ReportSender().sendReport(url, params,
				new UnBindCallback(finish));
	}
}
