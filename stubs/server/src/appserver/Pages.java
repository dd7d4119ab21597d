// Stand-in for the app's own server: its HTML pages (settings/web rows, the discovery portal, the recharge page).
package appserver;

import java.util.List;
import java.util.Map;

final class Pages {
	private static final String[][] TEXTS = {
			{ "agreement.html", "用户服务协议", "使用本软件即表示您同意：共享的WiFi密码仅用于连接该网络；金币与积分仅限本软件内使用，不可转让。" },
			{ "privacy.html", "隐私政策", "我们只保存设备标识、您共享的WiFi及其位置、您绑定的手机号码，用于提供连接与金币服务，不向第三方提供。" },
			{ "help.html", "新手帮助", "1. 打开WiFi，列表中“免费WiFi”可直接连接。<br>2. 连接后可共享密码、测速、领取金币。<br>3. 每日签到获得50积分，10积分可兑换1金币。" },
			{ "know.html", "了解免费WiFi", "免费WiFi包括开放网络、您保存过密码的网络，以及附近用户共享了密码的网络。" },
			{ "binding_rule.html", "绑定条款", "绑定手机号码后，金币与账户关联；更换手机需先解绑。每个号码只能绑定一个账户。" },
			{ "cancel_share.html", "取消共享", "取消共享后，附近的用户将不再获得此WiFi的密码。如需取消，请通过“意见反馈”告诉我们WiFi名称。" },
			{ "ad.html", "活动", "每日签到、分享与在线时长都能赚积分，积分可兑换金币，金币可充话费。" } };

	private Pages() {
	}

	/** A fixed page by file name, or null. */
	static String fixed(String name) {
		if (name.equals("recharge.html")) // its button hands "phone,money,gold,operator code" to the app (myObj2.showToast)
			return page("话费充值", "<p>手机号码 <input id=\"phone\" type=\"tel\" maxlength=\"11\"></p>"
					+ "<p>充值金额 <select id=\"money\"><option>10</option><option>20</option><option>50</option><option>100</option></select> 元"
					+ " (1元 = 100金币)</p><p><button onclick=\"pay()\">立即充值</button></p><script>"
					+ "function op(p){var c=p.substring(0,3);if('130 131 132 145 155 156 176 185 186'.indexOf(c)>=0)return 'SHKC_CU';"
					+ "if('133 153 177 180 181 189'.indexOf(c)>=0)return 'SHKC_CT';return 'SHKC';}"
					+ "function pay(){var p=document.getElementById('phone').value,m=document.getElementById('money').value;"
					+ "myObj2.showToast(p+','+m+','+(m*100)+','+op(p));}</script>");
		for (String[] t : TEXTS)
			if (t[0].equals(name))
				return page(t[1], "<p>" + t[2] + "</p>");
		return null;
	}

	/** The discovery portal: its links are e://wifi.discovery?act=…&aid=… as DiscoveryWebView dispatches them. */
	static String discover(List<Map<String, Object>> apps) {
		String base = AppServer.BASE, link = "<a href=\"e://wifi.discovery?act=";
		StringBuilder sb = new StringBuilder("<h2>应用推荐</h2><ul>");
		for (Map<String, Object> a : apps)
			sb.append("<li><img src=\"").append(AppServer.str(a.get("a_ico"))).append("\" width=\"32\"> ").append(link)
					.append("act_appdetail&aid=").append(AppServer.str(a.get("a_id"))).append("\">").append(AppServer.str(a.get("a_name")))
					.append("</a></li>");
		sb.append("</ul><h2>图集</h2><ul>");
		for (int i = 1; i <= 3; i++)
			sb.append("<li>").append(link).append("act_atlas&aid=").append(i).append("\">图集 ").append(i).append("</a></li>");
		sb.append("</ul><h2>笑话</h2><p>").append(link).append("act_jokes&aid=1\">看笑话</a></p>");
		sb.append("<h2>话费充值</h2><p>").append(link).append("act_recharge&aid=").append(base).append("recharge.html\">金币充话费</a></p>");
		sb.append("<h2>分享</h2><p>").append(link).append("act_share&aid=").append(base).append("files/app.apk\">分享给好友</a></p>");
		return page("发现", sb.toString());
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
	}
}
