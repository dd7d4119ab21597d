/*
 * Keeps one saved location (longitude, latitude, province and city) in table tb_loc of the SQLite
 * database "Location", through a shared SQLiteOpenHelper instance. saveLocation empties the table
 * before it inserts, so a save leaves a single row. loadLocation reads the first row back into a
 * LocBean. Both methods close the database when they finish, so each call reopens it through the
 * helper.
 */
package org.obsaza.soft.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.obsaza.soft.wifi.bean.LocBean;

public final class LocationDbHelper extends SQLiteOpenHelper {
    private static LocationDbHelper instance;
    private Context context;

    /**
     * Every call replaces the stored context with the caller's context, which loadLocation then
     * uses.
     */
    public static LocationDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationDbHelper(context, "Location", null, 1);
        }
        instance.context = context;
        return instance;
    }

    private LocationDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored and the version is always 1, so onUpgrade is never
        // reached.
        super(context, name, null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        // saveLocation does not set st_locid.
        db.execSQL("create table tb_loc(st_locid int primary key unique,st_lon varchar(15),st_lat varchar(15),st_pro varchar(15),st_city varchar(5))");
        Log.i("Robin", "LocD oncreate");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final void saveLocation(LocBean locBean) {
        // When the file can be written, SQLiteOpenHelper's readable database is the same writable
        // handle, so the delete and insert below work through it.
        SQLiteDatabase db = getReadableDatabase();
        // Deleting every row first leaves only the newest location in the table.
        Log.i("Robin", "delete数据：" + db.delete("tb_loc", null, null));
        ContentValues contentValues = new ContentValues();
        // The doubles go into varchar columns, where SQLite's text affinity stores them as text;
        // getDouble in loadLocation converts them back.
        contentValues.put("st_lon", Double.valueOf(locBean.getLon()));
        contentValues.put("st_lat", Double.valueOf(locBean.getLat()));
        contentValues.put("st_pro", locBean.getPro());
        contentValues.put("st_city", locBean.getCity());
        Log.i("Robin", "插入数据：" + db.insert("tb_loc", null, contentValues));
        if (db.isOpen()) {
            db.close();
        }
    }

    public final LocBean loadLocation() {
        LocBean locBean = null;
        SQLiteDatabase db = getInstance(this.context).getReadableDatabase();
        Cursor cursor = db.query("tb_loc", null, null, null, null, null, null);
        // When the table is empty, null is returned; when it holds several rows, only the first is
        // read.
        if (cursor.getCount() > 0) {
            cursor.moveToPosition(0);
            double lat = cursor.getDouble(cursor.getColumnIndex("st_lat"));
            double lon = cursor.getDouble(cursor.getColumnIndex("st_lon"));
            String pro = cursor.getString(cursor.getColumnIndex("st_pro"));
            // The LocBean constructor takes the city before the province.
            locBean = new LocBean(lat, lon, cursor.getString(cursor.getColumnIndex("st_city")), pro);
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }
        return locBean;
    }
}
