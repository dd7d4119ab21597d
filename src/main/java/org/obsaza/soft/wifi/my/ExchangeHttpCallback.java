/*
 * Brings the exchange HTTP result back to the screen. A successful response body goes as message 4
 * to the exchange's updateHandler, where ExchangeHandler parses it. A failure only shows a
 * network-error toast. It reaches the CreditsExchange through the ExchangeClickListener that
 * created it.
 */
package org.obsaza.soft.wifi.my;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ExchangeHttpCallback
        implements ReportListener
{
    private ExchangeClickListener clickListener;

    ExchangeHttpCallback(ExchangeClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public final void onSuccess(ResponseInfo<String> responseInfo)
    {
        Message message = new Message();
        message.obj = responseInfo.result;
        message.what = 4;
        this.clickListener.exchange.updateHandler.sendMessage(message);
    }

    @Override
    public final void onFailure(HttpException exception, String hintMessage) {
        ToastUtil.showToast(this.clickListener.exchange.context, "网络异常,请稍后重试", true);
    }
}
