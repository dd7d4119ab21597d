/*
 * Stores one row per Wi-Fi network, keyed by a sign made of the BSSID followed by the SSID.
 * saveWifiInfo builds every column from a WifiInfoDB and inserts it as a new row or updates the
 * matching one. On update, fields the input leaves empty or zero keep their stored values,
 * provided the stored SSID equals the input SSID. getWifiInfo looks up the same key and rebuilds a
 * WifiInfoDB, passing the password through decodePwd to undo the encodePwd applied on save. Both
 * methods are synchronized on the helper and close the database before returning.
 */
package org.obsaza.soft.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import org.obsaza.soft.wifi.bean.WifiInfoDB;

public final class WifiInfoDatabase  extends SQLiteOpenHelper {
	/**
	 * trim leaves these literals unchanged. TABLE_NAME also serves as the database file name in
	 * getInstance.
	 */
	public static final String TABLE_NAME = "wifiInfo".trim();
	private static String isShareColumn = "isshare".trim();
	private static String signColumn = "sign".trim();
	private static String bssidColumn = "bssid".trim();
	private static String ssidColumn = "ssid".trim();
	private static String pwdColumn = "pwd".trim();
	private static String linksColumn = "links".trim();
	private static String reportsColumn = "reports".trim();
	private static String authenticationColumn = "authentication".trim();
	private static String shopIcoColumn = "shop_ico".trim();
	private static String shopPathColumn = "shop_path".trim();
	private static WifiInfoDatabase instance;

	/**
	 * Creates a single helper on the first call, at schema version 2; later calls return it and
	 * ignore their context.
	 */
	public static WifiInfoDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new WifiInfoDatabase(context, TABLE_NAME, null, 2);
		}
		return instance;
	}

	private WifiInfoDatabase(Context context, String name,  SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, 2);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// sign is the primary key, the counts are INTEGER, and the share flag is kept as text.
		StringBuilder sql = new StringBuilder().append("create table ").append(TABLE_NAME).append("(").append(signColumn).append(" TEXT primary key unique,").append(ssidColumn).append(" TEXT,").append(bssidColumn).append(" TEXT,").append(pwdColumn).append(" TEXT,").append(shopIcoColumn).append(" TEXT,").append(shopPathColumn).append(" TEXT,").append(linksColumn).append(" INTEGER,").append(reportsColumn).append(" INTEGER,").append(authenticationColumn).append(" INTEGER,").append(isShareColumn).append(" varchar(15))");
		db.execSQL(sql.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,  int oldVersion,  int newVersion) {
		// Only newVersion is checked, so any upgrade that reaches version 2 adds sign, links,
		// reports and authentication.
		switch (newVersion) {
		case 2:
			// SQLite adds one column per ALTER TABLE statement.
			String addColumn = new StringBuilder().append("ALTER TABLE ").append(TABLE_NAME).append(" ADD COLUMN ").toString();
			db.execSQL(addColumn + signColumn + " varchar(40)");
			db.execSQL(addColumn + linksColumn + " INTEGER");
			db.execSQL(addColumn + reportsColumn + " INTEGER");
			db.execSQL(addColumn + authenticationColumn + " INTEGER");
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing for null input or a null BSSID. For example, BSSID "aa:bb" with SSID "Home"
	 * gives the sign "aa:bbHome".
	 */
	public final synchronized void saveWifiInfo(WifiInfoDB wifiInfoDB) {

		if (wifiInfoDB != null){
			if (wifiInfoDB.getBSSID() != null){
				//以BSSID+SSID作为记录标识
				String sign = new StringBuilder().append(wifiInfoDB.getBSSID()).append(wifiInfoDB.getSSID()).toString();
				SQLiteDatabase db = getReadableDatabase();
				Cursor cursor = db.query(TABLE_NAME, null, new StringBuilder().append(signColumn).append("=?").toString(), new String[] { sign }, null, null, null);
				// values starts as an exact copy of the input, and the existing-row branch below
				// overwrites some of its fields with stored values.
				ContentValues values = new ContentValues();
				values.put(signColumn, sign);
				values.put(bssidColumn, wifiInfoDB.getBSSID());
				values.put(ssidColumn, wifiInfoDB.getSSID());
				String pwd = encodePwd(wifiInfoDB.getPWD());

				values.put(pwdColumn, pwd);
				values.put(linksColumn, wifiInfoDB.getLink());
				values.put(reportsColumn, wifiInfoDB.getReport());
				values.put(authenticationColumn, wifiInfoDB.getAuthentication());
				values.put(isShareColumn, wifiInfoDB.getIsShare());
				values.put(shopIcoColumn, wifiInfoDB.getShop_ico());
				values.put(shopPathColumn,wifiInfoDB.getShop_ico_path());
				if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())){
					//已有记录时，未提供的字段沿用已保存的值
					int ssidIndex = cursor.getColumnIndex(ssidColumn);
					String ssid = cursor.getString(ssidIndex);
					String isShare = wifiInfoDB.getIsShare();
					// Despite its name, shareExist is true when the input gives no share flag
					// (null or ""), and only then is the stored flag kept.
					boolean shareExist = isShare == null || isShare.equals("");
					if(shareExist && wifiInfoDB.getSSID().equals(ssid)){
						int shareIndex = cursor.getColumnIndex(isShareColumn);
						String	shareSaved = cursor.getString(shareIndex);
						values.put(isShareColumn, shareSaved);
					}

					// A zero count counts as "not given". With 3 stored links and 0 in the input,
					// the row keeps 3, so this path can never reset a stored count to 0.
					if (wifiInfoDB.getLink() == 0 && wifiInfoDB.getSSID().equals(ssid)) {
						int link = cursor.getColumnIndex(linksColumn);
						int linkValue = cursor.getInt(link);
						values.put(linksColumn, linkValue);
					}
					if (wifiInfoDB.getReport() == 0 && wifiInfoDB.getSSID().equals(ssid)) {
						int report = cursor.getColumnIndex(reportsColumn);
						int reportValue = cursor.getInt(report);
						values.put(reportsColumn, reportValue);
					}
					if (wifiInfoDB.getAuthentication() == 0 && wifiInfoDB.getSSID().equals(ssid)) {
						int authentication = cursor.getColumnIndex(authenticationColumn);
						int authenValue = cursor.getInt(authentication);
						values.put(authenticationColumn, authenValue);
					}
					// An icon or path that is null or "" keeps the stored one, in the same way as
					// the counts.
					if ((wifiInfoDB.getShop_ico() == null || wifiInfoDB.getShop_ico().equals("")) && wifiInfoDB.getSSID().equals(ssid)) {
						int ico = cursor.getColumnIndex(shopIcoColumn);
						String imageIco = cursor.getString(ico);
						values.put(shopIcoColumn, imageIco);
					}
					if ((wifiInfoDB.getShop_ico_path() == null || wifiInfoDB.getShop_ico_path().equals("")) && wifiInfoDB.getSSID().equals(ssid)) {
						int path = cursor.getColumnIndex(shopPathColumn);
						String icoPath = cursor.getString(path);
						values.put(shopPathColumn, icoPath);
					}
					db.update(TABLE_NAME, values, new StringBuilder().append(signColumn).append("=?").toString(), new String[] { sign });
				}else{
					db.insert(TABLE_NAME, null, values);
				}

				// The database is closed after every save, and the next call opens it again.
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
				if (db.isOpen())
					db.close();
			}
		}
	}

	/**
	 * Returns null when either argument is null, when no row exists, or when the stored SSID is
	 * not equal to inputSSID.
	 */
	public final synchronized WifiInfoDB getWifiInfo(String inputSSID,  String inputBSSID) {
		WifiInfoDB wifiInfoDB = null;
		if ((inputBSSID != null) && (inputSSID != null)){
			SQLiteDatabase db = getReadableDatabase();
			String sign = new StringBuilder().append(inputBSSID).append(inputSSID).toString();
			// Newlines are removed from the key for this lookup, but saveWifiInfo does not remove
			// them when storing.
			Cursor cursor = db.query(TABLE_NAME, null, new StringBuilder().append(signColumn).append("=?").toString(), new String[] { sign.replace("\n", "") }, null, null,null);
			if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
				WifiInfoDB info = new WifiInfoDB();
				String bssid = cursor.getString(cursor.getColumnIndex(bssidColumn));
				String ssid = cursor.getString(cursor.getColumnIndex(ssidColumn));
				String pwd = cursor.getString(cursor.getColumnIndex(pwdColumn));
				String isShare = cursor.getString(cursor.getColumnIndex(isShareColumn));
				int links = cursor.getInt(cursor.getColumnIndex(linksColumn));
				int reports = cursor.getInt(cursor.getColumnIndex(reportsColumn));
				int authentication = cursor.getInt(cursor.getColumnIndex(authenticationColumn));
				String shop_ico = cursor.getString(cursor.getColumnIndex(shopIcoColumn));
				String shop_path = cursor.getString(cursor.getColumnIndex(shopPathColumn));
				info.setShop_ico(shop_ico);
				info.setShop_ico_path(shop_path);
				info.setAuthentication(authentication);
				info.setLink(links);
				info.setReport(reports);
				info.setBSSID(bssid);
				info.setSSID(ssid);
				info.setPWD(decodePwd(pwd));
				// Rows without a share flag, such as those added by the version 2 upgrade, read as
				// "false".
				if (isShare == null)
					info.setIsShare("false");
				else {
					info.setIsShare(isShare);
				}
				if (ssid.equals(inputSSID))
					wifiInfoDB = info;
			}
			if ((cursor != null) && (!cursor.isClosed()))
				cursor.close();
			if (db.isOpen())
				db.close();
		}

		return wifiInfoDB;
	}

	//每个字符转为 字符*2+1，以逗号连接后Base64编码并去掉填充
	private static String encodePwd(String pwd) {
		String pwdCode = null;
		if (pwd != null) {
			int i = 0;
			pwdCode = "";
			char[] chars = pwd.toCharArray();
			while(i < chars.length){
				// Each char c becomes 2c+1 in decimal followed by a comma: "ab" (97, 98) becomes
				// "195,197,", and this string is Base64 encoded. Null stays null.
				int code = 1 + (chars[i] << 1);
				pwdCode = new StringBuilder().append(pwdCode).append(code).append(",").toString();
				i++;
			}

			// The text is digits and commas only, so its bytes are ASCII. DEFAULT flags can add
			// line breaks; trim drops the trailing one, and the '=' padding is removed.
			pwdCode = Base64.encodeToString(pwdCode.getBytes(), Base64.DEFAULT);
			if (pwdCode != null)
				pwdCode = pwdCode.replace("=", "").trim();
		}

		return pwdCode;

	}
	//encodePwd的逆过程
	public static String decodePwd(String pwd) {
		String str = null;
		if (pwd != null) {
			str = new String(Base64.decode(pwd, Base64.DEFAULT));
			String[] codes = str.split(",");
			int i = 0;
			str = null;
			while(i < codes.length){
				if (!codes[i].equals("")){
					// Each piece reverses 2c+1, so 195 gives (195-1)/2 = 97, which is 'a'. The
					// empty piece after the trailing comma is skipped. An empty stored string
					// decodes to null, not "".
					char ch = (char)((-1 + Integer.parseInt(codes[i])) / 2);
					if (str == null){
						str = new StringBuilder().append(ch).toString();
					}else {
						str = new StringBuilder().append(str).append(ch).toString();
					}
				}

				i++;
			}
			return str;
		}
		return str;
	}

}
