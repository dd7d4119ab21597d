/*
 * Handles clicks in the report popup; each view gets its own instance, but every instance changes
 * the same ReportPopupWindow fields. The five type rows toggle a selected flag, a highlight colour
 * and a code "1" to "5" in the shared reportTypes list. The submit button checks the connection
 * and the selection, then starts a ReportThread that answers through the popup's resultHandler.
 * The hidden close layer dismisses the popup.
 */
package org.obsaza.soft.wifi.view;

import android.graphics.Color;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.connect.WifiListHeader;
import org.obsaza.soft.wifi.util.ReportThread;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ReportClickListener implements View.OnClickListener {
	private ReportPopupWindow popup;
	ReportClickListener(ReportPopupWindow popup){
		this.popup = popup;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.wifi_report_submit:
			// When the connection check fails, nothing is sent and this listener shows no toast.
			if (WifiListHeader.checkConnectionReady(popup.context)) {
				popup.content = popup.reportEdit.getText().toString();
				// At least one type must be selected before anything is sent.
				if (popup.reportTypes != null && popup.reportTypes.size() > 0) {
					// Only type "5" requires text. The text box is shown only for that type, so
					// other types may be sent with empty content.
					if(popup.reportTypes.contains("5")){
						if (popup.content.equals("")) {
							ToastUtil.show(popup.context, "举报内容不能为空", true);
							return;
						}
					}
					// The thread gets the popup's own reportTypes list object, the same list that
					// ReportResultHandler later clears.
					new ReportThread(
							popup.context,
							popup.reportTypes, 
							popup.content,
							popup.ssid, 
							popup.bssid, 
							popup.resultHandler)
					.start();
				} else {
					ToastUtil.show(popup.context, "请选择举报类型！", true);
				}
			}
			break;
		
		case R.id.radio_layout1:
			// Each row is a toggle: the first click selects it (orange text, code added) and the
			// next click deselects it (black text, code removed). The flag and the list must
			// change together so they stay in step.
			if (!popup.type1Selected) {
				popup.type1Text.setTextColor(Color
						.rgb(255, 97, 0));
				popup.type1Selected = true;
				popup.reportTypes.add("1");
			}else{
				popup.type1Text.setTextColor((Color.BLACK));
				popup.type1Selected = false;
				popup.reportTypes.remove("1");
			}
			break;
		case R.id.radio_layout2:
			if (!popup.type2Selected) {
				popup.type2Text.setTextColor(Color
						.rgb(255, 97, 0));
				popup.type2Selected = true;
				popup.reportTypes.add("2");
			}else{
				popup.type2Text.setTextColor(Color.BLACK);
				popup.type2Selected = false;
				popup.reportTypes.remove("2");
			}
			break;
		case R.id.radio_layout3:
			if (!popup.type3Selected) {
				popup.type3Text.setTextColor(Color
						.rgb(255, 97, 0));
				popup.type3Selected = true;
				popup.reportTypes.add("3");
			}else{
				popup.type3Text.setTextColor(Color.BLACK);
				popup.type3Selected = false;
				popup.reportTypes.remove("3");
			}
			break;
		case R.id.radio_layout4:
			if (!popup.type4Selected) {
				popup.type4Text.setTextColor(Color
						.rgb(255, 97, 0));
				popup.type4Selected = true;
				popup.reportTypes.add("4");
			}else{
				popup.type4Text.setTextColor(Color.BLACK);
				popup.type4Selected = false;
				popup.reportTypes.remove("4");
			}
			break;
		case R.id.radio_layout5:
			// Type 5 also swaps the explanatory text for the input box and its counter.
			// Deselecting hides the box again but leaves the typed text in it.
			if (!popup.type5Selected) {
				popup.type5Text.setTextColor(Color
						.rgb(255, 97, 0));
				popup.type5Selected = true;
				popup.reportTypes.add("5");
				popup.reportEdit.setVisibility(View.VISIBLE);
				popup.textEmsLayout.setVisibility(View.VISIBLE);
				popup.otherRightText.setVisibility(View.GONE);
			}else{
				popup.type5Text.setTextColor(Color.BLACK);
				popup.type5Selected = false;
				popup.reportTypes.remove("5");
				popup.reportEdit.setVisibility(View.GONE);
				popup.textEmsLayout.setVisibility(View.GONE);
				popup.otherRightText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.wifi_report_popup_null:
			popup.dismiss();
			break;
		}
	}
}
