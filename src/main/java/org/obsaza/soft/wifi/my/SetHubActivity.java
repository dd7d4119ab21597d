/*
 * Builds a settings screen from four string-array sections, each paired by index with an icon
 * array, and turns every entry into a MyLayItem row with a coded id and its own click listener.
 * Rows in the last section swap their arrow for a checkbox tied to the "showNews" preference, and
 * all of those checkboxes share one toggle listener. onCreate opens the preferences before
 * building the content, because the checkbox rows read them while they are built. It also saves
 * "showNews" back with its default of true, so the key is stored from the first visit on.
 */
package org.obsaza.soft.wifi.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.view.MyLayItem;

public class SetHubActivity extends BaseActivity {
	SharedPreferences prefs;
	private Context context;
	private LinearLayout backLayout;
	private TextView headText;
	/**
	 * Created once at field initialisation with this activity and attached to every checkbox row,
	 * so any handling it does applies to all of them.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new NewsToggleListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;
		setContentView(R.layout.wifi_sethub_layout);
		// A private preferences file; the news setting is read from it here and in the
		// section list.
		this.prefs = getSharedPreferences("wifiinfo", Context.MODE_PRIVATE);

		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.wifi_sethub_content_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		// Needs prefs to be set first, because the last section reads "showNews" while its rows
		// are built.
		contentLayout.addView(buildContentView(), params);

		this.headText = ((TextView) findViewById(R.id.sethub_head_text));
		this.headText.setText("设置中心");

		this.backLayout = ((LinearLayout) findViewById(R.id.onback_layout));
		this.backLayout.setOnClickListener(new CloseListener(this));

		// Reads with a default of true and writes the value straight back, so the key exists after
		// the first open; commit stores it before onCreate goes on.
		boolean showNews = this.prefs.getBoolean("showNews", true);
		this.prefs.edit().putBoolean("showNews", showNews).commit();

		LinearLayout layout = (LinearLayout) findViewById(R.id.statusbar_layout);
		new StatusBarHelper().applyTopPadding(this, layout, R.color.C_DB3412);
	}

	private View buildContentView() {
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);

		String[][] aryText = {
				getResources().getStringArray(R.array.sethub_item_layout1),
				getResources().getStringArray(R.array.sethub_item_layout2),
				getResources().getStringArray(R.array.sethub_item_layout3),
				getResources().getStringArray(R.array.sethub_item_layout4) };

		TypedArray ta1 = getResources().obtainTypedArray(
				R.array.my_seticontest1);
		TypedArray ta2 = getResources().obtainTypedArray(
				R.array.my_seticontest2);
		TypedArray ta3 = getResources().obtainTypedArray(
				R.array.my_seticontest3);
		TypedArray ta4 = getResources().obtainTypedArray(
				R.array.my_seticontest4);
		TypedArray[] icons = ta1 != null && ta2 != null && ta3 != null ? new TypedArray[] {
				ta1, ta2, ta3, ta4 } : null;

		// The outer index picks both the string array and the icon array, so each section's icon
		// array must have at least as many entries as its text array.
		for (int i = 0; i < aryText.length; i++) {
			LinearLayout sectionLayout = new LinearLayout(this.context);
			sectionLayout.setOrientation(LinearLayout.VERTICAL);
			for (int j = 0; j < aryText[i].length; j++) {

				LinearLayout item = new MyLayItem(this.context, j,
						aryText[i].length);
				ImageView icon = (ImageView) item.findViewById(R.id.layicon);
				icon.setPadding(5, 5, 5, 5);
				ImageView right = (ImageView) item.findViewById(R.id.layright);

				TextView rightText = (TextView) item
						.findViewById(R.id.lay_right_text);
				// The right-hand text is hidden on every row; only the arrow or the checkbox
				// shows.
				rightText.setVisibility(View.GONE);

				TextView text = (TextView) item.findViewById(R.id.laytext);
				TextView extraText = (TextView) item
						.findViewById(R.id.laytext_xiao);
				extraText.setBackgroundColor(getResources().getColor(
						R.color.my_item_xiao_bg));
				extraText.setTextColor(getResources().getColor(
						R.color.my_item_xiao_txt));

				// getResourceId falls back to 0 when index j holds no resource id.
				icon.setImageResource(icons[i].getResourceId(j, 0));
				text.setText(aryText[i][j]);
				text.setTextColor(Color.parseColor("#5c5c5c"));
				text.setTypeface(Typeface.SERIF);

				right.setVisibility(View.VISIBLE);

				// The last section shows a checkbox for the news setting
				if ((i == aryText.length - 1)) {
					right.setVisibility(View.GONE);
					CheckBox checkBox = (CheckBox) item
							.findViewById(R.id.laybox);
					checkBox.setVisibility(View.VISIBLE);
					// The box is inverted against the preference: ticked means "showNews" is
					// false, and a new install starts unticked because the default is true.
					checkBox.setChecked(!this.prefs.getBoolean("showNews",
							true));
					checkBox.setOnCheckedChangeListener(this.checkedListener);
				}

				// Item id encodes section and position: 600 + section * 10 + index
				item.setId((i * 10) + 600 + j);
				item.setOnClickListener(new SetHubItemClickListener(context, item,
						1000L));

				sectionLayout.addView(item);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels: 5 above each section and 15 below, which spaces the groups
			// apart.
			params.setMargins(0, 5, 0, 15);
			sectionLayout.setLayoutParams(params);
			layout.addView(sectionLayout);
		}

		return layout;
	}
}
