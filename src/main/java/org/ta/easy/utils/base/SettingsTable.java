/*
 * Defines the settings table, which holds one row per type key with JSON text, plus the upgrade
 * steps that reshape it across schema versions. SQLiteContentProvider calls onUpgrade once per
 * version in the upgrade range, and several cases here fall through, so a single call can run more
 * than one step.
 */
package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Settings stored as type and JSON text
 */
public class SettingsTable extends SQLiteTableProvider
{
    private static final String TAG = "SettingsTable";
    @SuppressWarnings("unused")
    private static final String TRIGGER = "prevent_duplicate_keys";

    public static final String AUTHORITY = SQLiteContentProvider.AUTHORITY;
    protected static final String TABLE_NAME = "settings";
    public static final Uri CONTENT_URI = Uri.parse(String.format(
            "content://%s/%s", AUTHORITY, TABLE_NAME));

    public interface Columns
    {
        @Deprecated
        public static final String ID = "srv_id";

        String ROWID = SQLiteContentProvider.GLOB_TABLES_ROWID;

        String TYPE = "val";

        String JSON = "title";
    }

    /**
     * Callers reading settings get only the JSON column.
     */
    public static String[] getProjection() {
        return new String[] {
                Columns.JSON
        };
    }

    public static String getTableName()
    {
        return TABLE_NAME;
    }

    SettingsTable()
    {
        super(TABLE_NAME, true);
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        // TYPE is UNIQUE and NOT NULL, so each type value appears at most once and a second row
        // with the same type fails to insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                + "[" + Columns.TYPE + "] CHAR (10) NOT NULL UNIQUE,"
                + "[" + Columns.JSON + "] TEXT"
                + ");"
        );
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion)
    {
        // For example, an upgrade from 8 to 23 calls this with 8 through 23. At 9 the table is
        // dropped and rebuilt with an ID column, then falls into case 11, which drops it again and
        // rebuilds the current layout; the call for 11 rebuilds it once more. Stored rows are lost
        // at each rebuild.
        switch (newVersion) {

            case 0:
            case 1:
                Log.i(TAG, "Database version 1 or less is not updatable.");

            case 7:
                // Also reached from cases 0 and 1, because case 1 has no break. IF NOT EXISTS
                // leaves an existing table untouched.
                db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY NOT NULL UNIQUE,"
                        + "[" + Columns.JSON + "] TEXT"
                        + ");"
                );
                break;

            case 9:
                // Without IF EXISTS, this statement throws when the table is absent, and that
                // aborts the whole upgrade transaction.
                db.execSQL("DROP TABLE " + TABLE_NAME + ";");
                db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY NOT NULL UNIQUE,"
                        + "[" + Columns.TYPE + "] CHAR (10) NOT NULL ,"
                        + "[" + Columns.JSON + "] TEXT"
                        + ");"
                );

            case 11:
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                    + "[" + Columns.TYPE + "] CHAR (10) NOT NULL UNIQUE,"
                    + "[" + Columns.JSON + "] TEXT"
                    + ");"
                );

            default:

        }
    }

    @Override
    public Uri getBaseUri()
    {
        return CONTENT_URI;
    }
}
