package org.obsaza.soft.wifi.view;

import android.view.View;

import org.obsaza.soft.wifi.util.ToastUtil;

/**
 * Click handler for the primary action button on the navigation page.
 * If the user has not yet ticked the agreement checkbox, a toast is shown
 * instructing them to do so. Otherwise message 2001 is sent to the handler
 * when {@link NavigationPageView#agreed} is set, else message 2000.
 */
final class AgreementClickListener implements View.OnClickListener {
    private NavigationPageView page;

    AgreementClickListener(NavigationPageView navigationPage) {
        this.page = navigationPage;
    }

    /**
     * With the box ticked but no handler set, the click is silently ignored. No toast is shown.
     */
    @Override
    public final void onClick(View view) {
        if (!page.agreeCheckBox.isChecked()) {
            ToastUtil.showToast(page.context, "请先同意协议", true);
        } else if (page.handler != null) {
            if (page.agreed) {
                page.handler.sendEmptyMessage(2001);
            } else {
                page.handler.sendEmptyMessage(2000);
            }
        }
    }
}
