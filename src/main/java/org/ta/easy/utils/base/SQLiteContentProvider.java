/*
 * Exposes the app's SQLite database to content resolvers by routing each request URI to one of
 * five table handlers. A static UriMatcher maps the single path segment after the authority to a
 * code, getTableName turns that code into a table name, and the static SCHEMA map turns the name
 * into the SQLiteTableProvider that runs the SQL. The nested open helper creates or upgrades every
 * table through the same SCHEMA entries. onCreate must run before any query or write, because it
 * sets the context and the shared helper that opens the database on first use. Successful writes
 * notify observers so that cursors returned by query can reload.
 */
package org.ta.easy.utils.base;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ContentProvider for working with application SQLite database.
 */
public class SQLiteContentProvider extends ContentProvider
{
    private static final String TAG = "SQLiteContentProvider";
    /**
     * Set in onCreate and used only to reach the ContentResolver for change notifications.
     */
    private Context mContext;

    /**
     * Column matched against the numeric last path segment when a URI carries a row id.
     */
    static final String GLOB_TABLES_ID = "_id";
    static final String GLOB_TABLES_ROWID = "rowid";

    public static final String AUTHORITY = "taxi.svkamenskoe.provider";
    private static final String DATABASE_NAME = "taxiadmin.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
     * replays each table's upgrade steps up to the new value.
     */
    private static final int DATABASE_VERSION = 23;

    /**
     * Handlers keyed by table name. The helper's create and upgrade steps and every CRUD method
     * look tables up here, so a new table needs an entry here and a matching uriMatcher entry.
     */
    private static final Map<String, SQLiteTableProvider> SCHEMA = new ConcurrentHashMap<String, SQLiteTableProvider>();
    static {
        SCHEMA.put(ServicesTable.getTableName(), new ServicesTable());
        SCHEMA.put(UserTable.getTableName(), new UserTable());
        SCHEMA.put(MessagesTable.getTableName(), new MessagesTable());
        SCHEMA.put(SettingsTable.getTableName(), new SettingsTable());
        SCHEMA.put(CompanyTable.getTableName(), new CompanyTable());
    }

    /**
     * Match codes returned by uriMatcher. They only need to differ from each other and from
     * UriMatcher.NO_MATCH.
     */
    private static final int SERVICES = 101;
    private static final int USER = 102;
    private static final int MESSAGES = 103;
    private static final int SETTINGS = 104;
    private static final int COMPANIES = 105;

    /**
     * Each type has the form vnd.android.cursor.dir/vnd.<AUTHORITY>.<suffix>. It is a directory
     * type because every matched URI names a whole table.
     */
    public static final String SERVICES_MIME_TYPE = String.format(
            "%s/%s.services", ContentResolver.CURSOR_DIR_BASE_TYPE, "vnd." + AUTHORITY);
    public static final String USERS_MIME_TYPE = String.format(
            "%s/%s.user", ContentResolver.CURSOR_DIR_BASE_TYPE, "vnd." + AUTHORITY);
    public static final String MESSAGES_MIME_TYPE = String.format(
            "%s/%s.msg", ContentResolver.CURSOR_DIR_BASE_TYPE, "vnd." + AUTHORITY);
    public static final String SETTINGS_MIME_TYPE = String.format(
            "%s/%s.prefs", ContentResolver.CURSOR_DIR_BASE_TYPE, "vnd." + AUTHORITY);
    public static final String COMPANY_MIME_TYPE = String.format(
            "%s/%s.company", ContentResolver.CURSOR_DIR_BASE_TYPE, "vnd." + AUTHORITY);

    /**
     * Static, so it is shared by all instances and replaced each time onCreate runs.
     */
    private static SQLiteOpenHelper mHelper;

    private static final UriMatcher uriMatcher;
    static
    {
        // Only paths of exactly one segment, the table name, are registered. Any other path,
        // including a table name followed by a row id, yields NO_MATCH.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, ServicesTable.getTableName(), SERVICES);
        uriMatcher.addURI(AUTHORITY, UserTable.getTableName(), USER);
        uriMatcher.addURI(AUTHORITY, MessagesTable.getTableName(), MESSAGES);
        uriMatcher.addURI(AUTHORITY, SettingsTable.getTableName(), SETTINGS);
        uriMatcher.addURI(AUTHORITY, CompanyTable.getTableName(), COMPANIES);
    }


    /**
     * Creates or upgrades the database by handing each table to its SCHEMA handler.
     */
    private static final class SQLiteOpenHelperImpl extends SQLiteOpenHelper {

        SQLiteOpenHelperImpl(final Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // All five tables are created in one transaction. If any statement throws,
            // endTransaction runs without setTransactionSuccessful and rolls back every table, so
            // no partial schema is left.
            db.beginTransaction();
            try {
                doTableCreate(ServicesTable.getTableName(), db);
                doTableCreate(UserTable.getTableName(), db);
                doTableCreate(MessagesTable.getTableName(), db);
                doTableCreate(SettingsTable.getTableName(), db);
                doTableCreate(CompanyTable.getTableName(), db);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("TEST", "onUpgrade: ver:" + oldVersion + " to: " + newVersion);

            // As in onCreate, one transaction covers every table, so a failing step undoes the
            // whole upgrade.
            db.beginTransaction();
            try {
                doTableUpgrade(ServicesTable.getTableName(), db, oldVersion, newVersion);
                doTableUpgrade(UserTable.getTableName(), db, oldVersion, newVersion);
                doTableUpgrade(MessagesTable.getTableName(), db, oldVersion, newVersion);
                doTableUpgrade(SettingsTable.getTableName(), db, oldVersion, newVersion);
                doTableUpgrade(CompanyTable.getTableName(), db, oldVersion, newVersion);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Tables with no SCHEMA entry are skipped without error.
         */
        private void doTableCreate(String methodName, SQLiteDatabase db) {
            if(SCHEMA.containsKey(methodName)) {
                SQLiteTableProvider provider = SCHEMA.get(methodName);
                if(provider != null) {
                    provider.onCreate(db);
                }
            }
        }

        private void doTableUpgrade(String methodName, SQLiteDatabase db,
                                    int oldVersion, int newVersion) {
            if(SCHEMA.containsKey(methodName)) {
                SQLiteTableProvider provider = SCHEMA.get(methodName);
                if(provider != null) {
                    // Calls the handler once per version from oldVersion through newVersion
                    // inclusive, always passing the original oldVersion and the loop value as
                    // newVersion. For example, an upgrade from 21 to 23 calls onUpgrade(db, 21,
                    // 21), (db, 21, 22) and (db, 21, 23). Handlers therefore switch on the third
                    // argument to run the step for each version.
                    for(int i = oldVersion; i <= newVersion; i++) {
                        provider.onUpgrade(db, oldVersion, i);
                    }
                }
            }
        }
    }

    /**
     * Resolves the table name for a request URI and throws SQLiteException for any URI the matcher
     * does not know. Every CRUD method calls it first.
     */
    private static String getTableName(final Uri uri) {
        final int match = uriMatcher.match(uri);

        switch (match) {
            case SERVICES:
                return ServicesTable.getTableName();

            case USER:
                return UserTable.getTableName();

            case MESSAGES:
                return MessagesTable.getTableName();

            case SETTINGS:
                return SettingsTable.getTableName();

            case COMPANIES:
                return CompanyTable.getTableName();
            default:
                throw new SQLiteException("Unknown URI " + uri + " with match " + match);
        }
    }

    private static boolean hasID(final Uri uri) {
        return ((uri.getPathSegments() != null) && (uri.getPathSegments().size() == 2) &&
                (TextUtils.isDigitsOnly(uri.getPathSegments().get(1))));
    }

    @Override
    public String getType(final Uri uri) {
        final int match = uriMatcher.match(uri);
        switch (match) {
            case SERVICES:
                return SERVICES_MIME_TYPE;

            case USER:
                return USERS_MIME_TYPE;

            case MESSAGES:
                return MESSAGES_MIME_TYPE;

            case SETTINGS:
                return SETTINGS_MIME_TYPE;

            case COMPANIES:
                return COMPANY_MIME_TYPE;

            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Override
    public boolean onCreate() {
        // Any failure while building the helper is rethrown as SQLiteException carrying only the
        // original message. The database itself is opened later, by the first getReadableDatabase
        // or getWritableDatabase call.
        try {
            mContext = getContext();
            mHelper = new SQLiteOpenHelperImpl(getContext());
        } catch (Exception e) {
            throw new SQLiteException(e.getMessage());
        }
        return true;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        final String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);

        String where = selection;
        String args[] = selectionArgs;

        if(provider == null) {
            throw new SQLiteException("No such table " + table);
        }
        // A row id in the URI replaces the caller's selection and arguments entirely with _id=?,
        // bound to that id.
        if(hasID(uri)) {
            args = new String[] { uri.getLastPathSegment() };
            where = GLOB_TABLES_ID + "=?";
        }

        // Reads use the readable database and are not gated by isTable, unlike every write method.
        Cursor result = provider.query(mHelper.getReadableDatabase(), projection,
                where, args, sortOrder);
        // Registers the cursor on the request URI, so notifyChange calls for that URI let the
        // cursor's observers reload.
        result.setNotificationUri(mContext.getContentResolver(), uri);
        return result;
    }



    @Override
    public int bulkInsert(final Uri uri, final ContentValues[] values) {
        final String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);

        if(provider == null) {
            throw new SQLiteException("No such table " + table);
        }
        if(!provider.isTable()) {
            throw new SQLiteException("The action 'bulkInsert' is unacceptable on " + table);
        }

        // Stays 0 when provider.bulkInsert throws, so a failed batch reports zero rows.
        int recs = 0;
        try {
            recs = provider.bulkInsert(mHelper.getWritableDatabase(), values);
            if (recs > 0) {
                // Notifies on the table's base URI rather than the request URI, and only when at
                // least one row was inserted.
                mContext.getContentResolver().notifyChange(provider.getBaseUri(), null);
            }

        } catch (SQLException e) {
            // Only java.sql.SQLException is caught here. Runtime exceptions propagate to the
            // caller.
            Log.e(TAG, "" + e.getMessage());
        }
        return recs;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);

        if(provider == null) {
            throw new SQLiteException("No such table " + table);
        }
        if(!provider.isTable()) {
            throw new SQLiteException("The action 'insert' is unacceptable on " + table);
        }

        // Failures are logged, not rethrown, and null is returned. On success the request URI is
        // returned as given, not a URI for the new row.
        try {
            provider.insert(mHelper.getWritableDatabase(), values);
            // Observers are notified only when the insert succeeded.
            mContext.getContentResolver().notifyChange(provider.getBaseUri(), null);
        } catch (SQLException e) {
            Log.e(TAG, "" + e.getMessage());
            return null;
        }
        return uri;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        final String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);

        String where = selection;
        String args[] = selectionArgs;

        if(provider == null) {
            throw new SQLiteException("No such table " + table);
        }
        if(!provider.isTable()) {
            throw new SQLiteException("The action 'delete' is unacceptable on " + table);
        }
        if(hasID(uri)) {
            args = new String[] { uri.getLastPathSegment() };
            where = GLOB_TABLES_ID + "=?";
        }

        // Runs on the writable database. Observers of the request URI are notified only when rows
        // were actually removed.
        final int result = provider.delete(mHelper.getWritableDatabase(), where, args);
        if (result > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final String table = getTableName(uri);
        final SQLiteTableProvider provider = SCHEMA.get(table);

        String where = selection;
        String args[] = selectionArgs;

        if(provider == null) {
            throw new SQLiteException("No such table " + table);
        }
        if(!provider.isTable()) {
            throw new SQLiteException("The action 'update' is unacceptable on " + table);
        }
        if(hasID(uri)) {
            args = new String[] { uri.getLastPathSegment() };
            where = GLOB_TABLES_ID + "=?";
        }

        // Follows the same pattern as delete: the notification uses the request URI and is skipped
        // when zero rows changed.
        final int result = provider.update(mHelper.getWritableDatabase(), values, where, args);
        if (result > 0) {
            mContext.getContentResolver().notifyChange(uri, null);
        }
        return result;
    }
}
