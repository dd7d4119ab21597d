/*
 * Warns on the password-reset screen when a message reports a password length in the int under
 * "number" in its data; 14 passes silently, 15 or more shows a toast.
 */
package org.obsaza.soft.wifi.binding;

import android.os.Handler;
import android.os.Message;

import org.obsaza.soft.wifi.util.ToastUtil;

final class PasswordLengthHandler extends Handler
{
  private YiBaoTongWJMiMa changePwdActivity;

  PasswordLengthHandler(YiBaoTongWJMiMa changePwd)
  {
    this.changePwdActivity = changePwd;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.getData().getInt("number") >= 15)
      ToastUtil.show(this.changePwdActivity.context, "密码长度不能超过15", true);
  }
}
