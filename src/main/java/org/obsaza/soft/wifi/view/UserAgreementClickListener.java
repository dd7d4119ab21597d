package org.obsaza.soft.wifi.view;

import android.content.Intent;
import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

final class UserAgreementClickListener implements View.OnClickListener {

    /**
     * The parent object.
     */
    private NavigationPageView owner;

    /**
     * Constructor.
     *
     * @param owner The parent object.
     */
    UserAgreementClickListener(final NavigationPageView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        // The agreement page opens only when AppUtils.isNetworkAvailable(owner.context) returns true. Otherwise a
        // toast is shown and nothing starts.
        if (AppUtils.isNetworkAvailable(owner.context)) {
            final Intent intent = new Intent();
            intent.setClass(owner.context, WebViewUtil.class);
            intent.putExtra("title", "用户服务协议");
            intent.putExtra("url", ApiUrls.getAgreementUrl());
            // The new-task flag lets startActivity work when owner.context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);
        } else {
            ToastUtil.show(owner.context, "网络已断开,请重新连接", true);
        }
    }

}
