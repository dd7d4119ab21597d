/*
 * Turns server error codes into toast text. Both public methods parse the given string as an
 * integer and look it up in a static table that is filled once when the class loads. A code
 * missing from the table is shown as its number. showError replaces unparseable input with a fixed
 * fallback, while showMessage shows the original text.
 */
package org.obsaza.soft.wifi.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

public final class ErrorCodeMessages {

	private static ErrorCodeMessages instance = null;

	private static HashMap<Integer, String> messages;

	private ErrorCodeMessages() {
	}

	/**
	 * Called before every lookup. It reads the top running task; that read happens outside the
	 * callers' try blocks, so any failure there propagates to them.
	 */
	private static synchronized ErrorCodeMessages init(Context context) {

		if (instance == null) {
			instance = new ErrorCodeMessages();
			Log.e("ErrorCode初始化", "第一次");
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		String topActivity = tasks.get(0).topActivity.getClassName();
		return instance;
	}

	public static void showError(Context context, String errorCode) {
		init(context);
		String s = errorCode;
		try {
			// For example, "100004" maps to its table entry, "999" gives "999", and "abc" throws
			// NumberFormatException into the catch.
			s = lookupMessage(Integer.valueOf(s));
		} catch (Exception e) {
			e.printStackTrace();
			// Same text as the table entry for 100009.
			s = "操作失败，请联系客服";
		}
		ToastUtil.show(context, s);
	}

	public static void showMessage(Context context, String message,
			boolean flag) {
		init(context);
		String s = message;
		try {
			// Plain text fails to parse and is shown as given; a numeric string is replaced by its
			// table text.
			s = lookupMessage(Integer.valueOf(s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtil.show(context, s);
	}

	private static String lookupMessage(Integer code) {
		// A null result means the code is unknown, so the number itself is returned; 123 becomes
		// "123".
		String message = messages.get(code);
		if (message == null) {
			message = String.valueOf(code);
		}
		return message;
	}

	static {
		// Filled in the static initializer, so the table is complete before any method can run.
		messages = new HashMap<Integer, String>();
		messages.put(Integer.valueOf(100001), "操作失败，请重试");
		messages.put(Integer.valueOf(100002), "参数不能为空");
		messages.put(Integer.valueOf(100003), "keysign不一致");
		messages.put(Integer.valueOf(100004), "没有数据");
		messages.put(Integer.valueOf(100006), " 用户不存在");
		messages.put(Integer.valueOf(100007), "sign中的key不正确");
		messages.put(Integer.valueOf(100008), "sign不能为空");
		messages.put(Integer.valueOf(100009), "操作失败，请联系客服");
		messages.put(Integer.valueOf(100010), "操作太频繁，请稍后再操作");
		messages.put(Integer.valueOf(100011), "头部报文key与clueid不对(再请求一次)");
		messages.put(Integer.valueOf(100012), "请求失效(再请求一次)");
		messages.put(Integer.valueOf(100015), "上传失败");
		messages.put(Integer.valueOf(100100), "注册码获取异常");
		messages.put(Integer.valueOf(100101), "请绑定亿宝通");
		messages.put(Integer.valueOf(100102), "图片大于100k");
		messages.put(Integer.valueOf(100103), "该用户不是新注册");
		messages.put(Integer.valueOf(100104), "用户积分不够");
		messages.put(Integer.valueOf(100105), "该号码已经被绑定");
		messages.put(Integer.valueOf(100106), "账户密码不正确");
		messages.put(Integer.valueOf(100107), "该用户没有解绑，无法绑定亿宝通");
		messages.put(Integer.valueOf(100108), "该亿宝通已经被其他用户绑定了");
		messages.put(Integer.valueOf(100109), "请勿输入非法字符或中文，6-15位（a-z,0-9）");
		messages.put(Integer.valueOf(100110), "该亿宝通账户不存在");
		messages.put(Integer.valueOf(100308), "还没绑定手机号码");
		messages.put(Integer.valueOf(100402), "一分钟后再重新发送验证码");
		messages.put(Integer.valueOf(100403), "验证码错误");
		messages.put(Integer.valueOf(100404), "验证码失效，重新发送短信");
		messages.put(Integer.valueOf(100405), "验证码发送超过5次，无法获得验证码");
		messages.put(Integer.valueOf(100406), "各种失败");
		messages.put(Integer.valueOf(100407), "金币不足");
		messages.put(Integer.valueOf(100408), "各种缴费失败");
		messages.put(Integer.valueOf(100501), "话费服务暂停");
		messages.put(Integer.valueOf(100506), "短信发送失败");
		messages.put(Integer.valueOf(100507), "充值失败");
		messages.put(Integer.valueOf(100601), "已经签到过了");
		messages.put(Integer.valueOf(100602), "没有签到");
		messages.put(Integer.valueOf(100603), "该号码已经被绑定");
		messages.put(Integer.valueOf(100604), "举报内容不能为空");
		messages.put(Integer.valueOf(100605), "无法认证此WiFi,共享此WiFi者才可认证");
		messages.put(Integer.valueOf(100606), "认证失败");
		messages.put(Integer.valueOf(100607), "领取积分异常,请稍候重试");
		messages.put(Integer.valueOf(100608), "您已累计领取1000积分");
	}
}
