/*
 * Reads administrative land divisions from the landdivide table of landdivide.db in the app's
 * files directory; each division is a code, a name and a superior code. The constructor opens the
 * database and keeps it open. Each queryDivides call reuses that connection with a WHERE clause
 * supplied by the caller and builds one LandDivide per row.
 */
package org.obsaza.soft.wifi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obsaza.soft.wifi.bean.LandDivide;

public final class LandDivideDao {
    private Cursor cursor = null;
    private File dbFile;
    private SQLiteDatabase database = null;

    public LandDivideDao(Context context) {
        this.dbFile = new File(context.getFilesDir(), "landdivide.db");
        Log.e("dfdfd", "" + this.dbFile);
        // If the file is missing, an empty database is created here. Later queries then fail
        // inside the try and return an empty list.
        this.database = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
    }

    /**
     * selection and selectionArgs are passed to SQLiteDatabase.query unchanged, so a null
     * selection returns every row. On failure the method returns the rows gathered so far, often
     * none.
     */
    public final List<LandDivide> queryDivides(String selection, String[] selectionArgs) {
        List<LandDivide> divides = new ArrayList<>();
        try {
            this.cursor = this.database.query("landdivide", new String[]{"code", "name", "superior"}, selection, selectionArgs, null, null, null);
            if (this.cursor.getCount() > 0) {
                this.cursor.moveToFirst();
                while (!this.cursor.isAfterLast()) {
                    LandDivide landDivide = new LandDivide();
                    // Columns are read by position, which matches the projection order: code,
                    // name, superior.
                    landDivide.setCode(this.cursor.getString(0));
                    landDivide.setName(this.cursor.getString(1));
                    landDivide.setSuperior(this.cursor.getString(2));
                    divides.add(landDivide);
                    this.cursor.moveToNext();
                }
            }
            this.cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return divides;
    }
}
