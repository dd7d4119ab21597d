/*
 * Takes the result of the login request for YiBaoTongLogin and dismisses the loading dialog shown
 * by the click listener. A failure shows a network-error toast. A success logs the raw body and
 * passes it to handleLoginResult.
 */
package org.obsaza.soft.wifi.binding;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.obsaza.soft.wifi.util.ReportListener;
import org.obsaza.soft.wifi.util.ToastUtil;

final class LoginRequestCallback
  implements ReportListener
{
  private YiBaoTongLogin loginActivity;

  LoginRequestCallback(YiBaoTongLogin login)
  {
    this.loginActivity = login;
  }

  @Override
  public final void onFailure(HttpException e, String message)
  {
    this.loginActivity.loadingDialog.dismiss();
    ToastUtil.show(this.loginActivity.context, "网络异常,请稍后重试", true);
  }

  @Override
  public final void onSuccess(ResponseInfo<String> info)
  {
    Log.e("登录亿宝通请求的数据", info.result);
    this.loginActivity.loadingDialog.dismiss();
    this.loginActivity.handleLoginResult(info.result);
  }
}
