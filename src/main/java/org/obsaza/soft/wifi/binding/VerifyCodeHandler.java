/*
 * Reacts to the outcome of a verification-code request on the password-reset screen. Every message
 * first closes the progress dialog opened by the get-code click and sends a broadcast. The code in
 * message.what then decides which toast appears and what label the get-code button shows.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.util.ErrorCodeMessages;
import org.obsaza.soft.wifi.util.ToastUtil;

final class VerifyCodeHandler extends Handler
{
  private YiBaoTongWJMiMa changePwdActivity;

  VerifyCodeHandler(YiBaoTongWJMiMa changePwd)
  {
    this.changePwdActivity = changePwd;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (this.changePwdActivity.progressDialog.isShowing())
      this.changePwdActivity.progressDialog.dismiss();
    // This broadcast goes out for every message, including codes the switch below ignores.
    Intent intent = new Intent("org.yidont.gold_action");
    intent.putExtra("external", 3331);
    this.changePwdActivity.context.sendBroadcast(intent);
    switch (message.what)
    {
    // For this code message.obj must be a String. The countdown stops, the phone field is locked,
    // the code field and button are re-enabled, and ErrorCodeMessages shows the text.
    case 1111:
      this.changePwdActivity.countdownTimer.cancel();
      this.changePwdActivity.phoneEdit.setEnabled(false);
      this.changePwdActivity.codeEdit.setEnabled(true);
      this.changePwdActivity.getCodeButton.setText("重新验证");
      this.changePwdActivity.getCodeButton.setClickable(true);
      ErrorCodeMessages.showMessage(this.changePwdActivity.getActivity(), (String)message.obj, true);
      break;
    case 100108:
      ToastUtil.show(this.changePwdActivity.getActivity(), "该号码已经被绑定", true);
      this.changePwdActivity.getCodeButton.setText("号码已绑");
      break;
    case 100402:
      ToastUtil.show(this.changePwdActivity.getActivity(), "获取验证码失败，请90秒之后再次获取", true);
      this.changePwdActivity.getCodeButton.setText("重新验证");
      break;
    case 100404:
      ToastUtil.show(this.changePwdActivity.getActivity(), "验证码写入失败", true);
      this.changePwdActivity.getCodeButton.setText("获取失败");
      break;
    case 100405:
      ToastUtil.show(this.changePwdActivity.getActivity(), "您今天获取验证码的次数超过五次，请明天再试", true);
      this.changePwdActivity.getCodeButton.setText("超过次数");
      break;
    // Unlisted codes only get the dialog dismissal and broadcast above.
    default:
      break;
    }
  }
}
