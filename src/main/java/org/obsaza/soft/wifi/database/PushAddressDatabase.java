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
	public static PushAddressDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new PushAddressDatabase(context);
		}
		return instance;
	}
	private PushAddressDatabase(Context context) {
		this(context, "Address_push", null, 1);
	}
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
		Cursor localCursor3 = null;
		//无论是否Catch异常，最后都要关闭cursor、SQLiteDatabase
		Object localObject3 = null;
		SQLiteDatabase  localSQLiteDatabase1 = null;

		try {
			//打开数据库读取推送IP等信息
			SQLiteDatabase localSQLiteDatabase3 = instance.getReadableDatabase();
			localSQLiteDatabase1 = localSQLiteDatabase3;
			localCursor3 = null;

			j = 0;
			while(j < maps.size()){
				Map<String,Object> localMap = maps.get(j);
				Integer localInteger1 = null;
				String str1 = (String) localMap.get("ip");
				//将IP中的“.”改为“-”
				String ip = str1.replace(".", "-");
				localInteger1 = (Integer) localMap.get("time");
				String sql = "ip=?";
				Cursor localCursor5 = localSQLiteDatabase1.query("pushaddress", null, sql, new String[] { ip }, null, null, null);
				localCursor3 = localCursor5;

				//如果有改IP记录保存
				if (localCursor3.getCount() > 0){
					if ((localSQLiteDatabase1 != null) && ((ip != null) || (!ip.equals("")))){
						localObject3 = ip.replace(".", "-");
						ContentValues values = new ContentValues();
						values.put("ip", (String) localObject3);
						values.put("time", localInteger1);
						localSQLiteDatabase1.update("pushaddress", values, new String("ip=?"), new String[] { (String) localObject3 });
					}
				}else {//如果没有，新添加一条记录
					if (localSQLiteDatabase1 != null){
						ContentValues values = new ContentValues();
						values.put("ip", ip);
						values.put("time", localInteger1);
						instance.getWritableDatabase().insert("pushaddress", null, values);
					}
				}
				j++;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if ((localSQLiteDatabase1 != null)) {
				localSQLiteDatabase1.close();
			}
			if (null != localCursor3) {
				localCursor3.close();
			}
		}

	}

	public static String getPushAddress(String ip) {
		SQLiteDatabase localSQLiteDatabase1 = null;
		Cursor localCursor1 = null;
		String str = "";
		try {
			localSQLiteDatabase1 = instance.getWritableDatabase();
			localCursor1 = localSQLiteDatabase1.query("pushaddress", null, null, null, null, null, "time ASC");
			if (localCursor1.getCount() > 0){
				if (ip != null){
					//取第一个与传入IP不同的地址
					String local1 = ip.replace(".", "-");
					int i = 0;
					while(i < localCursor1.getCount()){
						localCursor1.moveToPosition(i);
						int j = localCursor1.getColumnIndex("ip");
						str = localCursor1.getString(j);
						if (local1.equals(str)) {
							i++;
						}else{
							break;
						}
					}
				}else {
					localCursor1.moveToPosition(0);
					int k = localCursor1.getColumnIndex("ip");
					str = localCursor1.getString(k);
				}
			}else {
				//没有记录时使用默认推送地址
				str = PushService.defaultAddress;
				return str;
			}
			str = str.replace("-", ".");
			str = str.equals("") ? PushService.defaultAddress : str;
		}catch(Exception localException1){
			localException1.printStackTrace();
		}finally{
			if ((localCursor1 != null) && (!localCursor1.isClosed())){
				localCursor1.close();
			}
			if (!((localSQLiteDatabase1 == null))){
				if (localSQLiteDatabase1.isOpen())
					localSQLiteDatabase1.close();
			}
		}
		return str;
	}
}
