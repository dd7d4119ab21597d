/*
 * Handles the three buttons of the unbind code step: requesting an SMS code, opening the terms
 * page, and confirming. Confirming passes the typed code to ui.callback.switchPage with key
 * "unstartbingding". UnBindingStartNavigator then shows the finish fragment with that code.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Intent;
import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

final class UnBindCodeClickListener implements View.OnClickListener {

    private UnBindCodeUI ui;

    UnBindCodeClickListener(UnBindCodeUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_contastbinding_getcode://验证码
                // The text is unclickable while UnBindCodeCountdownTimer runs, so this guard
                // blocks a second request during the 90 second wait.
                if (UnBindCodeUI.isPhoneValid(ui, ui.phone) && ui.getCodeText.isClickable()) {
                    UnBindCodeUI.requestUnbindCode(ui);
                    ui.getCodeText.setText("正在获取");
                }
                break;
            case R.id.nr_tiaokuai://协议
                // The terms page opens only when a network is available; otherwise a toast is
                // shown.
                if (AppUtils.isNetworkAvailable(ui.context)) {
                    Intent intent = new Intent(ui.context, WebViewUtil.class);
                    intent.putExtra("url", ApiUrls.getBindingRuleUrl());
                    ui.startActivity(intent);
                } else {
                    ToastUtil.showToast(ui.context, "网络异常,请稍后重试", true);
                }
                break;
            case R.id.contastphone://确定
                // verifyId is overwritten even when the checks below reject the input.
                ui.verifyId = ui.codeEdit.getText().toString();
                if (ui.codeEdit.getText().toString().equals("")) {
                    ToastUtil.showToast(ui.context, "请输入短信验证码", true);
                } else if (!ui.agreeCheckBox.isChecked()) {
                    ToastUtil.showToast(ui.context, "请先同意使用条款", true);
                } else {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("key", "unstartbingding");
                    param.put("code", ui.verifyId);
                    ui.callback.switchPage(param);
                }
                break;
        }
    }
}
