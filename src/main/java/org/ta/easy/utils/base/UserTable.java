/*
 * Defines the user table, which holds one user's profile, contact details, code, token and
 * picture, along with its content URI, a read projection and the create and upgrade SQL.
 * SQLiteContentProvider runs onCreate for a new database and onUpgrade once per version of an
 * upgrade range. Only target versions 20 and 21 change the schema, by dropping and recreating the
 * table.
 */
package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Particular user data
 */
public class UserTable extends SQLiteTableProvider
{
    private static final String TAG = "UserTable";
    @SuppressWarnings("unused")
    private static final String TRIGGER = "prevent_duplicate_keys";

    public static final String AUTHORITY = SQLiteContentProvider.AUTHORITY;
    protected static final String TABLE_NAME = "user";
    public static final Uri CONTENT_URI = Uri.parse(String.format(
            "content://%s/%s", AUTHORITY, TABLE_NAME));

    public interface Columns
    {
        String ROWID = SQLiteContentProvider.GLOB_TABLES_ROWID;
        String ID = "srv_id";
        String FNAME = "fname";
        String LNAME = "lname";
        String MNAME = "mname";
        String EMAIL = "email";
        String PHONE = "phone";
        String CODE = "code";
        String PICTURE = "ava";
        String TOKEN = "token";
    }

    public static String getTableName()
    {
        return TABLE_NAME;
    }

    /**
     * Lists the text columns read back for the user. The srv_id key and the PICTURE blob are left
     * out.
     */
    public static String[] getProjection() {
        return new String[] {
                Columns.PHONE,
                Columns.CODE,
                Columns.TOKEN,
                Columns.FNAME,
                Columns.LNAME,
                Columns.MNAME,
                Columns.EMAIL
        };
    }

    UserTable()
    {
        super(TABLE_NAME, true);
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        // srv_id is the integer primary key, and phone is the only other column declared NOT NULL,
        // so every insert must supply a phone.
        db.execSQL("CREATE TABLE IF NOT EXISTS [" + TABLE_NAME + "] ("
                + "[" + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY UNIQUE,"
                + "[" + Columns.FNAME + "] TEXT,"
                + "[" + Columns.LNAME + "] TEXT,"
                + "[" + Columns.MNAME + "] TEXT,"
                + "[" + Columns.EMAIL + "] TEXT,"
                + "[" + Columns.PHONE + "] TEXT NOT NULL,"
                + "[" + Columns.CODE + "] CHAR(8),"
                + "[" + Columns.PICTURE + "] BLOB,"
                + "[" + Columns.TOKEN + "] TEXT"
                + ");"
        );
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion)
    {
        // Cases 0 to 2 return after logging. For an upgrade from 19 to 23, the calls for 20 and 21
        // each drop and recreate the table, discarding stored user data, while 19, 22 and 23 reach
        // default and do nothing.
        switch (newVersion) {

            case 0:
            case 1:
                Log.i(TAG, "Database version 1 or less is not updatable.");
                return;

            case 2:
                Log.i(TAG, "Database version 2 or less is not updatable.");
                return;

            case 20:
            case 21:
                // The rebuilt layout matches onCreate, so upgraded and freshly created databases
                // end with the same columns.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
                db.execSQL("CREATE TABLE [" + TABLE_NAME + "] ("
                        + "[" + Columns.ID + "] INTEGER NOT NULL PRIMARY KEY UNIQUE,"
                        + "[" + Columns.FNAME + "] TEXT,"
                        + "[" + Columns.LNAME + "] TEXT,"
                        + "[" + Columns.MNAME + "] TEXT,"
                        + "[" + Columns.EMAIL + "] TEXT,"
                        + "[" + Columns.PHONE + "] TEXT NOT NULL,"
                        + "[" + Columns.CODE + "] CHAR(8),"
                        + "[" + Columns.PICTURE + "] BLOB,"
                        + "[" + Columns.TOKEN + "] TEXT"
                        + ");"
                );
            // Reached by fall-through after a rebuild as well as by every unlisted version.
            default:
                break;
        }
    }

    @Override
    public Uri getBaseUri()
    {
        return CONTENT_URI;
    }
}
