/*
 * Keeps a one-table SQLite store of push server IPs, each with a time value, and picks one of them
 * to use. savePushAddresses upserts a list of ip/time maps, storing each IP with dots turned into
 * dashes as the primary key. getPushAddress reads the rows in ascending time order and turns
 * dashes back into dots. Both methods go through the static instance, so getInstance must run
 * first. Each call closes the database at its end, and the next call opens it again.
 */
package org.obsaza.soft.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

import org.obsaza.soft.wifi.push.PushService;

public final class PushAddressDatabase extends SQLiteOpenHelper {
	private static PushAddressDatabase instance;
	/**
	 * Creates the helper on the first call and returns that same object afterwards; the context
	 * given to later calls is ignored.
	 */
	public static PushAddressDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new PushAddressDatabase(context);
		}
		return instance;
	}
	private PushAddressDatabase(Context context) {
		this(context, "Address_push", null, 1);
	}
	/**
	 * Only the name is passed on; the factory is always null and the version is always 1, whatever
	 * is passed in.
	 */
	private PushAddressDatabase(Context context, String name,  SQLiteDatabase.CursorFactory factory,  int version) {
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		//创建推送数据表pushaddress
		db.execSQL("create table pushaddress(ip varchar(50) primary key unique,time interger)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,  int oldVersion,  int newVersion) {
	}
	public final void savePushAddresses(List<Map<String, Object>> maps) {
		int j ;
		Cursor cursor = null;
		//无论是否Catch异常，最后都要关闭cursor、SQLiteDatabase
		String address = null;
		SQLiteDatabase db = null;

		try {
			//打开数据库读取推送IP等信息
			db = instance.getReadableDatabase();
			cursor = null;

			j = 0;
			while(j < maps.size()){
				Map<String,Object> map = maps.get(j);
				Integer time = null;
				String rawIp = (String) map.get("ip");
				//将IP中的“.”改为“-”
				String ip = rawIp.replace(".", "-");
				time = (Integer) map.get("time");
				String sql = "ip=?";
				// Checks whether the dashed key is already stored, to choose between update and
				// insert.
				cursor = db.query("pushaddress", null, sql, new String[] { ip }, null, null, null);

				//如果有改IP记录保存
				if (cursor.getCount() > 0){
					if ((db != null) && ((ip != null) || (!ip.equals("")))){
						// ip has no dots left at this point, so address ends up equal to ip.
						address = ip.replace(".", "-");
						ContentValues values = new ContentValues();
						values.put("ip", address);
						values.put("time", time);
						db.update("pushaddress", values, "ip=?", new String[] { address });
					}
				}else {//如果没有，新添加一条记录
					if (db != null){
						ContentValues values = new ContentValues();
						values.put("ip", ip);
						values.put("time", time);
						instance.getWritableDatabase().insert("pushaddress", null, values);
					}
				}
				j++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if ((db != null)) {
				db.close();
			}
			if (null != cursor) {
				cursor.close();
			}
		}

	}

	public static String getPushAddress(String ip) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String str = "";
		try {
			db = instance.getWritableDatabase();
			cursor = db.query("pushaddress", null, null, null, null, null, "time ASC");
			if (cursor.getCount() > 0){
				if (ip != null){
					//取第一个与传入IP不同的地址
					String dashedIp = ip.replace(".", "-");
					int i = 0;
					while(i < cursor.getCount()){
						cursor.moveToPosition(i);
						int j = cursor.getColumnIndex("ip");
						str = cursor.getString(j);
						if (dashedIp.equals(str)) {
							i++;
						}else{
							break;
						}
					}
				}else {
					cursor.moveToPosition(0);
					int k = cursor.getColumnIndex("ip");
					str = cursor.getString(k);
				}
			}else {
				//没有记录时使用默认推送地址
				str = PushService.defaultAddress;
				return str;
			}
			str = str.replace("-", ".");
			// A stored empty IP falls back to the default address.
			str = str.equals("") ? PushService.defaultAddress : str;
		}catch(Exception e){
			// After an exception, str keeps whatever it held so far, possibly "" or a dashed
			// value.
			e.printStackTrace();
		}finally{
			if ((cursor != null) && (!cursor.isClosed())){
				cursor.close();
			}
			if (!((db == null))){
				if (db.isOpen())
					db.close();
			}
		}
		return str;
	}
}
