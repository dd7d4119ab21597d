/*
 * Builds the about screen. onCreate inflates wifi_about_layout, appends the rows made by
 * createItemsView under the content layout, pins the top layout's height once it is measured, pads
 * the status bar area and sets a fixed title. The installed version name fills the version text,
 * and the version row is hidden when the package lookup fails. createItemsView turns one string
 * array and a parallel image array into MyLayItem rows. Each row gets an id derived from its
 * position and its own AboutItemClickListener.
 */
package org.obsaza.soft.wifi.my;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.MyLayItem;

public class AboutWiFiActivity extends BaseActivity{

	private LinearLayout backLayout;
	private Context context;
	private TextView titleText;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before createItemsView runs at the addView below, because that method builds
		// every view with this context.
		context = this.getBaseContext();
		setContentView(R.layout.wifi_about_layout);
		LinearLayout setLayout = (LinearLayout) findViewById(R.id.wifi_sethub_content_layout);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins are in pixels: an 8 px gap above the item block, and none at the sides or
		// bottom.
		layoutParams.setMargins(0, 8, 0, 0);

		setLayout.addView(this.createItemsView(),layoutParams);
		
		LinearLayout sethub_account = (LinearLayout) findViewById(R.id.top_linear_layout);
		// post defers the body until after the layout pass, so getMeasuredHeight returns the real
		// size instead of 0. That measured pixel height then replaces the height from the layout
		// file and fixes the block at that size.
		sethub_account.post(new Runnable() {
			@Override
			public void run() {
				
				LinearLayout linear = (LinearLayout) findViewById(R.id.top_linear_layout);
				
				LayoutParams layoutParams = (LayoutParams) linear.getLayoutParams();
				int height = linear.getMeasuredHeight();
				layoutParams.height = height;
				linear.setLayoutParams(layoutParams);
			}
		});

		
		// 顶部添加状态栏颜色
		LinearLayout llLayout = (LinearLayout) findViewById(R.id.statusbar_layout);
		StatusBarHelper statusBarHelper = new StatusBarHelper(); 
		statusBarHelper.applyTopPadding(this, llLayout,R.color.C_DB3412);
		
		titleText = (TextView) findViewById(R.id.sethub_head_text);
		versionText = (TextView) this.findViewById(R.id.wifi_about_version);
		
		titleText.setText("示例应用");
		backLayout = (LinearLayout) findViewById(R.id.onback_layout);
		backLayout.setOnClickListener(new FinishClickListener(this));
		// Looks up this app's own package. On NameNotFoundException packageInfo stays null, and
		// the version row is hidden rather than left showing an empty text.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException ex) {
			ex.printStackTrace();
		}
		if(null != packageInfo) {
			versionText.setText(packageInfo.versionName);
		} else {
			this.findViewById(R.id.wifi_about_version_layout).setVisibility(View.GONE);
		}
	}
	
	
	private View createItemsView() {
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// A single group, so the outer loop below runs once with i = 0. ImgId is indexed by the
		// same i, one image array per group.
		String[][] mOtherArray = {
				getResources().getStringArray(R.array.aboutwifi_item_layout)
		};

		TypedArray array = getResources().obtainTypedArray(R.array.aboutwifi_item_img);
		
		
		TypedArray[] ImgId = null;
		if(null != array) {
			ImgId = new  TypedArray[]{array};
		}
		
		for (int i = 0; i < mOtherArray.length; i++) {
			// 添加组
			LinearLayout layout1 = new LinearLayout(context);
			layout1.setOrientation(LinearLayout.VERTICAL);
			// MyLayItem gets the row index and the group size, e.g. 1 and 3 for the middle row of
			// three.
			for (int j = 0; j < mOtherArray[i].length; j++) {

				// 在组里面添加普通布局
				MyLayItem layout2 = new MyLayItem(context, j,
						mOtherArray[i].length);
				ImageView layicon = (ImageView) layout2.findViewById(R.id.layicon);
				layicon.setPadding(5, 5, 5, 5);
				ImageView layright = (ImageView) layout2.findViewById(R.id.layright);
				TextView layright_text = (TextView) layout2.findViewById(R.id.lay_right_text);
				TextView laytext = (TextView) layout2.findViewById(R.id.laytext);
				TextView laytext_xiao = (TextView) layout2.findViewById(R.id.laytext_xiao);
				
				
				laytext_xiao.setBackgroundColor(getResources().getColor(R.color.my_item_xiao_bg));
				laytext_xiao.setTextColor(getResources().getColor(R.color.my_item_xiao_txt));
				
				// The image for row j comes from the same position in the image array; a missing
				// entry yields resource id 0.
				layicon.setImageResource(ImgId[i].getResourceId(j, 0));
				layright.setVisibility(View.VISIBLE);
				laytext.setText(mOtherArray[i][j]);
				laytext.setTextColor(Color.parseColor("#5c5c5c"));
				laytext.setTypeface(Typeface.SERIF);
				// Only the second row (j == 1) shows the grey right-hand text; every other row
				// hides it.
				if (j == 1) {
					layright_text.setTextColor(Color.parseColor("#a2a2a2"));
					layright_text.setTextSize(12f);
					layright_text.setVisibility(View.VISIBLE);
					layright_text.setText("1234567890");
				} else {
					layright_text.setVisibility(View.GONE);
				}
				
				// For example, row j = 2 of group 0 gets id 602. AboutItemClickListener switches on
				// these values.
				layout2.setId(10 * i + 600 + j);// 设置一个ID以区分是那个点击事件，组索引*10+600+布局子项索引值，加600以区别与其他的页面布局ID
				layout2.setOnClickListener(new AboutItemClickListener(this, context, layout2, 1000));

				layout1.addView(layout2);

			}
			// 布局属性
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 5, 0, 15);
			layout1.setLayoutParams(layoutParams);

			mainLayout.addView(layout1);
		}
		// Recycled only after the loop, since every getResourceId call above reads from it; it
		// must not be used afterwards.
		array.recycle();

		return mainLayout;
	}
	

}
