/*
 * Full-screen popup for reporting a WiFi network. It wires its layout to helper classes in the
 * same package and exposes its views and selection state to them as package-private fields.
 * ReportClickListener toggles the type codes and flags and starts the report, and CharCountWatcher
 * updates the character counter. ReportResultHandler resets the form and shows the outcome. The
 * report thread reads ssid and bssid, so a report always targets whatever network showReport last
 * set.
 */
package org.obsaza.soft.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.YiDont.soft.wifi.R;

public final class ReportPopupWindow extends PopupWindow {
	Context context;
	private View rootView;
	String ssid;
	String bssid;

	// 提交按钮
	private ImageView submitButton;
	EditText reportEdit;
	TextView type1Text, type2Text, type3Text, type4Text, type5Text,
			otherRightText;
	TextView wordCountText;
	String content = "";
	/**
	 * Codes of the selected report types, "1" to "5", in click order. Filled by the click listener
	 * and emptied by the result handler.
	 */
	List<String> reportTypes = new ArrayList<String>();
	/**
	 * One flag per type row, each mirroring whether that row's code is in reportTypes.
	 */
	boolean type1Selected = false;
	boolean type2Selected = false;
	boolean type3Selected = false;
	boolean type4Selected = false;
	boolean type5Selected = false;
	LinearLayout textEmsLayout;

	private LinearLayout closeLayout;// 隐藏的关闭层
	private LinearLayout radioLayout1, radioLayout2, radioLayout3,
			radioLayout4, radioLayout5;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so results
	 * posted by the report thread are handled on the thread that built this popup.
	 */
	Handler resultHandler = new ReportResultHandler(this);

	public ReportPopupWindow(Context ctx, View view) {
		// MATCH_PARENT in both directions makes the popup cover the whole window. Taps on the
		// hidden close layer outside the form then dismiss it.
		super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.context = ctx;
		rootView = view;
		closeLayout = (LinearLayout) rootView
				.findViewById(R.id.wifi_report_popup_null);
		// Several ReportClickListener instances are created, but all of them act on this popup, so
		// every piece of state lives here.
		closeLayout.setOnClickListener(new ReportClickListener(this));
		reportEdit = (EditText) rootView.findViewById(R.id.report_edittext);
		reportEdit.addTextChangedListener(new CharCountWatcher(this));
		submitButton = (ImageView) rootView.findViewById(R.id.wifi_report_submit);
		submitButton.setOnClickListener(new ReportClickListener(this));

		radioLayout1 = (LinearLayout) rootView
				.findViewById(R.id.radio_layout1);
		radioLayout2 = (LinearLayout) rootView
				.findViewById(R.id.radio_layout2);
		radioLayout3 = (LinearLayout) rootView
				.findViewById(R.id.radio_layout3);
		radioLayout4 = (LinearLayout) rootView
				.findViewById(R.id.radio_layout4);
		radioLayout5 = (LinearLayout) rootView
				.findViewById(R.id.radio_layout5);
		textEmsLayout = (LinearLayout) rootView
				.findViewById(R.id.textEms_layout);
		
		radioLayout1.setOnClickListener(new ReportClickListener(this));
		radioLayout2.setOnClickListener(new ReportClickListener(this));
		radioLayout3.setOnClickListener(new ReportClickListener(this));
		radioLayout4.setOnClickListener(new ReportClickListener(this));
		radioLayout5.setOnClickListener(new ReportClickListener(this));
		

		type1Text = (TextView) rootView.findViewById(R.id.radio_text1);
		type2Text = (TextView) rootView.findViewById(R.id.radio_text2);
		type3Text = (TextView) rootView.findViewById(R.id.radio_text3);
		type4Text = (TextView) rootView.findViewById(R.id.radio_text4);
		type5Text = (TextView) rootView.findViewById(R.id.radio_text5);
		otherRightText = (TextView) rootView.findViewById(R.id.other_right_text);

		wordCountText = (TextView) rootView
				.findViewById(R.id.wifi_report_text_num);

		this.setAnimationStyle(R.style.pop_anim_style);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 显示举报信息布局
	 */
	public final void showReport(String ssid, String bssid) {
		// The target network is stored before showing, because the report thread started on submit
		// reads these fields.
		this.ssid = ssid;
		this.bssid = bssid;
		// Focusable lets the EditText receive keyboard input, and ADJUST_RESIZE shrinks the window
		// when the keyboard opens.
		this.setFocusable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 自适应panel
		this.setOutsideTouchable(true);
		this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
}
