/*
 * Builds the about screen. It inflates the layout and appends a list of rows generated from two
 * parallel resource arrays, one of item names and one of item icons. It then sets the header title
 * and wires the back control. Finally it shows the installed version name, or hides the version
 * row when the package lookup fails.
 */
package org.obsaza.soft.wifi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.view.MyLayItem;

public class AboutWiFiActivity extends BaseActivity {
	
	private TextView headText, versionText;
	private LinearLayout backLayout;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before createContentView below, which builds every row view with this context.
		context = this.getBaseContext();
		setContentView(R.layout.wifi_about_layout);
		
		LinearLayout contentView = (LinearLayout) findViewById(R.id.wifi_sethub_content_layout);
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Leaves an 8 pixel gap above the generated list; setMargins takes raw pixels, not dp.
		ps.setMargins(0, 8, 0, 0);
		contentView.addView(createContentView(), ps);
		
		headText = (TextView) findViewById(R.id.sethub_head_text);
		versionText = (TextView) findViewById(R.id.wifi_about_version);
		headText.setText("示例网络工具");
		
		backLayout = (LinearLayout) findViewById(R.id.onback_layout);
		backLayout.setOnClickListener(new BackClickListener(this));
		
		// Stays null if the lookup throws NameNotFoundException, which sends control to the branch
		// that hides the whole version row.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packageInfo != null){
			versionText.setText(packageInfo.versionName);
		}else{
			findViewById(R.id.wifi_about_version_layout).setVisibility(View.GONE);
		}
	}
	
	private View createContentView(){
		int i, j;
		LinearLayout necessary = new LinearLayout(context);
		necessary.setOrientation(LinearLayout.VERTICAL);
		// Wraps the one name array as a single group so that itemsName[i] lines up with icons[i];
		// with one group the outer loop runs once, with i equal to 0.
		String[][] itemsName = { getResources().getStringArray(R.array.aboutwifi_item_layout)};
		TypedArray icon = getResources().obtainTypedArray(R.array.aboutwifi_item_img);
		TypedArray[] icons = icon != null ? new TypedArray[]{ icon } : null;
		for (i = 0; i < itemsName.length; i++) {
			LinearLayout mark = new LinearLayout(context);
			mark.setOrientation(LinearLayout.VERTICAL);
			
			for (j = 0; j < itemsName[i].length; j++) {

				// Each row is created with its own index and the group's row count.
				LinearLayout mainlay = new MyLayItem(context, j, itemsName[i].length);
				ImageView im = (ImageView) mainlay.findViewById(R.id.layicon);
				im.setPadding(5, 5, 5, 5);
				
				ImageView imtwo = (ImageView) mainlay.findViewById(R.id.layright);

				TextView itemTwoText =  (TextView) mainlay.findViewById(R.id.lay_right_text);
				TextView tv = (TextView) mainlay.findViewById(R.id.laytext);
				TextView tvSmall = (TextView) mainlay.findViewById(R.id.laytext_xiao);
				tvSmall.setBackgroundColor(getResources().getColor(R.color.my_item_xiao_bg));
				tvSmall.setTextColor(getResources().getColor(R.color.my_item_xiao_txt));
				// Takes the icon at the same index j as the name; 0 is what getResourceId returns
				// when index j holds no resource.
				im.setImageResource(icons[i].getResourceId(j, 0));
				tv.setText(itemsName[i][j]);
				
				tv.setTextColor(Color.parseColor("#5c5c5c"));
				tv.setTypeface(Typeface.SERIF);
				
				imtwo.setVisibility(View.VISIBLE);
				
				// 第二项显示联系号码
				if (j == 1) {
					itemTwoText.setTextColor(Color.parseColor("#a2a2a2"));
					itemTwoText.setTextSize(12);
					itemTwoText.setVisibility(View.VISIBLE);
					itemTwoText.setText("1000000000");
				} else {
					// All other rows hide the right-hand text entirely rather than leaving it
					// empty.
					itemTwoText.setVisibility(View.GONE);
				}

				// Row ids are 600 plus 10 per group plus the row index, so group 0, row 2 gives
				// 602; they stay distinct while a group has fewer than 10 rows.
				mainlay.setId(10 * i + 600 + j);
				mainlay.setOnClickListener(new ItemClickListener(this, context, mainlay));
				mark.addView(mainlay);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 15);
			mark.setLayoutParams(params);
			necessary.addView(mark);
		}
		return necessary;
	}
	
}
