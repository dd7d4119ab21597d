package org.obsaza.soft.wifi.jifen;

import android.view.View;

import com.tencent.connect.dataprovider.AppUtils;

import org.YiDont.soft.wifi.R;
import org.obsaza.soft.wifi.util.ToastUtil;

/** The exchange button (checks the amount, then exchanges) and the retry image (fetches the score again). */
final class ExchangeClickListener implements View.OnClickListener {
	private CreditsExchange exchange;

	ExchangeClickListener(CreditsExchange exchange) {
		this.exchange = exchange;
	}

	@Override
	public final void onClick(View v) {
		CreditsExchange e = exchange;
		if (v.getId() == R.id.bottom_img) {
			e.frameLayout.setVisibility(View.VISIBLE);
			e.collectTextShow.setVisibility(View.VISIBLE);
			e.collectTextShow.setText("继续加载..");
			e.bottomImage.setVisibility(View.GONE);
			new Thread(e.requestRunnable).start();
			return;
		}
		if (v.getId() != R.id.exchange || e.isExchanging)
			return;
		String input = e.exchangeGoldInput.getText().toString();
		if (input.equals("") || Long.parseLong(input) == 0) {
			ToastUtil.showToast(e.context, input.equals("") ? "请输入兑换数" : "兑换数不能为0", true);
		} else if (Long.parseLong(input) > e.exchangeCount) {
			ToastUtil.showToast(e.context, "兑换不了这么多", true);
		} else if (!AppUtils.isNetworkAvailable(e.context)) {
			ToastUtil.showToast(e.context, "网络已断开，请重新连接", true);
		} else if (e.phoneNum == null || e.phoneNum.equals("")) {
			CreditsExchange.showBindPhoneDialog(e.context);
		} else {
			e.isExchanging = true;
			e.hourglassImage.startAnimation(e.animation);
			e.exchangeButton.setEnabled(false);
			e.exchangeText = String.valueOf(Long.parseLong(input));
			new Thread(new ExchangeRunnable(e)).start();
		}
	}
}
