/*
 * Handles the clickable views of the credits-exchange screen, chosen by view id. The back area
 * finishes the activity with a slide transition. The exchange button validates the typed gold
 * amount and sends a score_exchange request. The bottom image restarts fetchTask.
 * ExchangeHttpCallback forwards the request's reply as message 4 to exchange.updateHandler, and
 * that is where the button is enabled again and the hourglass stopped. The button therefore stays
 * disabled between sending and the reply. All state read and written here lives on the shared
 * CreditsExchange.
 */
package org.obsaza.soft.wifi.my;

import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.DebouncedClickListener;
import org.obsaza.soft.wifi.util.ReportSender;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ExchangeClickListener extends DebouncedClickListener {
    CreditsExchange exchange;

    ExchangeClickListener(CreditsExchange exchange, long interval)
    {
        super(1000L);
        this.exchange = exchange;
    }

    @Override
    public final void onViewClick(View view) {
        switch (view.getId()){
            case R.id.onback_LinearLayout: {
                this.exchange.finish();
                this.exchange.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            }
            case R.id.exchange: {
                // Checks run in order: empty, zero, over the balance, the AppUtils.isNetworkAvailable check, then a
                // bound phone. The first check that fails shows its message and returns.
                String input = this.exchange.goldInput.getText().toString();
                if (input.equals("")) {
                    ToastUtil.showToast(this.exchange.context, "请输入兑换数", true);
                    return;
                }
                // The number is only validated here; the request sends the field text as typed.
                // For example, input "05" parses to 5, passes the zero check, and is sent as "05".
                int amount = Integer.parseInt(input);
                if (amount == 0) {
                    ToastUtil.showToast(this.exchange.context, "兑换数不能为0", true);
                    return;
                }
                // ExchangeHandler derives the gold balance goldBalance as score / 10.
                if (amount > this.exchange.goldBalance) {
                    ToastUtil.showToast(this.exchange.context, "兑换不了这么多", true);
                    return;
                } else if (AppUtils.isNetworkAvailable(this.exchange.context)) {
                    if ((this.exchange.phoneNum == null) || (this.exchange.phoneNum.equals(""))) {
                        CreditsExchange.showBindPhoneDialog(this.exchange.context, this.exchange);
                        return;
                    } else {
                        // If rotateAnimation is null no spinner runs, but the button is still
                        // disabled.
                        if (this.exchange.rotateAnimation != null)
                            this.exchange.hourglassImage.startAnimation(this.exchange.rotateAnimation);
                        this.exchange.exchangeButton.setEnabled(false);
                        // Falls back to null when WiFi_sign was never stored, and the value goes
                        // into the map as is.
                        String sign = this.exchange.wifiConfig.getString("WiFi_sign", null);
                        String num = this.exchange.goldInput.getText().toString();
                        String url = ApiUrls.getUserInfoUrl();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("act", "score_exchange");
                        map.put("num", num);
                        map.put("sign", sign);
                        // The callback holds this listener so it can reach exchange.updateHandler
                        // and the context.
                        new ReportSender().sendReport(url, map, new ExchangeHttpCallback(this));
                        return;
                    }
                } else {
                    ToastUtil.showToast(this.exchange.context, "网络已断开，请重新连接", true);
                    return;
                }
            }
            case R.id.bottom_img: {
                // The loading frame replaces the bottom image while the task runs.
                this.exchange.frameLayout.setVisibility(View.VISIBLE);
                this.exchange.collectText.setVisibility(View.VISIBLE);
                this.exchange.bottomImage.setVisibility(View.GONE);
                this.exchange.collectText.setText("继续加载..");
                // fetchTask runs on a new thread, off the UI thread. Message 2 in ExchangeHandler
                // brings back the bottom image and hides this loading frame.
                new Thread(this.exchange.fetchTask).start();
                break;
            }
        }
    }
}
