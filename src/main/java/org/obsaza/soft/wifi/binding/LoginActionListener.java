/*
 * Routes the login screen's clicks. The forgot-password link asks the screen's callback to switch
 * pages with a map whose "key" entry names the page. The login button needs both trimmed fields to
 * be non-empty before it shows the loading dialog and calls login. The eye icon flips eyeState
 * between 1 and 2, swapping the icon and the password field's input type.
 */
package org.obsaza.soft.wifi.binding;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ToastUtil;

final class LoginActionListener
  implements View.OnClickListener
{
  private YiBaoTongLogin loginActivity;

  LoginActionListener(YiBaoTongLogin login)
  {
    this.loginActivity = login;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    // The callback picks the target page by the "key" entry alone.
    case R.id.yibaotong_wjmm:
    {
      Map<String, String> params = new HashMap<String, String>();
      params.put("key", "yibaotongwjmima");
      this.loginActivity.callback.switchPage(params);
      break;
    }
    case R.id.yibaotong_login:
    {
      // Trimming means input that holds only spaces counts as empty and is refused.
      String account = this.loginActivity.accountEdit.getText().toString().trim();
      String password = this.loginActivity.passwordEdit.getText().toString().trim();
      if ((account.equals("")) || (password.equals("")))
      {
        ToastUtil.show(this.loginActivity.context, "帐号或密码为空!", true);
        break;
      }
      // LoginRequestCallback dismisses this dialog when the request succeeds or fails.
      this.loginActivity.loadingDialog.show();
      this.loginActivity.login(account, password);
      break;
    }
    case R.id.login_eyes_lay:
      // Toggles the password between visible (1 -> 2) and hidden (2 -> 1)
      if (this.loginActivity.eyeState == 1)
      {
        this.loginActivity.eyeIcon.setImageResource(R.drawable.wifi_dialog_yan_black);
        // The visible-password variation shows the password in plain text.
        this.loginActivity.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Puts the cursor back at the end of the text after the input type changes.
        Editable text = this.loginActivity.passwordEdit.getText();
        Selection.setSelection(text, text.length());
        this.loginActivity.eyeState = (1 + this.loginActivity.eyeState);
        break;
      }
      // Any eyeState other than 1 or 2 leaves the field and icon unchanged.
      if (this.loginActivity.eyeState == 2)
      {
        this.loginActivity.eyeIcon.setImageResource(R.drawable.wifi_dialog_yan_gray);
        // The text class with the password variation masks the password again.
        this.loginActivity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Editable text = this.loginActivity.passwordEdit.getText();
        Selection.setSelection(text, text.length());
        this.loginActivity.eyeState = 1;
      }
      break;
    default:
      break;
    }
  }
}
