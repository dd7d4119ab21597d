package org.obsaza.soft.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import org.obsaza.soft.wifi.bean.WifiInfoDB;

public final class WifiInfoDatabase  extends SQLiteOpenHelper {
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
		StringBuilder sql = new StringBuilder().append("create table ").append(TABLE_NAME).append("(").append(signColumn).append(" TEXT primary key unique,").append(ssidColumn).append(" TEXT,").append(bssidColumn).append(" TEXT,").append(pwdColumn).append(" TEXT,").append(shopIcoColumn).append(" TEXT,").append(shopPathColumn).append(" TEXT,").append(linksColumn).append(" INTEGER,").append(reportsColumn).append(" INTEGER,").append(authenticationColumn).append(" INTEGER,").append(isShareColumn).append(" varchar(15))");
		db.execSQL(sql.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,  int oldVersion,  int newVersion) {
		switch (newVersion) {
		case 2:
			// SQLite adds one column per ALTER TABLE statement.
			String localStringBuilder = new StringBuilder().append("ALTER TABLE ").append(TABLE_NAME).append(" ADD COLUMN ").toString();
			db.execSQL(localStringBuilder + signColumn + " varchar(40)");
			db.execSQL(localStringBuilder + linksColumn + " INTEGER");
			db.execSQL(localStringBuilder + reportsColumn + " INTEGER");
			db.execSQL(localStringBuilder + authenticationColumn + " INTEGER");
			break;
		default:
			break;
		}
	}

	public final synchronized void saveWifiInfo(WifiInfoDB wifiInfoDB) {

		if (wifiInfoDB != null){
			if (wifiInfoDB.getBSSID() != null){
				//以BSSID+SSID作为记录标识
				String sign = new StringBuilder().append(wifiInfoDB.getBSSID()).append(wifiInfoDB.getSSID()).toString();
				SQLiteDatabase db = getReadableDatabase();
				Cursor localCursor = db.query(TABLE_NAME, null, new StringBuilder().append(signColumn).append("=?").toString(), new String[] { sign }, null, null, null);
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
				if ((localCursor != null) && (localCursor.getCount() > 0) && (localCursor.moveToFirst())){
					//已有记录时，未提供的字段沿用已保存的值
					int ssidIndex = localCursor.getColumnIndex(ssidColumn);
					String ssid = localCursor.getString(ssidIndex);
					String isShare = wifiInfoDB.getIsShare();
					boolean shareExist = isShare == null || isShare.equals("");
					if(shareExist && wifiInfoDB.getSSID().equals(ssid)){
						int shareIndex = localCursor.getColumnIndex(isShareColumn);
						String	shareSaved = localCursor.getString(shareIndex);
						values.put(isShareColumn, shareSaved);
					}

					if (wifiInfoDB.getLink() == 0 && wifiInfoDB.getSSID().equals(ssid)) {
						int link = localCursor.getColumnIndex(linksColumn);
						int linkValue = localCursor.getInt(link);
						values.put(linksColumn, linkValue);
					}
					if (wifiInfoDB.getReport() == 0 && wifiInfoDB.getSSID().equals(ssid)) {
						int report = localCursor.getColumnIndex(reportsColumn);
						int reportValue = localCursor.getInt(report);
						values.put(reportsColumn, reportValue);
					}
					if (wifiInfoDB.getAuthentication() == 0 && wifiInfoDB.getSSID().equals(ssid)) {
						int authentication = localCursor.getColumnIndex(authenticationColumn);
						int authenValue = localCursor.getInt(authentication);
						values.put(authenticationColumn, authenValue);
					}
					if ((wifiInfoDB.getShop_ico() == null || wifiInfoDB.getShop_ico().equals("")) && wifiInfoDB.getSSID().equals(ssid)) {
						int ico = localCursor.getColumnIndex(shopIcoColumn);
						String imageIco = localCursor.getString(ico);
						values.put(shopIcoColumn, imageIco);
					}
					if ((wifiInfoDB.getShop_ico_path() == null || wifiInfoDB.getShop_ico_path().equals("")) && wifiInfoDB.getSSID().equals(ssid)) {
						int path = localCursor.getColumnIndex(shopPathColumn);
						String icoPath = localCursor.getString(path);
						values.put(shopPathColumn, icoPath);
					}
					db.update(TABLE_NAME, values, new StringBuilder().append(signColumn).append("=?").toString(), new String[] { sign });
				}else{
					db.insert(TABLE_NAME, null, values);
				}

				if ((localCursor != null) && (!localCursor.isClosed()))
					localCursor.close();
				if (db.isOpen())
					db.close();
			}
		}
	}

	public final synchronized WifiInfoDB getWifiInfo(String inputSSID,  String inputBSSID) {
		WifiInfoDB wifiInfoDB = null;
		if ((inputBSSID != null) && (inputSSID != null)){
			SQLiteDatabase localSQLiteDatabase1 = getReadableDatabase();
			String str = new StringBuilder().append(inputBSSID).append(inputSSID).toString();
			Cursor localCursor = localSQLiteDatabase1.query(TABLE_NAME, null, new StringBuilder().append(signColumn).append("=?").toString(), new String[] { str.replace("\n", "") }, null, null,null);
			if ((localCursor != null) && (localCursor.getCount() > 0) && (localCursor.moveToFirst())) {
				WifiInfoDB localWiFiInfo = new WifiInfoDB();
				String bssid = localCursor.getString(localCursor.getColumnIndex(bssidColumn));
				String ssid = localCursor.getString(localCursor.getColumnIndex(ssidColumn));
				String pwd = localCursor.getString(localCursor.getColumnIndex(pwdColumn));
				String isShare = localCursor.getString(localCursor.getColumnIndex(isShareColumn));
				int links = localCursor.getInt(localCursor.getColumnIndex(linksColumn));
				int reports = localCursor.getInt(localCursor.getColumnIndex(reportsColumn));
				int authentication = localCursor.getInt(localCursor.getColumnIndex(authenticationColumn));
				String shop_ico = localCursor.getString(localCursor.getColumnIndex(shopIcoColumn));
				String shop_path = localCursor.getString(localCursor.getColumnIndex(shopPathColumn));
				localWiFiInfo.setShop_ico(shop_ico);
				localWiFiInfo.setShop_ico_path(shop_path);
				localWiFiInfo.setAuthentication(authentication);
				localWiFiInfo.setLink(links);
				localWiFiInfo.setReport(reports);
				localWiFiInfo.setBSSID(bssid);
				localWiFiInfo.setSSID(ssid);
				localWiFiInfo.setPWD(decodePwd(pwd));
				if (isShare == null)
					localWiFiInfo.setIsShare("false");
				else {
					localWiFiInfo.setIsShare(isShare);
				}
				if (ssid.equals(inputSSID))
					wifiInfoDB = localWiFiInfo;
			}
			if ((localCursor != null) && (!localCursor.isClosed()))
				localCursor.close();
			if (localSQLiteDatabase1.isOpen())
				localSQLiteDatabase1.close();
		}

		return wifiInfoDB;
	}

	//每个字符转为 字符*2+1，以逗号连接后Base64编码并去掉填充
	private static String encodePwd(String pwd) {
		String pwdCode = null;
		if (pwd != null) {
			int i = 0;
			pwdCode = "";
			char[] arrayOfChar = pwd.toCharArray();
			while(i < arrayOfChar.length){
				int j = 1 + (arrayOfChar[i] << '\001');
				pwdCode = new StringBuilder().append(pwdCode).append(j).append(",").toString();
				i++;
			}

			pwdCode = Base64.encodeToString(pwdCode.getBytes(), 0);
			if (pwdCode != null)
				pwdCode = pwdCode.replace("=", "").trim();
		}

		return pwdCode;

	}
	//encodePwd的逆过程
	public static String decodePwd(String pwd) {
		String str = null;
		if (pwd != null) {
			str = new String(Base64.decode(pwd, 0));
			String[] arrayOfString = str.split(",");
			int i = 0;
			str = null;
			while(i < arrayOfString.length){
				if (!arrayOfString[i].equals("")){
					char ch = (char)((-1 + Integer.parseInt(arrayOfString[i])) / 2);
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
