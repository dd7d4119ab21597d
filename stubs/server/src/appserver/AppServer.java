// Stand-in for the app's own server (http://api.example/mobilem/app/wifi/ and the other hosts the app names),
// which can't be had: a small HTTP/1.1 proxy-style server on 127.0.0.1 that keeps its data in memory.
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app reaches this server as its HTTP proxy, so requests come with an absolute URI; they are routed by host,
 * path and the "act" parameter (query or form body). Start with {@link #start(int)}, stop with {@link #stop()}.
 */
public final class AppServer {

	public static final String HOST = "api.example";
	public static final String PATH = "/mobilem/app/wifi/";
	public static final String BASE = "http://" + HOST + PATH;
	static final String OK = "100000";
	static final int SHARE_GOLD = 1;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String SIGNED = " wifiinfo wifiregister getgold score_exchange wifi_feedback wifi_report code_bang phone_bang code_jie"
			+ " phone_jie getcode2 wifi_authentication authen_list check recharge my_charge del_charge yipay_userlogin code_yiedit"
			+ " yipay_editpass ";

	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final File dataDir;
	private final SecureRandom random = new SecureRandom();

	// In-memory data.
	private final Map<String, User> usersBySign = new HashMap<String, User>();
	private final Map<String, User> usersBySim = new HashMap<String, User>();
	private final Map<String, SharedWifi> wifis = new LinkedHashMap<String, SharedWifi>(); // by mac
	private final Map<String, SmsCode> codes = new HashMap<String, SmsCode>();         // by purpose:phone
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // by user name
	private final List<AuthRequest> auths = new ArrayList<AuthRequest>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final List<Map<String, Object>> charges = new ArrayList<Map<String, Object>>();
	private final List<String> inbox = new ArrayList<String>(); // feedback, Wi-Fi reports and crash reports
	private final Map<String, byte[]> generated = new HashMap<String, byte[]>();
	private int nextUid = 1001, nextId = 1;
	private int latestVersion;
	private String latestVersionName = "1.0";
	private volatile File pluginDir;
	private volatile boolean portal;
	private volatile java.util.function.LongSupplier clock = System::currentTimeMillis;

	private AppServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		dataDir = new File(System.getProperty("appserver.data", "stubs/server/data"));
		pluginDir = new File(dataDir, "plugins");
		for (Map<String, Object> a : readList("accounts.json"))
			accounts.put(str(a.get("user")), new Account(str(a.get("password")), str(a.get("phone"))));
	}

	/** Starts the server on 127.0.0.1 (port 0 = any free port). */
	public static AppServer start(int port) throws IOException {
		final AppServer server = new AppServer(port);
		Thread t = new Thread("AppServer") {
			@Override
			public void run() {
				server.acceptLoop();
			}
		};
		t.setDaemon(true);
		t.start();
		log("listening on 127.0.0.1:" + server.port());
		return server;
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
		pool.shutdownNow();
	}

	/** Test hook: the folder the plug-in files (plugins/NAME) are served from (default data/plugins/). */
	public void setPluginDir(File dir) {
		pluginDir = dir;
	}

	/** Test switch of the update check: a versionCode above the app's makes the app offer files/update.apk. */
	public synchronized void setLatestVersion(int versionCode, String versionName) {
		latestVersion = versionCode;
		latestVersionName = versionName;
	}

	/** The last SMS code sent to the phone (any purpose), or null. */
	public synchronized String lastCode(String phone) {
		SmsCode last = null;
		for (Map.Entry<String, SmsCode> e : codes.entrySet())
			if (e.getKey().endsWith(":" + phone) && (last == null || e.getValue().time > last.time))
				last = e.getValue();
		return last == null ? null : last.code;
	}

	/** Gold of the user holding the sign (-1 if unknown); lets a test give gold to spend. */
	public synchronized int gold(String sign) {
		User u = usersBySign.get(sign);
		return u == null ? -1 : u.gold;
	}

	/** The network's time, which dates every answer (0: no time); this machine's clock unless the host sets it. */
	public void setClock(java.util.function.LongSupplier clock) {
		this.clock = clock;
	}

	/** Test switch: true makes the network a captive one whose login page answers every request. */
	public void setPortal(boolean on) {
		portal = on;
	}

	/** The password the server keeps for the shared network with this MAC, or null when not shared. */
	public synchronized String sharedPsk(String mac) {
		SharedWifi w = wifis.get(mac.toLowerCase(Locale.US));
		return w == null ? null : w.psk;
	}

	/** Gold of the device with this id (the "sim"/"imei" the app sends), -1 if unknown. */
	public synchronized int deviceGold(String sim) {
		User u = usersBySim.get(sim);
		return u == null ? -1 : u.gold;
	}

	/** Feedback, Wi-Fi reports and crash reports received so far. */
	public synchronized List<String> inbox() {
		return new ArrayList<String>(inbox);
	}

	public synchronized void addGold(String sign, int amount) {
		User u = usersBySign.get(sign);
		if (u != null)
			u.gold += amount;
	}

	/** Score of the user holding the sign (-1 if unknown); lets a test give score to exchange. */
	public synchronized int score(String sign) {
		User u = usersBySign.get(sign);
		return u == null ? -1 : u.score;
	}

	public synchronized void addScore(String sign, int amount) {
		User u = usersBySign.get(sign);
		if (u != null)
			u.score += amount;
	}

	// ---------------------------------------------------------------------------------------------- HTTP

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				final Socket s = socket.accept();
				pool.execute(new Runnable() {
					@Override
					public void run() {
						serve(s);
					}
				});
			} catch (Exception e) {
				if (!socket.isClosed())
					log("accept failed: " + e);
			}
		}
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			Request req = Request.read(in);
			if (req != null) {
				req.remote = s.getInetAddress().getHostAddress();
				Response res;
				try {
					res = route(req);
				} catch (Exception e) {
					log("error on " + req.path + ": " + e);
					e.printStackTrace(System.out);
					res = json(err("100001"));
				}
				res.write(out, req, clock.getAsLong());
			}
			out.flush();
		} catch (Exception e) {
			log("connection failed: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// gone
			}
		}
	}

	private Response route(Request req) throws IOException {
		String act = req.param("act");
		log(req.method + " " + req.host + " " + req.path + (act == null ? "" : " act=" + act));
		String host = req.host.toLowerCase(Locale.US);
		// A real HTTP proxy opens a tunnel for CONNECT, but this one refuses it with 405, so
		// anything the app fetches over HTTPS through it fails.
		if (req.method.equals("CONNECT"))
			return new Response(405, "text/plain", bytes("no tunnels here"));
		// While on, this page answers every host and path, the API included. The form has no
		// action, so submitting it asks for the same URL and only brings the page back. Just
		// setPortal(false) ends the portal, unlike a real captive network, where signing in opens
		// access.
		if (portal)
			return html(Pages.page("WiFi登录", "<form><input name=\"user\"><input type=\"password\" name=\"pwd\"><input type=\"submit\" value=\"登录\"></form>"));
		// Unlike the real site, every path on this host gives this same fixed page, the search
		// path /s included, so a search never shows results.
		if (host.equals("www.baidu.com") || host.endsWith("sample.example"))
			return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>百度一下，你就知道</title></head>"
					+ "<body><h1>百度</h1><form action=\"/s\"><input name=\"wd\"><input type=\"submit\" value=\"百度一下\"></form></body></html>");
		// Unlike the real tool, nothing is measured here: the result always says the DNS setting
		// is right. The IP shown is the socket's peer, a loopback address, since the server only
		// listens on 127.0.0.1.
		if (host.equals("nstool.netease.com"))
			return req.path.startsWith("/result")
					? html("<html><head><meta charset=\"utf-8\"><title>检测结果</title></head><body><p>您的IP: " + req.remote
							+ "</p><p>您的DNS设置正确</p></body></html>")
					: html("<html><head><meta charset=\"utf-8\"><title>网易DNS检测工具</title></head><body><h1>网易DNS检测工具</h1>"
							+ "<iframe src='http://nstool.netease.com/result/' width=\"600\" height=\"200\"></iframe></body></html>");
		// A real proxy would forward a request for any other host, or for a path outside PATH.
		// Here such a request is not forwarded but goes to unknown, which answers with a JSON
		// error.
		if (!req.path.startsWith(PATH))
			return unknown(req);
		String file = req.path.substring(PATH.length());
		if (file.isEmpty()) {
			if ("addsharegold".equals(act))
				return sharePage(req);
			synchronized (this) {
				Map<String, Object> reply = api(act == null ? "" : act, req);
				return reply == null ? unknown(req) : json(reply);
			}
		}
		if (file.startsWith("img/") && file.endsWith(".png"))
			return image(file.substring(4, file.length() - 4));
		if (file.startsWith("shop/"))
			return shopPicture(file.substring(5));
		if (file.startsWith("files/") || file.equals("speedtest.bin"))
			return new Response(200, "application/octet-stream", generatedFile(file));
		if (file.startsWith("plugins/")) {
			File f = new File(pluginDir, new File(file.substring(8)).getName());
			if (f.isFile())
				return new Response(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
			for (Map<String, Object> p : readList("plugins.json"))
				if (String.valueOf(p.get("download")).endsWith("/" + file))
					return new Response(200, "application/vnd.android.package-archive", pluginFile(p));
			return new Response(404, "text/plain", bytes("no such plug-in file"));
		}
		if (file.endsWith(".html"))
			return page(file, req);
		return unknown(req);
	}

	private Response unknown(Request req) {
		log("unknown request: " + req.method + " " + req.host + req.path + (req.query == null ? "" : "?" + req.query));
		return json(err("100001"));
	}

	// ---------------------------------------------------------------------------------------------- API (by act)

	private Map<String, Object> api(String act, Request r) {
		if (act.equals("sysinfo")) { // registration 1: issues the sign
			String sim = r.param("sim");
			if (empty(sim))
				return err("100002");
			User u = userBySim(sim);
			return ok(m("sign", u.sign, "uid", String.valueOf(u.uid), "sqlist", BASE + "img/wifi_ad.png", "sqlistid", "1"));
		}
		if (act.equals("wifilogin")) { // registration 2: the reply must be exactly {"error":"100000"}
			String sim = r.param("sim");
			if (empty(sim))
				return err("100002");
			userBySim(sim);
			return err(OK);
		}
		if (act.equals("select_wifi")) {
			SharedWifi w = findWifi(r.param("ssid"), r.param("mac"));
			if (w == null)
				return ok(m("ishave", false, "psk", "", "links", "0", "reports", "0", "authentication", "0"));
			w.links++;
			return ok(m("ishave", true, "psk", w.psk, "links", String.valueOf(w.links), "reports", String.valueOf(w.reports),
					"authentication", String.valueOf(w.authentication)));
		}
		if (act.equals("subwifi"))
			return shareWifi(r);
		if (act.equals("wifi_around"))
			return nearby(r);
		if (act.equals("tachometer"))
			return ok(m("status", "online", "url", BASE + "speedtest.bin"));
		if (act.equals("version"))
			return ok(m("version", String.valueOf(latestVersion), "versionname", latestVersionName, "url", BASE + "files/update.apk",
					"info", "新版本" + latestVersionName));
		if (act.equals("crash_report")) {
			String info = r.param("info");
			log(keep("crash report: " + info));
			return err(OK);
		}
		if (act.equals("push")) // the push server: the topic's messages; nobody here sends any
			return ok();
		if (act.equals("plugin_list"))
			return ok(readList("plugins.json").toArray());
		if (act.equals("app_info") || act.equals("app_details")) { // app_details: the older screen's, linking the file itself
			Map<String, Object> app = app(r.param("aid"));
			if (app == null)
				return err("100004");
			Map<String, Object> item = new LinkedHashMap<String, Object>(app);
			String file = "files/app_" + item.get("a_id") + ".apk";
			item.put("a_size", generatedFile(file).length);
			item.put("a_downloadlink", act.equals("app_info") ? BASE + "?act=app_down&aid=" + item.get("a_id") : BASE + file);
			return ok(item);
		}
		if (act.equals("app_down")) {
			Map<String, Object> app = app(r.param("aid"));
			return app == null ? err("100004") : ok(m("downurl", BASE + "files/app_" + app.get("a_id") + ".apk"));
		}
		if (act.equals("atlas") || act.equals("one_pic"))
			return pictures(act.equals("atlas"), r.param("id"));
		if (!SIGNED.contains(" " + act + " "))
			return null;
		// Everything below belongs to a registered device: it needs a valid sign.
		String sign = r.param("sign");
		if (empty(sign) || sign.equals("null"))
			return err("100008");
		User u = usersBySign.get(sign);
		if (u == null)
			return err("100007");
		if (act.equals("wifiinfo"))
			return ok(userInfo(u));
		if (act.equals("wifiregister")) { // daily sign-in
			if (today().equals(u.signDay))
				return err("100601");
			u.signDay = today();
			u.score += 50;
			return ok(m("score", String.valueOf(u.score)));
		}
		if (act.equals("getgold")) { // online minutes claimed as points
			int points = toInt(r.param("points"));
			if (points <= 0)
				return err("100607");
			if (!today().equals(u.claimDay)) {
				u.claimDay = today();
				u.claimedToday = 0;
			}
			if (u.claimedToday >= 1000)
				return err("100608");
			points = Math.min(points, 1000 - u.claimedToday);
			u.claimedToday += points;
			u.score += points;
			return ok(m("score", String.valueOf(u.score)));
		}
		if (act.equals("score_exchange")) { // 10 score = 1 gold
			int num = toInt(r.param("num"));
			if (num <= 0)
				return err("100002");
			if (empty(u.phone))
				return err("100308");
			if (System.currentTimeMillis() - u.lastExchange < 3000)
				return err("100010");
			if (u.score < num * 10)
				return err("100104");
			u.score -= num * 10;
			u.gold += num;
			u.lastExchange = System.currentTimeMillis();
			return ok(m("score", String.valueOf(u.score), "gold", String.valueOf(u.gold)));
		}
		if (act.equals("wifi_feedback")) {
			String text = r.param("text");
			try {
				text = URLDecoder.decode(text, "UTF-8"); // the app encodes the text once more itself
			} catch (Exception e) {
				// keep as sent
			}
			if (empty(text))
				return err("100002");
			log(keep("feedback from " + u.uid + " <" + r.param("email") + ">: " + text));
			return err(OK);
		}
		if (act.equals("wifi_report")) {
			SharedWifi w = findWifi(r.param("ssid"), r.param("mac"));
			if (w != null)
				w.reports++;
			log(keep("report on " + r.param("ssid") + " (" + r.param("mac") + "): type " + r.param("type") + " " + r.param("content")));
			return err(OK);
		}
		if (act.equals("code_bang")) {
			User other = userByPhone(r.param("phone"));
			if (other != null && other != u)
				return err("100105");
			return sendCode("bind", r.param("phone"));
		}
		if (act.equals("phone_bang")) {
			String phone = r.param("phone");
			if (empty(phone) || empty(r.param("yzid")))
				return err("100002");
			User other = userByPhone(phone);
			if (other != null && other != u)
				return err("100105");
			String bad = checkCode("bind", phone, r.param("yzid"));
			if (bad != null)
				return err(bad);
			u.phone = phone;
			return err(OK);
		}
		if (act.equals("code_jie")) {
			if (empty(u.phone) || !u.phone.equals(r.param("phone")))
				return err("100009");
			return sendCode("unbind", u.phone);
		}
		if (act.equals("phone_jie")) {
			if (empty(u.phone) || !u.phone.equals(r.param("phone")))
				return err("100009");
			String bad = checkCode("unbind", u.phone, r.param("yzid"));
			if (bad != null)
				return err(bad);
			u.phone = "";
			for (Account a : accounts.values())
				if (a.linkedUid == u.uid)
					a.linkedUid = 0;
			return err(OK);
		}
		if (act.equals("getcode2"))
			return sendCode("auth", r.param("phone"));
		if (act.equals("wifi_authentication"))
			return authenticate(u, r);
		if (act.equals("authen_list")) {
			List<Object> items = new ArrayList<Object>();
			for (AuthRequest a : auths)
				if (a.uid == u.uid)
					items.add(m("ssid", a.ssid, "mac", a.mac, "shop_ico", BASE + "shop/logo_" + a.id + ".png", "authentication", 1)); // under review: nobody reviews here
			return items.isEmpty() ? err("100004") : ok(items.toArray());
		}
		if (act.equals("check") || act.equals("recharge") || act.equals("my_charge") || act.equals("del_charge"))
			return recharge(act, u, r);
		if (act.equals("yipay_userlogin") || act.equals("code_yiedit") || act.equals("yipay_editpass"))
			return account(act, u, r);
		return null;
	}

	private Map<String, Object> userInfo(User u) {
		return m("isregister", today().equals(u.signDay), "wifiurl",
				"http://share.example" + PATH + "?act=addsharegold&enpsk=1&uid=" + u.uid, "yidonturl", BASE + "files/yidont.apk",
				"gold", String.valueOf(u.gold), "score", String.valueOf(u.score), "phone", u.phone, "ifhave", true, "ico",
				BASE + "img/ad.png", "weburl", BASE + "ad.html");
	}

	private Map<String, Object> shareWifi(Request r) {
		String ssid = r.param("ssid"), mac = r.param("mac");
		if (empty(ssid) || empty(mac))
			return err("100002");
		SharedWifi w = wifis.get(mac.toLowerCase(Locale.US));
		if (w == null) {
			w = new SharedWifi();
			w.mac = mac.toLowerCase(Locale.US);
			wifis.put(w.mac, w);
		}
		w.ssid = ssid;
		w.psk = r.param("psk") == null ? "" : r.param("psk");
		w.lat = toDouble(r.param("lat"));
		w.lon = toDouble(r.param("lon"));
		boolean first = w.sharer == null;
		w.sharer = r.param("imei");
		if (first && !empty(w.sharer) && !empty(w.psk))
			userBySim(w.sharer).gold += SHARE_GOLD; // a new shared password earns its sharer gold
		log("shared " + ssid + " (" + mac + ") at " + w.lat + "," + w.lon);
		return err(OK);
	}

	/** Shared Wi-Fi within 5 km of lat/lon, nearest first (at most 50). */
	private Map<String, Object> nearby(Request r) {
		double lat = toDouble(r.param("lat")), lon = toDouble(r.param("lon"));
		List<Object[]> found = new ArrayList<Object[]>();
		for (SharedWifi w : wifis.values()) {
			double d = distance(lat, lon, w.lat, w.lon);
			if (d <= 5000)
				found.add(new Object[] { d, w });
		}
		Collections.sort(found, new java.util.Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Double.compare((Double) a[0], (Double) b[0]);
			}
		});
		List<Object> items = new ArrayList<Object>();
		for (Object[] f : found.subList(0, Math.min(50, found.size()))) {
			SharedWifi w = (SharedWifi) f[1];
			items.add(m("ssid", appCode(w.ssid), "mac", appCode(w.mac), "psk", appCode(w.psk), "shop_ico", "", "distance", String.valueOf(f[0]),
					"lat", w.lat, "lon", w.lon, "links", w.links, "reports", w.reports, "authentication", w.authentication));
		}
		return ok(items.toArray());
	}

	/** The app's coding of the nearby list's ssid, mac and psk: each char as 2c+1, comma-joined, Base64 without padding. */
	static String appCode(String plain) {
		StringBuilder b = new StringBuilder();
		for (char c : (plain == null ? "" : plain).toCharArray())
			b.append(2 * c + 1).append(',');
		return java.util.Base64.getEncoder().withoutPadding().encodeToString(b.toString().getBytes(StandardCharsets.UTF_8));
	}

	private Map<String, Object> authenticate(User u, Request r) {
		String mac = r.param("mac"), phone = r.param("phone");
		if (empty(mac) || empty(phone) || empty(r.param("code")) || empty(r.param("shop_name")) || !r.files.containsKey("store_logo")
				|| !r.files.containsKey("store_certificate"))
			return err("100002");
		String bad = checkCode("auth", phone, r.param("code"));
		if (bad != null)
			return err(bad);
		SharedWifi w = wifis.get(mac.toLowerCase(Locale.US));
		if (w == null || w.sharer == null || !w.sharer.equals(u.sim))
			return err("100605");
		for (Iterator<AuthRequest> it = auths.iterator(); it.hasNext();)
			if (it.next().mac.equalsIgnoreCase(mac))
				it.remove();
		AuthRequest a = new AuthRequest();
		a.id = nextId++;
		a.uid = u.uid;
		a.ssid = r.param("ssid");
		a.mac = mac;
		a.logo = r.files.get("store_logo");
		auths.add(a);
		w.authentication = 1;
		log("authentication request " + a.id + " for " + a.ssid + " (" + mac + "): " + r.param("shop_name") + ", "
				+ r.param("shop_address") + ", " + r.param("name") + " " + phone + "; pictures " + a.logo.length + " + "
				+ r.files.get("store_certificate").length + " bytes");
		return err(OK);
	}

	/** YiBaoTong accounts: a plain stand-in sign-in service (accounts from data/accounts.json). */
	private Map<String, Object> account(String act, User u, Request r) {
		if (act.equals("yipay_userlogin")) {
			Account a = accounts.get(r.param("user"));
			if (a == null || !a.password.equals(r.param("password")))
				return err("100004");
			if (a.linkedUid != 0 && a.linkedUid != u.uid)
				return err("100006");
			if (!empty(u.phone) && !u.phone.equals(a.phone))
				return err("100101");
			a.linkedUid = u.uid;
			u.phone = a.phone;
			return err(OK);
		}
		String phone = r.param("phone");
		Account a = null;
		for (Account x : accounts.values())
			if (x.phone.equals(phone))
				a = x;
		if (a == null)
			return err("100110");
		if (act.equals("code_yiedit"))
			return sendCode("yipay", phone);
		String password = r.param("password");
		if (password == null || !password.matches("[a-zA-Z0-9]{6,15}"))
			return err("100109");
		String bad = checkCode("yipay", phone, r.param("yzid"));
		if (bad != null)
			return err(bad);
		a.password = password;
		return err(OK);
	}

	/** Phone-bill recharge: a plain stand-in billing that answers every payment unpaid (100507). */
	private Map<String, Object> recharge(String act, User u, Request r) {
		if (act.equals("check")) {
			if (empty(u.phone))
				return err("100308");
			Map<String, Object> sent = sendCode("recharge", u.phone);
			if (!OK.equals(sent.get("error")))
				return sent;
			Order o = new Order();
			o.id = "R" + System.currentTimeMillis() + (nextId++);
			o.uid = u.uid;
			orders.put(o.id, o);
			return ok(m("orderid", o.id));
		}
		if (act.equals("recharge")) {
			Order o = orders.get(r.param("recharge_id"));
			if (o == null || o.uid != u.uid)
				return err("100012");
			String bad = checkCode("recharge", u.phone, r.param("yzcode"));
			if (bad != null)
				return err(bad);
			int gold = toInt(r.param("gold"));
			if (gold <= 0)
				return err("100002");
			if (u.gold < gold)
				return err("100407");
			orders.remove(o.id);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
			String type = r.param("yinyung_code");
			charges.add(m("uid", u.uid, "id", String.valueOf(nextId++), "phone", r.param("phone_num"), "money", r.param("money"),
					"time", time, "status", "3", "type", empty(type) ? operator(r.param("phone_num")) : type));
			log("recharge " + r.param("phone_num") + " " + r.param("money") + " yuan for " + gold + " gold: unpaid (billing stand-in)");
			Map<String, Object> reply = ok(m("addtime", time, "orderid", o.id));
			reply.put("error", "100507");
			return reply;
		}
		if (act.equals("my_charge")) {
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> c : charges)
				if (c.get("uid").equals(u.uid)) {
					Map<String, Object> item = new LinkedHashMap<String, Object>(c);
					item.remove("uid");
					items.add(item);
				}
			return items.isEmpty() ? err("100004") : ok(items.toArray());
		}
		List<String> ids = new ArrayList<String>();
		for (String id : String.valueOf(r.param("ids")).split(","))
			ids.add(id.trim());
		for (Iterator<Map<String, Object>> it = charges.iterator(); it.hasNext();) {
			Map<String, Object> c = it.next();
			if (c.get("uid").equals(u.uid) && ids.contains(c.get("id")))
				it.remove();
		}
		return err(OK);
	}

	static String operator(String phone) {
		if (phone == null || phone.length() < 3)
			return "";
		String p = phone.substring(0, 3);
		if ("130 131 132 145 155 156 176 185 186".contains(p))
			return "SHKC_CU";
		if ("133 153 177 180 181 189".contains(p))
			return "SHKC_CT";
		return "SHKC";
	}

	private Map<String, Object> pictures(boolean atlas, String idText) {
		int count = atlas ? 3 : 5, id = toInt(idText);
		if (id < 1 || id > count)
			return err("100004");
		StringBuilder pics = new StringBuilder();
		for (int i = 1; i <= (atlas ? 4 : 1); i++)
			pics.append(i > 1 ? "," : "").append(BASE).append("img/").append(atlas ? "atlas" + id + "_" + i : "joke" + id).append(".png");
		return ok(m("title", (atlas ? "图集 " : "笑话 ") + id, "previou", id > 1 ? String.valueOf(id - 1) : "", "next",
				id < count ? String.valueOf(id + 1) : "", "pic_list", pics.toString()));
	}

	private Map<String, Object> app(String aid) {
		for (Map<String, Object> a : readList("apps.json"))
			if (str(a.get("a_id")).equals(aid))
				return a;
		return null;
	}

	// ---------------------------------------------------------------------------------------------- SMS codes

	/** The SMS sender is a plain stand-in: the code is printed to the log. */
	private Map<String, Object> sendCode(String purpose, String phone) {
		if (phone == null || !phone.matches("1\\d{10}"))
			return err("100002");
		String key = purpose + ":" + phone;
		SmsCode old = codes.get(key);
		long now = System.currentTimeMillis();
		if (old != null && now - old.time < 60000)
			return err("100402");
		int sentToday = old != null && old.day.equals(today()) ? old.sentToday : 0;
		if (sentToday >= 5)
			return err("100405");
		SmsCode c = new SmsCode();
		c.code = String.valueOf(100000 + random.nextInt(900000));
		c.time = now;
		c.day = today();
		c.sentToday = sentToday + 1;
		codes.put(key, c);
		log("SMS to " + phone + " (" + purpose + "): code " + c.code);
		return err(OK);
	}

	/** null when the code is right (it is then used up), else the error code. */
	private String checkCode(String purpose, String phone, String code) {
		SmsCode c = codes.get(purpose + ":" + phone);
		if (c == null || c.code == null || System.currentTimeMillis() - c.time > 10 * 60000)
			return "100404";
		if (!c.code.equals(code == null ? null : code.trim()))
			return "100403";
		c.code = null;
		return null;
	}

	// ---------------------------------------------------------------------------------------------- pages and files

	private Response page(String name, Request r) {
		String body = name.equals("discover.html") ? Pages.discover(readList("apps.json")) : Pages.fixed(name);
		return body == null ? new Response(404, "text/html; charset=UTF-8", bytes(Pages.page("404", "<p>页面不存在</p>"))) : html(body);
	}

	/** The share page behind users' share links; a visit earns the sharer 30 score once a day. */
	private Response sharePage(Request r) {
		synchronized (this) {
			int uid = toInt(r.param("uid"));
			for (User u : usersBySign.values())
				if (u.uid == uid && !today().equals(u.shareDay)) {
					u.shareDay = today();
					u.score += 30;
				}
		}
		return html(Pages.page("Acme上网助手", "<p>WiFi免费送，金币免费领！</p><p><a href=\"" + BASE + "files/app.apk\">下载安装</a></p>"));
	}

	private Response shopPicture(String name) {
		synchronized (this) {
			for (AuthRequest a : auths) {
				if (name.equals("logo_" + a.id + ".png"))
					return new Response(200, "image/png", a.logo);
			}
		}
		return new Response(404, "text/plain", bytes("no such picture"));
	}

	private Response image(String name) {
		int h = name.hashCode();
		boolean big = name.equals("wifi_ad") || name.startsWith("atlas") || name.startsWith("joke");
		return new Response(200, "image/png", Png.make(big ? 480 : 96, big ? 800 : 96, 0x3399ff ^ (h & 0x7f7f7f), 0xffffff & ~h));
	}

	/** Files made in code: speed-test data, the app and plug-in APK stand-ins. */
	private synchronized byte[] generatedFile(String name) {
		byte[] data = generated.get(name);
		if (data == null) {
			// Only the first two bytes match a zip header; the rest is random data seeded by the
			// name. So the same name always gives the same bytes, and no file served under files/
			// can be installed as a real APK.
			data = new byte[name.equals("speedtest.bin") ? 400 * 1024 : 64 * 1024 + Math.abs(name.hashCode() % 4096)];
			new Random(name.hashCode()).nextBytes(data);
			data[0] = 'P';
			data[1] = 'K';
			generated.put(name, data);
		}
		return data;
	}

	// ---------------------------------------------------------------------------------------------- helpers

	private User userBySim(String sim) {
		User u = usersBySim.get(sim);
		if (u == null) {
			u = new User();
			u.sim = sim;
			u.uid = nextUid++;
			byte[] b = new byte[12];
			random.nextBytes(b);
			StringBuilder sb = new StringBuilder();
			for (byte x : b)
				sb.append(String.format("%02x", x));
			u.sign = sb.toString();
			usersBySim.put(sim, u);
			usersBySign.put(u.sign, u);
			log("new device " + sim + ": uid " + u.uid + ", sign " + u.sign);
		}
		return u;
	}

	private User userByPhone(String phone) {
		if (empty(phone))
			return null;
		for (User u : usersBySign.values())
			if (phone.equals(u.phone))
				return u;
		return null;
	}

	private SharedWifi findWifi(String ssid, String mac) {
		SharedWifi w = mac == null ? null : wifis.get(mac.toLowerCase(Locale.US));
		if (w == null && ssid != null && mac == null)
			for (SharedWifi x : wifis.values())
				if (ssid.equals(x.ssid))
					return x;
		return w;
	}

	/** A plug-in file made from its list entry: a jar whose manifest names it (no vendor key: that is the vendor's to give). */
	private static byte[] pluginFile(Map<String, Object> p) throws IOException {
		java.util.jar.Manifest m = new java.util.jar.Manifest();
		java.util.jar.Attributes a = m.getMainAttributes();
		a.put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-Name", String.valueOf(p.get("name")));
		a.putValue("Bundle-SymbolicName", String.valueOf(p.get("packet")));
		a.putValue("Bundle-Version", String.valueOf(p.get("version")));
		a.putValue("Bundle-Activity", p.get("packet") + ".Main");
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// The jar holds a manifest and no other entry, so it names the plug-in but carries no
		// AndroidManifest.xml or code. Although it is served as an Android package, it cannot be
		// installed or run as one.
		new java.util.jar.JarOutputStream(out, m).close();
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> readList(String name) {
		File f = new File(dataDir, name);
		if (!f.isFile())
			return new ArrayList<Map<String, Object>>();
		try {
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", BASE);
			List<Map<String, Object>> list = GSON.fromJson(text, List.class);
			return list == null ? new ArrayList<Map<String, Object>>() : list;
		} catch (Exception e) {
			log("cannot read " + f + ": " + e);
			return new ArrayList<Map<String, Object>>();
		}
	}

	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private String keep(String message) {
		inbox.add(message);
		return message.length() > 300 ? message.substring(0, 300) + "..." : message;
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	static Map<String, Object> err(String code) {
		return m("error", code);
	}

	static Map<String, Object> ok(Object... items) {
		return m("error", OK, "items", items);
	}

	private static Response json(Map<String, Object> reply) {
		return new Response(200, "application/json; charset=UTF-8", bytes(GSON.toJson(reply)));
	}

	private static Response html(String html) {
		return new Response(200, "text/html; charset=UTF-8", bytes(html));
	}

	static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	static void log(String text) {
		System.out.println("[AppServer] " + text);
	}

	// ---------------------------------------------------------------------------------------------- data

	static final class User {
		String sim, sign, phone = "", signDay, claimDay, shareDay;
		int uid, gold, score, claimedToday;
		long lastExchange;
	}

	static final class SharedWifi {
		String ssid, mac, psk, sharer;
		double lat, lon;
		int links, reports, authentication;
	}

	static final class SmsCode {
		String code, day;
		long time;
		int sentToday;
	}

	static final class Account {
		final String phone;
		String password;
		int linkedUid;

		Account(String password, String phone) {
			this.password = password;
			this.phone = phone;
		}
	}

	static final class AuthRequest {
		int id, uid;
		String ssid, mac;
		byte[] logo;
	}

	static final class Order {
		String id;
		int uid;
	}
}
