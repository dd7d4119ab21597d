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
    private StateDatabaseHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, null, i);
    }

    /**
     * The schema version is always 1, whatever i is.
     */
    private StateDatabaseHelper(Context context, String str, int i) {
        this(context, str, null, 1);
    }

    public StateDatabaseHelper(Context context, String str) {
        this(context, str, 1);
    }

    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        System.out.println("create a database");
        sQLiteDatabase.execSQL("create table state(id int,mid int,tag int)");
    }

    /**
     * With the version fixed at 1, this is never triggered.
     */
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        System.out.println("upgrade a database");
    }

    /**
     * Stores mid i with tag -1. id and i2 are not used. Nothing prevents a second row with the
     * same mid.
     */
    public static void insertState(StateDatabaseHelper stateDatabaseHelper, int i, int i2) {
        SQLiteDatabase writableDatabase = stateDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("mid", Integer.valueOf(i));
        contentValues.put("tag", Integer.valueOf(-1));
        writableDatabase.insert("state", null, contentValues);
        writableDatabase.close();
    }

    /**
     * Sets the tag on every row with mid i. If no row matches, nothing is changed and nothing is
     * inserted.
     */
    public static void updateTag(StateDatabaseHelper stateDatabaseHelper, int i, int i2) {
        EventLogger.log(i + "更新", i2);
        SQLiteDatabase writableDatabase = stateDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tag", Integer.valueOf(i2));
        writableDatabase.update("state", contentValues, "mid = " + i, null);
        writableDatabase.close();
    }

    /**
     * Returns true when at least one row has mid i.
     */
    public static Boolean hasMid(StateDatabaseHelper stateDatabaseHelper, int i) {
        SQLiteDatabase writableDatabase = stateDatabaseHelper.getWritableDatabase();
        Cursor query = writableDatabase.query("state", null, "mid=?", new String[]{i + ""}, null, null, null);
        Boolean valueOf;
        if (query.getCount() > 0) {
            query.close();
            writableDatabase.close();
            valueOf = Boolean.valueOf(true);
            return valueOf;
        }
        query.close();
        writableDatabase.close();
        valueOf = Boolean.valueOf(false);
        return valueOf;
    }

    /**
     * Returns the tag of the first row whose mid equals str, or -1 when none does. That is the
     * same value insertState writes, so "not found" and "inserted but never updated" look alike.
     */
    public static int getTag(StateDatabaseHelper stateDatabaseHelper, String str) {
        SQLiteDatabase writableDatabase = stateDatabaseHelper.getWritableDatabase();
        Cursor query = writableDatabase.query("state", null, "mid=?", new String[]{str}, null, null, null);
        int tag;
        if (query.getCount() > 0) {
            query.moveToFirst();
            int columnIndex = query.getColumnIndex("tag");
            tag = query.getInt(columnIndex);
            EventLogger.logValue(columnIndex);
            query.close();
            writableDatabase.close();
            return tag;
        }
        query.close();
        writableDatabase.close();
        tag = -1;
        return tag;
    }
}
