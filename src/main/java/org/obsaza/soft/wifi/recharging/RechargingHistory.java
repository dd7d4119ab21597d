/*
 * Loads the user's recharge records from the server with a "my_charge" request signed with the
 * stored sign, turns each item into a map in listItem and shows them through the inner adapter. A
 * delete mode shows a checkbox on each row and a bottom bar. Row clicks, select-all and the top
 * button keep each map's "flag" entry and selectedCount in step, and dataChanged redraws the rows
 * and relabels the delete button. Deleting joins the flagged ids into a comma list, asks for
 * confirmation, sends "del_charge" and, on success, drops the flagged rows locally. The outcome of
 * the load is handed to handler by numeric message code.
 */
package org.obsaza.soft.wifi.recharging;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.base.BaseActivity;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ConfigPrefs;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.PrefsProvider;
import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.util.StatusBarHelper;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.view.MessageDialog;

/**
 * Shows the user's phone recharge history. The top-right button switches delete mode on and off.
 * Each row's selection is kept as the "flag" entry of its map, and selectedCount holds how many rows are
 * selected.
 */
public class RechargingHistory extends BaseActivity {
	private Context mContext;
	ListView mListView;// 充值列表
	BillAdapter adapter;// 充值适配器
	LinearLayout bill_layout;// 充值底部布局
	Button bill_button;// 删除按钮
	CheckBox allcheck;// 全选按钮
	ConfigPrefs mSpWiFiInfo;
	private ImageView nothing;// 没有进行话费充值时，没有消息记录
	ImageView rightDelBtn;
	/***
	 * 封装当前充值信息的arraylist-集合
	 **/
	List<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	/**
	 * result keeps the raw body of the last list response; selectedIds holds the comma-joined ids
	 * of the pending delete request.
	 */
	String result = "", selectedIds = "";
	boolean deleteMode = false;// 用来判断是否处于删除状态
	int selectedCount = 0; // 计算 选中状态多少个

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getBaseContext();

		setContentView(R.layout.hua_fei_bill);

		// Must be set before initOnclick, which reads the sign from it to build the list request.
		mSpWiFiInfo = new PrefsProvider(mContext).getConfigPrefs();
		// initView must run first, because initOnclick attaches listeners to the views it looks
		// up.
		initView();
		initOnclick();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// The tag is the ViewHolder that getView attaches to each row view, so every row
				// view carries one.
				BillAdapter.ViewHolder holder = (BillAdapter.ViewHolder) view.getTag();
				// The box is flipped first so its new state decides the flag. Outside delete mode
				// only the hidden box flips; flags and the count stay the same, and the next
				// getView sets the box back from flag.
				holder.check.toggle();

				if (deleteMode) {
					if (holder.check.isChecked()) {
						listItem.get(position).put("flag", true);
						selectedCount += 1;
					} else {
						listItem.get(position).put("flag", false);
						selectedCount -= 1;
					}
				}
				// For example, two checked rows give the label "删除(2)"; zero falls back to the
				// plain label.
				if (selectedCount != 0) {
					bill_button.setText("删除(" + selectedCount + ")");
				} else
					bill_button.setText("删   除");
				// Select-all follows the count and is checked exactly when selectedCount equals the row
				// count.
				if (selectedCount == listItem.size())
					allcheck.setChecked(true);
				else
					allcheck.setChecked(false);
			}
		});
	}

	public void initView() {
		findViewById(R.id.fram_bill);
		nothing = (ImageView) findViewById(R.id.no_bill_image);

		rightDelBtn = (ImageView) findViewById(R.id.recharging_history_delbtn);
		// Hidden until a non-empty list arrives; handler case 1 shows it.
		rightDelBtn.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.bill_listview);
		findViewById(R.id.cb_back).setOnClickListener(btnClick);
		allcheck = (CheckBox) findViewById(R.id.bill_checkBox1);
		bill_button = (Button) findViewById(R.id.bill_button1);
		bill_button.setText("删   除");
		bill_layout = (LinearLayout) findViewById(R.id.bill_layout);
		LinearLayout mStatusBar = (LinearLayout) findViewById(R.id.statusbar_layout);
		StatusBarHelper statusBarHelper = new StatusBarHelper();
		statusBarHelper.applyTopPadding(this, mStatusBar, R.color.C_DB3412);

	}

	public void initOnclick() {
		// The adapter is attached while listItem is still empty; rows appear once handler case 1
		// attaches it again after the load.
		adapter = new BillAdapter(this);
		mListView.setAdapter(adapter);
		rightDelBtn.setOnClickListener(btnClick);
		allcheck.setOnClickListener(btnClick);
		bill_button.setOnClickListener(btnClick);

		String qiFeiUrl = ApiUrls.getRechargeHomeUrl();
		String sign = mSpWiFiInfo.getWifiSign();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "my_charge");
		params.put("sign", sign);
		new ReportSender().sendReport(qiFeiUrl, params, new ReportListener() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					result = responseInfo.result;
					JSONObject parentJson = new JSONObject(result);
					String error = parentJson.getString("error");
					// The error field is read as a string, so it is compared with the string form
					// of 100000; that code is the only one on which items are parsed.
					if (error.equals(String.valueOf(100000))) {
						JSONArray jsonArray = parentJson.getJSONArray("items");

						StringBuilder sb2 = new StringBuilder();
						// Each item must have all six keys, or getString throws; the JSONException
						// is caught below and nothing is posted to handler, so the screen stays as
						// it was.
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							JSONObject item = jsonArray.getJSONObject(i);
							map.put("id", item.getString("id"));
							map.put("phone", item.getString("phone"));
							map.put("money", item.getString("money"));
							map.put("time", item.getString("time"));
							map.put("status", item.getString("status"));
							map.put("type", item.getString("type"));
							// Every row starts unselected, which matches selectedCount starting at
							// 0.
							map.put("flag", false);
							listItem.add(map);
						}
						// Case 1 shows the list; the message object is not read there.
						Message msgq = Message.obtain();
						msgq.obj = sb2;
						msgq.what = 1;
						handler.sendMessage(msgq);
					} else if (error.equals(String.valueOf(100004))) {// 暂无充值信息
						Message msg = Message.obtain();
						msg.obj = error;
						msg.what = 3;
						handler.sendMessage(msg);
					} else {// 其他错误
						Message msg = Message.obtain();
						msg.obj = error;
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.show(getApplication(), "网络异常,请稍后重试", true);
			}
		});
	}

	/**
	 * Built with a 1000 ms interval; the back, delete-mode, select-all and delete buttons all
	 * share this listener.
	 */
	private DebouncedClickListener btnClick = new DebouncedClickListener(1000L) {
		@Override
		public void onViewClick(View v) {
			switch (v.getId()) {
				case R.id.cb_back:
					finish();
					break;
				case R.id.recharging_history_delbtn:
					// Flips delete mode and shows or hides the bottom bar to match.
					if (!deleteMode) {
						deleteMode = true;
						bill_layout.setVisibility(View.VISIBLE);
					} else {
						deleteMode = false;
						bill_layout.setVisibility(View.GONE);
					}
					// The selection is cleared on entering and on leaving, so a new delete session
					// always starts with nothing selected.
					clearSelection();

					// Redraws so getView shows or hides each row's checkbox for the new mode.
					dataChanged();
					break;
				case R.id.bill_checkBox1: // 全选 跟反选
					// The click has already flipped the box, so its new state decides between all
					// and none, and selectedCount is set to match.
					if (allcheck.isChecked()) {
						// For example, with 5 rows selectedCount becomes 5 and the label reads
						// "删除(5)".
						selectedCount = listItem.size();
						allcheck.setChecked(true);
					} else {
						selectedCount = 0;
						allcheck.setChecked(false);
					}
					// Every row's flag is set to the box state, so the count set above matches the
					// flags.
					for (int i = 0; i < listItem.size(); i++) {
						listItem.get(i).put("flag", allcheck.isChecked());
					}
					dataChanged();
					break;
				case R.id.bill_button1: // 删除
					showAlertDialog();
					break;
			}
		}
	};



	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Attaching the adapter again makes the list redraw with the rows just parsed.
				case 1:
					rightDelBtn.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.VISIBLE);
					mListView.setAdapter(adapter);
					break;
				// Any code other than 100000 and 100004 lands here; the delete button stays hidden
				// and a message for the code is shown.
				case 2:
					rightDelBtn.setVisibility(View.GONE);
					ErrorCodeMessages.showError(getBaseContext(), msg.obj.toString());
					break;
				case 3:// 暂无话费充值
					showEmptyView();
					break;

				// Posted only by a failed delete response.
				case 4:
					ErrorCodeMessages.showError(getBaseContext(), msg.obj.toString());
					// selectedIds builds up with +=, so it is cleared here to keep failed ids out of the
					// next delete request.
					selectedIds = "";
					break;
			}
		};
	};

	public void showEmptyView() {
		// Reached on code 100004 and from dataChanged once the last row is deleted; it hides the
		// list and both delete controls and shows the placeholder image.
		mListView.setVisibility(View.GONE);
		nothing.setVisibility(View.VISIBLE);
		rightDelBtn.setVisibility(View.GONE);
		bill_layout.setVisibility(View.GONE);// 隐藏删除view
	}

	// 恢复状态
	public void clearSelection() {
		// Resets only the flags, select-all and the count; callers call dataChanged afterwards to
		// redraw.
		for (int i = 0; i < listItem.size(); i++) {
			listItem.get(i).put("flag", false);
		}
		allcheck.setChecked(false);
		selectedCount = 0;
	}
	
	public void showAlertDialog() {
		// With no row selected only a toast is shown and no request is made.
		if (selectedCount != 0) {
			selectedIds = "";
			// For example, if the rows with ids 7 and 9 are flagged the loop builds "7,9," and the
			// substring below trims it to "7,9".
			for (int i = 0; i < listItem.size(); i++) {
				// The cast holds because every map gets a Boolean flag when it is parsed.
				if ((Boolean) listItem.get(i).get("flag")) {
					String id = listItem.get(i).get("id").toString();
					selectedIds += id + ",";
				}
			}
			selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
			Log.e("str", selectedIds);
			final MessageDialog dialog = new MessageDialog(this, R.style.dialog2);
			// 设置会话框的内容
			dialog.setTitle("温馨提示");
			dialog.setMessage("您确定要删除" + selectedCount + "条历史充值账单记录？                                                    ");
			dialog.setPositiveText("确定");
			dialog.setNegativeText("取消");
			// The back key cannot cancel the dialog, but a touch outside it can.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(true); // 点击对话框外部取消对话框显示
			dialog.show();
			dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String cost_record_url = ApiUrls.getRechargeBaseUrl();
					String sign = mSpWiFiInfo.getWifiSign();
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("act", "del_charge");
					params.put("sign", sign);
					// selectedIds is read when confirm is clicked, so it carries the ids gathered
					// when the dialog opened.
					params.put("ids", selectedIds);
					new ReportSender().sendReport(cost_record_url, params, new ReportListener() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject parentJson = new JSONObject(responseInfo.result);
								String error = parentJson.getString("error");
								if (error.equals(String.valueOf(100000))) {

									// Removing through the iterator lets flagged rows be dropped
									// while the list is being walked.
									for (Iterator<HashMap<String, Object>> it = listItem.iterator(); it.hasNext();) {
										HashMap<String, Object> item = it.next();
										if ((Boolean) item.get("flag")) {
											it.remove();
										}
									}
									// Resetting the count before dataChanged restores the plain
									// label, and dataChanged shows the empty view if no rows
									// remain.
									selectedCount = 0;
									dataChanged();
								} else {
									// On a rejected delete the rows stay, and handler case 4 shows
									// the code and clears selectedIds.
									Message msg = Message.obtain();
									msg.obj = error;
									msg.what = 4;
									handler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtil.show(getApplication(), "操作失败", true);
						}

					});
					deleteMode = true;
					// The dialog closes right after the request is sent, without waiting for the
					// response.
					dialog.dismiss();
				}
			});
			dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		} else {
			ToastUtil.show(getBaseContext(), "没有选择要删除的账单", true);
		}
	}

	/**
	 * Redraws the rows, keeps the delete button label in step with selectedCount, and shows the empty view
	 * once the list is empty.
	 */
	final void dataChanged() {
		adapter.notifyDataSetChanged();
		if (selectedCount == 0) {
			bill_button.setText("删   除");
		} else {
			bill_button.setText("删除(" + selectedCount + ")");
		}
		if (listItem.size() == 0) {
			showEmptyView();
		}
	}

	class BillAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public BillAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// An empty or null list yields zero rows.
			return listItem != null ? listItem.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// A new row view is inflated only when none is offered for reuse; the holder in its
			// tag avoids looking up the child views again.
			if(view == null){
				view = inflater.inflate(R.layout.huafeibill_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.bill_item_imageView1);
				holder.time = (TextView) view.findViewById(R.id.bill_time);
				holder.phone = (TextView) view.findViewById(R.id.bill_detail);
				holder.money = (TextView) view.findViewById(R.id.bill_money);
				holder.status = (TextView) view.findViewById(R.id.bill_status);
				holder.check = (CheckBox) view.findViewById(R.id.bill_checkbox);

				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
				
			// The type code picks the icon and the carrier label placed before the time; any other
			// code gets the fallback icon and "未知类型".
			if (listItem.get(position).get("type").toString().equals("SHKC")) {// 移动
				holder.imageView.setBackgroundResource(R.drawable.yidong);// 设置背景
				holder.time.setText("中国移动" + "  " + listItem.get(position).get("time").toString());
			} else if (listItem.get(position).get("type").toString().equals("SHKC_CU")) { // 联通
				holder.imageView.setBackgroundResource(R.drawable.liantong);
				holder.time.setText("中国联通" + "  " + listItem.get(position).get("time").toString());
			} else if (listItem.get(position).get("type").toString().equals("SHKC_CT")) { // 电信
				holder.imageView.setBackgroundResource(R.drawable.dianxin);
				holder.time.setText("中国电信" + "  " + listItem.get(position).get("time").toString());
			} else {
				holder.time.setText("未知类型" + "  " + listItem.get(position).get("time").toString());
				holder.imageView.setBackgroundResource(R.drawable.cz_wyys);
			}
			holder.phone.setText(listItem.get(position).get("phone").toString());
			// The amount is shown as spent, for example money "10" reads "-10金币".
			holder.money.setText("-" + listItem.get(position).get("money").toString() + "金币");
			// contains is used, not equals, so any status with a 1 in it reads as in progress
			// before the check for 2.
			if (listItem.get(position).get("status").toString().contains("1")) {
				holder.status.setText("正在充值");
				holder.status.setTextColor(Color.parseColor("#7e7e7e"));
			} else if (listItem.get(position).get("status").toString().contains("2")) {
				holder.status.setText("充值成功");
			} else {
				holder.status.setText("充值失败");
				holder.status.setTextColor(Color.RED);
			}
			// The checkbox is shown only in delete mode, so dataChanged switches it for every
			// visible row.
			if (deleteMode) {
				holder.check.setVisibility(View.VISIBLE);
			} else {
				holder.check.setVisibility(View.GONE);
			}
			// Recycled views keep their old check state, so it is set from flag on every bind.
			holder.check.setChecked((Boolean) listItem.get(position).get("flag"));
			return view;
		}

		class ViewHolder {
			TextView time;
			TextView phone;
			TextView money;
			TextView status;
			ImageView imageView;// 充值图标，分为移动、电信、联通
			CheckBox check;
		}
	}

}
