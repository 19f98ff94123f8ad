/*
 * Defines an SQLite view named by TABLE_NAME that pairs each services row with the user row
 * sharing its srv_id, along with the content URI and column names for querying it. onCreate builds
 * the view, and onUpgrade rebuilds it only when the new version is 11.
 */
package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Class representing the authority view in the DB.
 */

public class AuthorityView extends SQLiteTableProvider {

    /**
     * Returns the URI built from AUTHORITY and TABLE_NAME, so this view is addressed by its own
     * path segment under the shared provider authority.
     */
    @Override
    public Uri getBaseUri() {
        return CONTENT_URI;
    }

    protected static final String TABLE_NAME = "authority";

    /**
     * The constructor is package-private, so only classes in this package can create the view
     * object.
     */
    AuthorityView() {
        super(TABLE_NAME, false);
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Content provider authority.
     */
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
         * The constant is called PROTOCOL, but the column it selects is named web.
         */
        static final String PROTOCOL = "web";
        static final String IP = "srv_ip";
        static final String FORMAT = "srv_f";
        static final String DETAIL = "srv_info";
        static final String FNAME = "fname";
        static final String LNAME = "lname";
        static final String EMAIL = "email";
        static final String PHONE = "phone";
        static final String CODE = "code";
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Only srv_id is qualified with the alias a, because both joined tables have that column
        // and SQLite would reject it as ambiguous. The other columns are unqualified, so each name
        // must exist in just one of the two tables. The INNER JOIN drops any service that has no
        // matching user row.
        database.execSQL("CREATE VIEW IF NOT EXISTS " + getTableName() + " AS SELECT a." + Columns.ID + ", " + Columns.PROTOCOL + ", " + Columns.IP + ", " + Columns.FORMAT + ", " + Columns.DETAIL + ", " + Columns.FNAME + ", " + Columns.LNAME + ", " + Columns.EMAIL + ", " + Columns.PHONE + ", " + Columns.CODE + " FROM services as a INNER JOIN user as b ON a.srv_id = b.srv_id;");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The branch depends only on newVersion. Versions not listed, such as 3 or 12, leave the
        // view untouched.
        switch (newVersion){
            case 0:
            case 1:
                Log.i(TAG, "Database version 1 or less is not updatable.");
                break;
            case 2:
                Log.i(TAG, "Database version 2 or less is not updatable.");
                break;
            case 11:
                // The old view must be dropped first, because CREATE VIEW IF NOT EXISTS would
                // otherwise keep the existing definition.
                database.execSQL("DROP VIEW IF EXISTS " + getTableName() + ";");
                database.execSQL("CREATE VIEW IF NOT EXISTS " + getTableName() + " AS SELECT a." + Columns.ID + ", " + Columns.PROTOCOL + ", " + Columns.IP + ", " + Columns.FORMAT + ", " + Columns.DETAIL + ", " + Columns.FNAME + ", " + Columns.LNAME + ", " + Columns.EMAIL + ", " + Columns.PHONE + ", " + Columns.CODE + " FROM services as a INNER JOIN user as b ON a.srv_id = b.srv_id;");
                break;
        }
    }

    private static final String TAG = "AuthorityView";

}
