/*
 * Handles taps on the phone-binding screen of a BindCodeUI. One listener switches on the tapped
 * view's id and reads or writes that fragment's fields directly: phone, yzId, sex, the edit
 * fields, the dialog and its page listener. The rules link opens a web page. The code button
 * checks the phone and asks for a code. The ybt_login view asks the page listener to switch pages.
 * The bind button checks every input before it submits. The two contact views open the QQ service.
 */
package org.obsaza.soft.wifi.binding;

import android.content.Intent;
import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import java.util.HashMap;
import java.util.Map;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ApiUrls;
import org.obsaza.soft.wifi.util.QqServiceLauncher;
import org.obsaza.soft.wifi.util.ToastUtil;
import org.obsaza.soft.wifi.webutils.WebViewUtil;

/**
 * Keeps the fragment it was built with and never replaces it, so every state change lands on that
 * one BindCodeUI.
 */
final class BindCodeClickListener
  implements View.OnClickListener
{
  private BindCodeUI ui;

  BindCodeClickListener(BindCodeUI ui)
  {
    this.ui = ui;
  }

  public final void onClick(View view)
  {
	  Map<String, String> map;
	  Intent intent;
	  switch (view.getId())
	    {
	    case R.id.nr_tiaokuai:
	    	// The rule page opens only when AppUtils.isNetworkAvailable returns true. Otherwise a toast is shown.
	    	if (!AppUtils.isNetworkAvailable(this.ui.getActivity()))
	        {
	    		ToastUtil.show(this.ui.getActivity(), "网络异常,请稍后重试", true);
	        }
	      else
	        {
	    	  intent = new Intent(this.ui.getActivity(),
	            WebViewUtil.class);
	            intent.putExtra("url", ApiUrls.getBindingRuleUrl());
	            this.ui.startActivity(intent);
	          }
	    	break;
	    case R.id.set_binding_getcode:
	    	// The phone text is stored before it is checked, so ui.phone keeps the typed value
	    	// even when checkPhoneNumber rejects it.
	    	this.ui.phone = this.ui.phoneEdit.getText().toString();
	    	if (BindCodeUI.checkPhoneNumber(this.ui, this.ui.phoneEdit.getText().toString()))
	    	{
	    		// The label changes only after the number passes; requestBindCode then sends the
	    		// request.
	    		this.ui.getCodeView.setText("正在获取");
	    		BindCodeUI.requestBindCode(this.ui);
	    	}
	    	break;
	    case R.id.ybt_login:
	    	map = new HashMap<String, String>();
	    	map.put("key", "yibaotonglogin");
	    	this.ui.listener.switchPage(map);
	    	break;
	    case R.id.set_binding_binding:
	    	// The dialog is shown first, so every early return below must cancel it. The checks
	    	// stop at the first failure: a 10-digit phone such as 1381234567 passes the empty
	    	// check, fails the length check, and only that toast appears.
	    	this.ui.progressDialog.show();
	        this.ui.yzId = this.ui.codeEdit.getText().toString();
	        if (this.ui.phoneEdit.getText().toString().equals(""))
	        {
	        	ToastUtil.show(this.ui.activity, "手机号码不能为空", true);
	        	this.ui.progressDialog.cancel();
	          return;
	        }
	          if (this.ui.phoneEdit.getText().toString().length() < 11)
	          {
	        	  ToastUtil.show(this.ui.activity, "请输入正确的手机号码", true);
	        	  this.ui.progressDialog.cancel();
	        	  return;
	          }
	          if ((this.ui.sex == null) || (this.ui.sex.equals("")))
	          {
	        	  this.ui.progressDialog.cancel();
	        	  ToastUtil.show(this.ui.activity, "请选择性别", true);
	        	  return;
	          }
	          if (this.ui.codeEdit.getText().toString().equals(""))
	          {
	        	  this.ui.progressDialog.cancel();
	        	  ToastUtil.show(this.ui.activity, "请输入短信验证码", true);
	        	  return;
	          }
	          if (!this.ui.agreeCheckBox.isChecked())
	          {
	        	  this.ui.progressDialog.cancel();
	        	  ToastUtil.show(this.ui.activity, "请先同意使用条款", true);
	        	  return;
	          }
	          // When AppUtils.isNetworkAvailable returns false, nothing is submitted; the dialog is cancelled and
	          // the user told.
	          if (AppUtils.isNetworkAvailable(this.ui.activity)) {
	        	  BindCodeUI.submitPhoneBinding(this.ui);
	         } else {
	        	  this.ui.progressDialog.cancel();
	        	  ToastUtil.show(this.ui.activity, "网络异常,请稍后重试", true);
	         }
	    	break;
	    // Both the icon and the text open the same contact launcher.
	    case R.id.callqq_icon:
	    case R.id.callqq_text:
	      QqServiceLauncher.contactService(this.ui.getActivity());
	      break;
	    default:
	      break;
	    }
  }
}
