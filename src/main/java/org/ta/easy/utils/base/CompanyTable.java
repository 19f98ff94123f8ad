package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Class representing the companies table in the DB.
 * The table provides access to the settings via ContentProvider.<br/>
 */


public class CompanyTable extends SQLiteTableProvider{

    @Override
    public Uri getBaseUri() {
        return CONTENT_URI;
    }

    protected static final String TABLE_NAME = "companies";

    CompanyTable() {
        super(TABLE_NAME, true);
    }

    public static String getTableName() {
        return TABLE_NAME;
    }
    /** Content provider authority. */
    public static final String AUTHORITY = "taxi.svkamenskoe.provider";
    /** Content:// style URL for this table */
    public static final Uri CONTENT_URI = Uri.parse(String.format("content://%s/%s", AUTHORITY, TABLE_NAME));
    /**
     * Columns definition.
     */
    public interface Columns {
        static final String ROWID = "rowid";
        /** The service ID (srv_id column) */
        static final String ID = "srv_id";

        /**
         * The company settings as a JSON string.
         */
        static final String JSON = "setting";
    }
    /**
     * The projection for getting the company settings.
     */
    public static String[] getProjection() {
        // This order fixes cursor indexes: 0 is srv_id and 1 is the JSON text.
        return new String[] {Columns.ID, Columns.JSON};
    }
    /** SQL Statement to create a table to store company settings. */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // srv_id is the primary key, so each service holds at most one settings row, and a second
        // insert for the same id conflicts.
        database.execSQL("CREATE TABLE IF NOT EXISTS ["
                + getTableName() + "] (["
                + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY,["
                + Columns.JSON + "] TEXT);");
    }
    /**
     * Only targets 13 and 21 create the table. They use IF NOT EXISTS, so settings already saved
     * survive. Other targets change nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        switch (newVersion){
            case 0:
            case 1:
                Log.i(TAG, "Database version 1 or less is not updatable.");
                break;
            case 2:
                Log.i(TAG, "Database version 2 or less is not updatable.");
                break;
            case 13:
            case 21:
                database.execSQL("CREATE TABLE IF NOT EXISTS ["
                        + getTableName() + "] (["
                        + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY,["
                        + Columns.JSON + "] TEXT);");
                break;
        }
    }
    private static final String TAG = "CompaniesTable";
    private static final String TRIGGER = "prevent_duplicate_keys";
}
