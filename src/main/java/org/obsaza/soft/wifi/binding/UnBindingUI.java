/*
 * First unbind step: displays the phone number given through setPhone and wires the confirm button
 * to UnBindingClickListener, which receives this fragment.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseFragment;

public class UnBindingUI extends BaseFragment {
	private ViewGroup rootView;
	private TextView phoneText;
	private View confirmButton;
	private String phone;
	/**
	 * Null until setCallback is called. It is package-visible, so classes in this package, such as
	 * the click listener, can read it.
	 */
	UnBindingStartNavigator callback;

	public final void setCallback(UnBindingStartNavigator callback) {
		this.callback = callback;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		this.rootView = ((ViewGroup) inflater.inflate(R.layout.unbindui, null));
		this.confirmButton = this.rootView
				.findViewById(R.id.my_set_satrtbinding_btn);
		this.confirmButton.setOnClickListener(new UnBindingClickListener(this));
		this.phoneText = ((TextView) this.rootView
				.findViewById(R.id.my_set_binding_phone));
		this.phoneText.setText(this.phone);

		return this.rootView;
	}
}
