/*
 * Applies results to the credits-exchange screen, chosen by msg.what. Message 1 carries score info
 * as JSON, message 2 comes from WifiInfoTask when its POST returned "-1", and message 4 carries
 * the JSON reply to an exchange request. Every message first sends an org.yidont.gold_action
 * broadcast, whatever its kind. A score update fills scoreText and goldText and derives
 * goldBalance, which ExchangeClickListener and ExchangeTextWatcher check input against. A
 * successful exchange starts fetchTask again and records the amount in exchangedGold, so the next
 * score update can post a notification.
 */
package org.obsaza.soft.wifi.my;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.YiDont.soft.wifi.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.obsaza.soft.wifi.connect.WifiConnectActivity;
import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.NotificationHelper;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ExchangeHandler
        extends Handler
{
    CreditsExchange exchange;

    ExchangeHandler(CreditsExchange exchange)
    {
        this.exchange = exchange;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        Intent goldIntent = new Intent("org.yidont.gold_action");
        goldIntent.putExtra("external", 3331);
        this.exchange.sendBroadcast(goldIntent);
        switch (msg.what) {
            case 1: {
                try {
                    // msg.obj must be a JSON object string with an error field. A missing field
                    // throws JSONException, which is only logged, so the screen stays as it was.
                    JSONObject msgJson = new JSONObject((String)msg.obj);
                    String error = msgJson.getString("error");
                    // Only error 100000 takes this branch. Any other code is handed to
                    // ErrorCodeMessages.
                    if (error.equals(String.valueOf(100000))) {
                        String items = msgJson.getString("items");
                        JSONArray array = new JSONArray(items);
                        // Each item with a non-empty score overwrites scoreText and goldText, so
                        // the last such item wins.
                        for (int i = 0; ; i++) {
                            // The loop exits only through one of the breaks in this block, after
                            // every item has been seen.
                            if (i >= array.length()) {
                                // When no score is known, the numbers stay hidden and only the
                                // bottom image is offered, so the user can fetch again.
                                if (this.exchange.scoreText.equals("")) {
                                    this.exchange.exchangeBody.setVisibility(View.GONE);
                                    this.exchange.frameLayout.setVisibility(View.GONE);
                                    this.exchange.collectText.setVisibility(View.GONE);
                                    this.exchange.bottomImage.setVisibility(View.VISIBLE);
                                    break;
                                }
                                // exchangedGold is "0" unless a message 4 exchange just succeeded.
                                // The notification for that exchange therefore shows once, and
                                // resetting to "0" stops it repeating on later refreshes.
                                if (!this.exchange.exchangedGold.equals("0")) {
                                    String notice = "成功兑换" + this.exchange.exchangedGold + "金币，您目前金币额为：" + this.exchange.goldText;
                                    String appName = this.exchange.context.getResources().getString(R.string.app_name);
                                    NotificationHelper notificationHelper = new NotificationHelper(this.exchange.context);
                                    Intent intent = new Intent();
                                    intent.setClass(this.exchange.context, WifiConnectActivity.class);
                                    notificationHelper.showNotification(intent, appName, notice);
                                    this.exchange.exchangedGold = "0";
                                }

                                this.exchange.exchangeBody.setVisibility(View.VISIBLE);
                                this.exchange.loadingLayout.setVisibility(View.GONE);
                                this.exchange.creditsText.setText(this.exchange.scoreText);
                                // Integer division: a score of 257 gives a goldBalance of 25.
                                int score = Integer.parseInt(this.exchange.scoreText);
                                this.exchange.goldBalance = (score / 10);
                                String gold = String.valueOf(this.exchange.goldBalance);
                                this.exchange.goldNumText.setText(gold);
                                this.exchange.goldInput.setText("");
                                this.exchange.goldInput.setHint("请输入兑换金币数");
                                break;
                            }
                            JSONObject jsonObject = array.getJSONObject(i);
                            // getString throws JSONException when score or gold is missing, which
                            // ends the whole update in the catch below.
                            if ((!jsonObject.getString("score").equals("")) && (jsonObject.getString("score") != null)) {
                                this.exchange.scoreText = jsonObject.getString("score").toString();
                                this.exchange.goldText = jsonObject.getString("gold").toString();
                            }
                        }
                    } else {
                        ErrorCodeMessages.showMessage(this.exchange.context, error, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Brings back the retry view: hides the loading frame and text and shows the bottom
            // image.
            case 2: {
                this.exchange.frameLayout.setVisibility(View.GONE);
                this.exchange.collectText.setVisibility(View.GONE);
                this.exchange.bottomImage.setVisibility(View.VISIBLE);
                return;
            }
            case 4:
                // Keeps the raw reply text on the exchange.
                this.exchange.exchangeReply = ((String)msg.obj);
                try {
                    JSONObject resultJson = new JSONObject(this.exchange.exchangeReply);
                    String error = resultJson.getString("error");
                    if (error.equals(String.valueOf(100000))) {
                        // The hourglass spins for one more second before ClearAnimationTask stops
                        // it. This Handler is tied to the thread handleMessage runs on.
                        new Handler().postDelayed(new ClearAnimationTask(this), 1000L);
                        // Reloading the score lets the message 1 branch read exchangedGold, set
                        // just below, and post the notification.
                        new Thread(this.exchange.fetchTask).start();
                        this.exchange.exchangedGold = this.exchange.goldInput.getText().toString();
                        // The round trip through Integer drops leading zeros, so input "007" is
                        // stored and shown as "7".
                        this.exchange.exchangedGold = String.valueOf(Integer.valueOf(this.exchange.exchangedGold));
                        this.exchange.goldInput.setText("");
                        ToastUtil.showToast(this.exchange.context, "你已成功兑换" + this.exchange.exchangedGold + "金币", true);
                        this.exchange.exchangeButton.setEnabled(true);
                        return;
                    } else if (error.equals(String.valueOf(100308))) {
                        ErrorCodeMessages.showMessage(this.exchange.context, error, true);
                        this.exchange.hourglassImage.clearAnimation();
                        CreditsExchange.showBindPhoneDialog(this.exchange.context, this.exchange);
                        this.exchange.exchangeButton.setEnabled(true);
                    } else {
                        // 100010 gets its own toast instead of the ErrorCodeMessages text.
                        if (error.equals(String.valueOf(100010))) {
                            ToastUtil.showToast(this.exchange.context, "您刚兑换了积分,请稍候再来", true);
                            this.exchange.hourglassImage.clearAnimation();
                            this.exchange.exchangeButton.setEnabled(true);
                        } else {
                            ErrorCodeMessages.showMessage(this.exchange.context, error, true);
                            this.exchange.hourglassImage.clearAnimation();
                            this.exchange.exchangeButton.setEnabled(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.exchange.hourglassImage.clearAnimation();
                    this.exchange.exchangeButton.setEnabled(true);
                }
                break;
        }
    }
}
