/*
 * Looks up a device vendor name by MAC address in the SQLite file device.db in the app's files
 * directory, through one lazily created shared instance. Each lookup opens the database, queries
 * device_tb by its mac column and closes everything before it returns.
 */
package org.obsaza.soft.wifi.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class DeviceNameDao {
    private static DeviceNameDao instance;
    private File dbFile;

    /**
     * The first caller's context fixes the database path, and contexts passed on later calls are
     * ignored.
     */
    public static DeviceNameDao getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceNameDao(context);
        }
        return instance;
    }

    private DeviceNameDao(Context context) {
        this.dbFile = new File(context.getFilesDir(), "device.db");
    }

    /**
     * Returns null when no row matches or when the query throws.
     */
    public final String getDeviceName(String mac) {
        String name = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // A full MAC address is reduced to its vendor prefix, e.g. "AA-BB-CC"
        if (mac != null && mac.split(":").length == 6) {
            String[] split = mac.split(":");
            // For "0c:1d:2e:3f:40:51" the key becomes "0C-1D-2E". Input that does not split into
            // six parts is used unchanged, including its case.
            mac = (split[0] + "-" + split[1] + "-" + split[2]).toUpperCase();
        }
        try {
            db = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
            cursor = db.query("device_tb", new String[]{"mac", "deviceName"}, "mac = ?", new String[]{mac}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // If several rows share the MAC, each one overwrites name, so the last row's
                    // name is returned.
                    while (!cursor.isAfterLast()) {
                        name = cursor.getString(1);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and the database whether the query succeeded or
            // failed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return name;
    }
}
