package org.obsaza.soft.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.obsaza.soft.wifi.bean.LocBean;

/**
 * Keeps a single saved location in tb_loc.
 */
public final class LocationDbHelper extends SQLiteOpenHelper {
    private static LocationDbHelper instance;
    private Context context;

    /**
     * Each call replaces the stored context used by loadLocation. The helper itself keeps the
     * context from the first call.
     */
    public static LocationDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationDbHelper(context, "Location", null, 1);
        }
        instance.context = context;
        return instance;
    }

    private LocationDbHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, null, 1);
    }

    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("create table tb_loc(st_locid int primary key unique,st_lon varchar(15),st_lat varchar(15),st_pro varchar(15),st_city varchar(5))");
        Log.i("Robin", "LocD oncreate");
    }

    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }

    /**
     * All rows are deleted before the insert, so at most one location is kept. The two steps are
     * not in a transaction, so a failed insert leaves the table empty.
     */
    public final void saveLocation(LocBean locBean) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Log.i("Robin", "delete数据：" + readableDatabase.delete("tb_loc", null, null));
        ContentValues contentValues = new ContentValues();
        contentValues.put("st_lon", Double.valueOf(locBean.getLon()));
        contentValues.put("st_lat", Double.valueOf(locBean.getLat()));
        contentValues.put("st_pro", locBean.getPro());
        contentValues.put("st_city", locBean.getCity());
        Log.i("Robin", "插入数据：" + readableDatabase.insert("tb_loc", null, contentValues));
        // The database is closed after each save and reopened on next use.
        if (readableDatabase.isOpen()) {
            readableDatabase.close();
        }
    }

    /**
     * Returns null when nothing has been saved. Only the first row is read.
     */
    public final LocBean loadLocation() {
        LocBean locBean = null;
        SQLiteDatabase readableDatabase = getInstance(this.context).getReadableDatabase();
        Cursor query = readableDatabase.query("tb_loc", null, null, null, null, null, null);
        if (query.getCount() > 0) {
            query.moveToPosition(0);
            double d = query.getDouble(query.getColumnIndex("st_lat"));
            double d2 = query.getDouble(query.getColumnIndex("st_lon"));
            String string = query.getString(query.getColumnIndex("st_pro"));
            // LocBean takes latitude before longitude, and city before province.
            locBean = new LocBean(d, d2, query.getString(query.getColumnIndex("st_city")), string);
        }
        if (query != null && !query.isClosed()) {
            query.close();
        }
        if (readableDatabase.isOpen()) {
            readableDatabase.close();
        }
        return locBean;
    }
}
