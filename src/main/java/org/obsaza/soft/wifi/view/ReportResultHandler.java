/*
 * Receives a report outcome and first resets the form in every case: it clears the text and type
 * list, hides the input box, and turns all five rows black and unselected. msg.what then picks the
 * message. 1 means success, -1 lost network and -2 data error; each of these toasts and dismisses.
 * 2 means empty content and toasts while keeping the popup open. Other codes only reset.
 */
package org.obsaza.soft.wifi.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.obsaza.soft.wifi.util.ToastUtil;

final class ReportResultHandler extends Handler {
	private ReportPopupWindow popup;
	ReportResultHandler(ReportPopupWindow popup){
		this.popup = popup;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		popup.reportEdit.setText("");
		popup.reportEdit.setVisibility(View.GONE);
		popup.textEmsLayout.setVisibility(View.GONE);
		popup.otherRightText.setVisibility(View.VISIBLE);
		popup.reportTypes.clear();
		popup.type1Text.setTextColor(Color.BLACK);
		popup.type2Text.setTextColor(Color.BLACK);
		popup.type3Text.setTextColor(Color.BLACK);
		popup.type4Text.setTextColor(Color.BLACK);
		popup.type5Text.setTextColor(Color.BLACK);
		popup.type1Selected = false;
		popup.type2Selected = false;
		popup.type3Selected = false;
		popup.type4Selected = false;
		popup.type5Selected = false;
		switch (msg.what) {
		case 1:
			popup.dismiss();
			ToastUtil.show(popup.context, "举报成功", true);
			break;
		case -1:
			ToastUtil.show(popup.context, "网络已断开，请重新连接", true);
			popup.dismiss();
			break;
		case -2:
			popup.dismiss();
			ToastUtil.show(popup.context, "数据错误,举报不成功", true);
			break;
		case 2:
			ToastUtil.show(popup.context, "举报内容不能为空", true);
			break;
		default:
			break;
		}
	}
}
