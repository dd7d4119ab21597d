package org.obsaza.soft.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.obsaza.soft.wifi.util.EventLogger;

/**
 * Keeps rows of mid and tag in the state table. Each static method opens the database and closes
 * it before returning.
 */
public final class StateDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The cursor factory argument is dropped, and null is always passed.
     */
    private StateDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    /**
     * The schema version is always 1, whatever version is.
     */
    private StateDatabaseHelper(Context context, String name, int version) {
        this(context, name, null, 1);
    }

    public StateDatabaseHelper(Context context, String name) {
        this(context, name, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        System.out.println("create a database");
        db.execSQL("create table state(id int,mid int,tag int)");
    }

    /**
     * With the version fixed at 1, this is never triggered.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("upgrade a database");
    }

    /**
     * Stores mid with tag -1, whatever tag is; id is not used. Nothing prevents a second row with the
     * same mid.
     */
    public static void insertState(StateDatabaseHelper stateDatabaseHelper, int mid, int tag) {
        SQLiteDatabase writableDatabase = stateDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mid", Integer.valueOf(mid));
        contentValues.put("tag", Integer.valueOf(-1));
        writableDatabase.insert("state", null, contentValues);
        writableDatabase.close();
    }

    /**
     * Sets the tag on every row with that mid. If no row matches, nothing is changed and nothing is
     * inserted.
     */
    public static void updateTag(StateDatabaseHelper stateDatabaseHelper, int mid, int tag) {
        EventLogger.log(mid + "更新", tag);
        SQLiteDatabase writableDatabase = stateDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tag", Integer.valueOf(tag));
        writableDatabase.update("state", contentValues, "mid = " + mid, null);
        writableDatabase.close();
    }

    /**
     * Returns true when at least one row has that mid.
     */
    public static Boolean hasMid(StateDatabaseHelper stateDatabaseHelper, int mid) {
        SQLiteDatabase writableDatabase = stateDatabaseHelper.getWritableDatabase();
        Cursor cursor = writableDatabase.query("state", null, "mid=?", new String[]{mid + ""}, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.close();
            writableDatabase.close();
            return true;
        }
        cursor.close();
        writableDatabase.close();
        return false;
    }

    /**
     * Returns the tag of the first row with this mid, or -1 when none does. That is the
     * same value insertState writes, so "not found" and "inserted but never updated" look alike.
     */
    public static int getTag(StateDatabaseHelper stateDatabaseHelper, String mid) {
        SQLiteDatabase writableDatabase = stateDatabaseHelper.getWritableDatabase();
        Cursor cursor = writableDatabase.query("state", null, "mid=?", new String[]{mid}, null, null, null);
        int tag;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("tag");
            tag = cursor.getInt(columnIndex);
            EventLogger.logValue(columnIndex);
            cursor.close();
            writableDatabase.close();
            return tag;
        }
        cursor.close();
        writableDatabase.close();
        return -1;
    }
}
