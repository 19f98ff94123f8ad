/*
 * Wraps one named table or view of an SQLite database so a content provider can run query, insert,
 * bulk insert, delete and update against it by name. Subclasses supply the base URI and the schema
 * hooks onCreate and onUpgrade. The stored name is the only link between the base methods and the
 * database, and the table flag is kept for callers to check before writing.
 */
package org.ta.easy.utils.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.sql.SQLException;

/**
 * One table (or read-only view) of the content provider's database.
 */
public abstract class SQLiteTableProvider
{
    private final String mName;
    private final boolean mIsTable;

    /**
     * name is passed straight to every SQLiteDatabase call, so it must match the table or view
     * that onCreate creates.
     */
    public SQLiteTableProvider(final String name, final boolean isTable)
    {
        mName = name;
        mIsTable = isTable;
    }

    public abstract Uri getBaseUri();

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * False for a view: the provider refuses every write on it.
     */
    public boolean isTable()
    {
        return mIsTable;
    }

    public Cursor query(final SQLiteDatabase db, final String[] projection, final String where,
                        final String[] whereArgs, final String orderBy)
    {
        return db.query(mName, projection, where, whereArgs, null, null, orderBy);
    }

    public void insert(final SQLiteDatabase db, final ContentValues values) throws SQLException
    {
        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so this
        // check turns that result into an exception.
        if (db.insert(mName, null, values) == -1) {
            throw new SQLException("Insert into " + mName + " failed");
        }
    }

    /**
     * All rows go in one transaction; returns how many were written.
     */
    public int bulkInsert(final SQLiteDatabase db, final ContentValues[] values) throws SQLException
    {
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row already written, so either all rows land or none do.
        db.beginTransaction();
        try {
            for (final ContentValues value : values) {
                insert(db, value);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The count is simply the array length, because reaching this line means each insert
        // succeeded.
        return values.length;
    }

    public int delete(final SQLiteDatabase db, final String where, final String[] whereArgs)
    {
        return db.delete(mName, where, whereArgs);
    }

    public int update(final SQLiteDatabase db, final ContentValues values, final String where,
                      final String[] whereArgs)
    {
        return db.update(mName, values, where, whereArgs);
    }
}
