/*
 * Shows the result of a submitted recharge from intent extras. When "MWho" equals "100000" it
 * shows the success view with the spent gold amount; otherwise it shows the failure view without
 * that block. Order number, time and phone are filled in either case, and both the button and the
 * back key close the screen.
 */
package org.obsaza.soft.wifi.recharging;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.StatusBarHelper;

public class RechargingSuccess extends BaseActivity {
	private TextView mTime;
	private TextView mName;
	private TextView mZprice;
	private TextView mPhone;
	private TextView mOrderNumber;
	private Button mButton;
	private ImageView mImageView;
	private LinearLayout mLayoutNull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.costsuccess_main);
		initView();
	}

	public void initView() {
		mTime = (TextView) findViewById(R.id.cs_time);
		mName = (TextView) findViewById(R.id.cs_name);
		mZprice = (TextView) findViewById(R.id.cs_zprice);
		mPhone = (TextView) findViewById(R.id.cs_phone);
		mOrderNumber = (TextView) findViewById(R.id.cs_subite);
		mButton = (Button) findViewById(R.id.cs_button);
		mImageView = (ImageView) findViewById(R.id.cs_image);
		mLayoutNull = (LinearLayout) findViewById(R.id.cs_null);
		
		// The code is compared as a string, and any value other than "100000" takes the failure
		// branch.
		if (getIntent().getStringExtra("MWho").equals(String.valueOf(100000))) {
			mName.setText("提交成功,正在充值");
			mButton.setText("提  交  成  功");
			mLayoutNull.setVisibility(View.VISIBLE);
			// The "glod" extra is shown as spent, for example "50" reads "-50金币".
			mZprice.setText("-" + getIntent().getStringExtra("glod") + "金币");
			mImageView.setBackgroundResource(R.drawable.trade_succeed);
		} else {
			mName.setText("提  交  失  败");
			mButton.setText("提  交  失  败");
			mLayoutNull.setVisibility(View.GONE);
			mImageView.setBackgroundResource(R.drawable.trade_fail);
		}
		// These three fields are filled in after the branch, so both outcomes show them.
		mOrderNumber.setText(getIntent().getStringExtra("SDDH"));
		mTime.setText(getIntent().getStringExtra("STime"));
		mPhone.setText(getIntent().getStringExtra("phone_num"));
		mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		LinearLayout mStatusBar = (LinearLayout) findViewById(R.id.statusbar_layout);
		StatusBarHelper statusBarHelper= new StatusBarHelper();
		statusBarHelper.applyTopPadding(this, mStatusBar, R.color.C_DB3412);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes the screen here; repeats of a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
