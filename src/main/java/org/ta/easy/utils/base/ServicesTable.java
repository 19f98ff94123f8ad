/*
 * Defines the services table: its content URI, its column names and the SQL that creates it, all
 * used by SQLiteContentProvider through its SCHEMA map. Upgrades only log for target versions 0 to
 * 2 and change nothing for any later version.
 */
package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Servers URL and mode
 */
public final class ServicesTable extends SQLiteTableProvider
{
    private static final String TAG = "ServicesTable";
    @SuppressWarnings("unused")
    private static final String TRIGGER = "prevent_duplicate_keys";

    public static final String AUTHORITY = SQLiteContentProvider.AUTHORITY;
    protected static final String TABLE_NAME = "services";
    public static final Uri CONTENT_URI = Uri.parse(String.format(
            "content://%s/%s", AUTHORITY, TABLE_NAME));

    public interface Columns
    {
        String ROWID = SQLiteContentProvider.GLOB_TABLES_ROWID;
        String ID = "srv_id";
        String PROTOCOL = "web";
        String IP = "srv_ip";
        String FORMAT = "srv_f";
        String DETAIL = "srv_info";
    }

    public static String getTableName()
    {
        return TABLE_NAME;
    }

    ServicesTable()
    {
        super(TABLE_NAME, true);
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        // srv_id is the integer primary key, so inserting a row with an existing srv_id fails.
        // Every other column is NOT NULL and must be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                + "[" + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY UNIQUE,"
                + "[" + Columns.PROTOCOL + "] CHAR (8) NOT NULL,"
                + "[" + Columns.IP + "] TEXT NOT NULL,"
                + "[" + Columns.FORMAT + "] CHAR(5) NOT NULL,"
                + "[" + Columns.DETAIL + "] CHAR(6) NOT NULL"
                + ");"
        );
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion)
    {
        // Receives each version of the upgrade range in turn. Versions above 2 leave the switch
        // without any action.
        switch (newVersion) {

            case 0:
            case 1:
                Log.i(TAG, "Database version 1 or less is not updatable.");
                break;

            case 2:
                Log.i(TAG, "Database version 2 or less is not updatable.");
                break;
        }
    }

    @Override
    public Uri getBaseUri()
    {
        return CONTENT_URI;
    }
}
