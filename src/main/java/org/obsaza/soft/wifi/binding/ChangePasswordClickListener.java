/*
 * Handles clicks on the password-reset screen by copying its input fields into the shared
 * YiBaoTongWJMiMa object and then asking that object to run a numbered request step. The get-code
 * button checks the phone with isPhoneValid and, if it passes, shows a progress dialog and runs
 * step 1. The save button shows the loading dialog and runs a chain of checks. The first check
 * that fails cancels the dialog, shows a toast and stops. Passing every check with a network
 * available runs step 2.
 */
package org.obsaza.soft.wifi.binding;

import android.app.ProgressDialog;
import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ToastUtil;

final class ChangePasswordClickListener
  implements View.OnClickListener
{
  private YiBaoTongWJMiMa changePwdActivity;

  ChangePasswordClickListener(YiBaoTongWJMiMa changePwd)
  {
    this.changePwdActivity = changePwd;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.wjmm_getcode:
      // The phone is stored before validation, so an invalid number is still kept on the screen
      // object.
      this.changePwdActivity.phone = this.changePwdActivity.phoneEdit.getText().toString();
      if (YiBaoTongWJMiMa.isPhoneValid(this.changePwdActivity, this.changePwdActivity.phoneEdit.getText().toString()))
      {
        this.changePwdActivity.getCodeButton.setText("正在获取");
        this.changePwdActivity.progressDialog = ProgressDialog.show(this.changePwdActivity.context, null, "获取验证码 ，请稍候！", true, false);
        YiBaoTongWJMiMa.requestStep(this.changePwdActivity, 1);
      }
      break;
    case R.id.save_btn:
      // The dialog is shown before any check, so every early exit below must cancel it.
      this.changePwdActivity.loadingDialog.show();
      this.changePwdActivity.yzid = this.changePwdActivity.codeEdit.getText().toString();
      this.changePwdActivity.phone = this.changePwdActivity.phoneEdit.getText().toString();
      this.changePwdActivity.newPassword = this.changePwdActivity.newPasswordEdit.getText().toString();
      this.changePwdActivity.confirmPassword = this.changePwdActivity.confirmPasswordEdit.getText().toString();
      if (this.changePwdActivity.phone.equals(""))
      {
        ToastUtil.show(this.changePwdActivity.context, "手机号码不能为空", true);
        this.changePwdActivity.loadingDialog.cancel();
        break;
      }
      // Only numbers shorter than 11 characters are rejected here; longer input passes on to the
      // next check.
      if (this.changePwdActivity.phone.length() < 11)
      {
        ToastUtil.show(this.changePwdActivity.context, "请输入正确的手机号码", true);
        this.changePwdActivity.loadingDialog.cancel();
        break;
      }
      if (this.changePwdActivity.yzid.equals(""))
      {
        this.changePwdActivity.loadingDialog.cancel();
        ToastUtil.show(this.changePwdActivity.context, "请输入短信验证码", true);
        break;
      }
      // Any save attempted before a response has been recorded is refused, whatever the other
      // fields hold.
      if (this.changePwdActivity.response == null)
      {
        this.changePwdActivity.loadingDialog.cancel();
        ToastUtil.show(this.changePwdActivity.context, "请先发送验证码", true);
        break;
      }
      if (this.changePwdActivity.newPassword.equals(""))
      {
        this.changePwdActivity.loadingDialog.cancel();
        ToastUtil.show(this.changePwdActivity.context, "密码不能为空", true);
        break;
      }
      if (this.changePwdActivity.confirmPassword.equals(""))
      {
        this.changePwdActivity.loadingDialog.cancel();
        ToastUtil.show(this.changePwdActivity.context, "确认密码不能为空", true);
        break;
      }
      // Each field is checked separately, so a 5-character confirmation fails even when the new
      // password has 8 characters.
      if ((this.changePwdActivity.newPassword.length() < 6) || (this.changePwdActivity.confirmPassword.length() < 6))
      {
        this.changePwdActivity.loadingDialog.cancel();
        ToastUtil.show(this.changePwdActivity.context, "密码长度不能小于6位", true);
        break;
      }
      // Earlier checks have already stopped on empty fields, so at this point only a mismatch
      // between the two passwords decides.
      if ((!this.changePwdActivity.newPassword.equals("")) && (!this.changePwdActivity.confirmPassword.equals("")) && (!this.changePwdActivity.newPassword.equals(this.changePwdActivity.confirmPassword)))
      {
        this.changePwdActivity.loadingDialog.cancel();
        ToastUtil.show(this.changePwdActivity.context, "两次输入的密码不相同,请重新输入密码", true);
        break;
      }
      // If either password fails isLegalPassword, control skips to the illegal-character toast at
      // the end of the case.
      if ((YiBaoTongWJMiMa.isLegalPassword(this.changePwdActivity.newPassword)) && (YiBaoTongWJMiMa.isLegalPassword(this.changePwdActivity.confirmPassword)))
      {
        if ((!YiBaoTongWJMiMa.containsChinese(this.changePwdActivity.newPassword)) && (!YiBaoTongWJMiMa.containsChinese(this.changePwdActivity.confirmPassword)))
        {
          if (AppUtils.isNetworkAvailable(this.changePwdActivity.context))
            YiBaoTongWJMiMa.requestStep(this.changePwdActivity, 2);
          else {
            this.changePwdActivity.loadingDialog.cancel();
            ToastUtil.show(this.changePwdActivity.context, "网络异常,请稍后重试", true);
          }
          break;
        }
        this.changePwdActivity.loadingDialog.cancel();
        ToastUtil.show(this.changePwdActivity.context, "密码中含有中文", true);
        break;
      }
      this.changePwdActivity.loadingDialog.cancel();
      ToastUtil.show(this.changePwdActivity.context, "密码中含有非法字符", true);
      break;
    default:
      break;
    }
  }
}
