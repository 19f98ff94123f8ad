/*
 * Defines the SQLite table that holds message history, one row per message with its service id,
 * title, body, time, type, image path and order id. Callers address it through the content URI
 * built from the provider authority and the table name, and read the display columns through
 * getProjection. onCreate builds the current schema, keyed by message text plus time. onUpgrade
 * picks a branch from the new version number, and each branch that runs drops and recreates the
 * table, so any stored rows are lost.
 */
package org.ta.easy.utils.base;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Table for messages history storage in the DB.
 */


public class MessagesTable extends SQLiteTableProvider {

    /**
     * Returns the URI formed from AUTHORITY and TABLE_NAME, which is how this table is
     * distinguished from others under the same authority.
     */
    @Override
    public Uri getBaseUri() {
        return CONTENT_URI;
    }

    protected static final String TABLE_NAME = "messages";

    /**
     * The constructor is package-private, so only code in this package can create the table
     * object.
     */
    MessagesTable() {
        super(TABLE_NAME, true);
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
        /** Тип сообщения */
        static final String TYPE = "type";
        /** Время записи сообщения */
        static final String TIME = "time";
        /** Название, заголовок, суть сообщения */
        static final String TITLE = "title";
        /** Тело сообщения */
        static final String MESSAGE = "message";
        /** Имя и путь изображения для сообщения */
        static final String IMG_LNK = "ilink";
        /**
         * Stores an order id. Both the current schema and the upgraded schemas declare it NOT
         * NULL.
         */
        static final String ORDER_ID = "ord";
        /**
         * Name of service for which messages carried.
         * @deprecated use "srv_id" instead
         */
        @Deprecated
        static final String SERVICE = "taxi";

    }
    /**
     * The projection for getting the messages for display.
     */
    public static String[] getProjection() {
        // Cursor indexes follow this array order: 0 is srv_id, 3 is time and 6 is ilink. Changing
        // the order shifts every index a caller reads by position. rowid is not included.
        return new String[] {Columns.ID, Columns.TITLE, Columns.MESSAGE, Columns.TIME, Columns.TYPE, Columns.ORDER_ID, Columns.IMG_LNK};
    }
    /** SQL Statement to create a table to store messages. */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // The primary key is the pair message plus time compared byte for byte, and srv_id is not
        // part of it. For example, inserting message "Hi" with time 1000 a second time conflicts
        // even under a different srv_id, while "Hi" at time 1001 is accepted. time has no default
        // and must always be supplied, whereas srv_id and ord fall back to 0 when omitted.
        database.execSQL("CREATE TABLE IF NOT EXISTS ["
                        + getTableName() + "] ("
                        + "["+Columns.ID + "]  INTEGER NOT NULL DEFAULT (0),"
                        + "["+Columns.TITLE + "] TEXT,"
                        + "["+Columns.MESSAGE + "] TEXT,"
                        + "["+Columns.TIME + "] INTEGER NOT NULL,"
                        + "["+Columns.TYPE + "] INTEGER(1),"
                        + " ["+Columns.IMG_LNK + "] TEXT,"
                        + "["+Columns.ORDER_ID + "] INTEGER NOT NULL DEFAULT (0),"
                        + " PRIMARY KEY ([" + Columns.MESSAGE + "] COLLATE BINARY , [" + Columns.TIME + "] COLLATE BINARY));");
    }

    /**
     * The switch reads newVersion only; oldVersion is not used.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrade steps fall through one after another; versions 2 and 4 stop after the version 4 schema.
        switch (newVersion){
            // Versions 0 and 1 only log, and unlisted versions such as 3 or 24 leave the table as
            // it is.
            case 0:
            case 1:
                Log.i(TAG, "Database version 1 or less is not updatable.");
                break;
            // The table created here never survives: control falls into case 4, which drops it
            // again.
            case 2:
                database.execSQL("DROP TABLE IF EXISTS " + getTableName() + ";");
                database.execSQL("CREATE TABLE [" +
                        getTableName() + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "[" + Columns.TITLE + "] TEXT,"
                        + "[" + Columns.MESSAGE + "] TEXT,"
                        + "[" + Columns.TIME + "] INTEGER NOT NULL,"
                        + "[" + Columns.TYPE + "] INTEGER(1),"
                        + "[" + Columns.ORDER_ID + "] INTEGER NOT NULL);");
            // This schema makes srv_id an autoincrementing primary key and has no composite key.
            // The break keeps it from being replaced by the later schemas.
            case 4:
                database.execSQL("DROP TABLE IF EXISTS " + getTableName() + ";");
                database.execSQL("CREATE TABLE [" +
                        getTableName() + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "[" + Columns.TITLE + "] TEXT,"
                        + "[" + Columns.MESSAGE + "] TEXT,"
                        + "[" + Columns.TIME + "] INTEGER NOT NULL,"
                        + "[" + Columns.TYPE + "] INTEGER(1),"
                        + "[" + Columns.IMG_LNK + "] TEXT,"
                        + "[" + Columns.ORDER_ID + "] INTEGER NOT NULL);");
                break;
            // No break follows this branch, so it runs on through cases 11, 15, 16 and 22. The
            // final table therefore matches the onCreate schema.
            case 5:
                //Удаляем таблицу старую...
                database.execSQL("DROP TABLE IF EXISTS " + getTableName() + ";");
                // This schema alone adds the deprecated taxi column, and it is dropped again by
                // the next case.
                database.execSQL("CREATE TABLE [" +
                        getTableName() + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                        + "[" + Columns.TITLE + "] TEXT,"
                        + "[" + Columns.MESSAGE + "] TEXT,"
                        + "[" + Columns.TIME + "] INTEGER NOT NULL,"
                        + "[" + Columns.TYPE + "] INTEGER(1),"
                        + "[" + Columns.IMG_LNK + "] TEXT,"
                        + "[" + Columns.SERVICE + "] INTEGER NOT NULL,"
                        + "[" + Columns.ORDER_ID + "] INTEGER NOT NULL);");
            // Here srv_id is declared INTEGER PRIMARY KEY, which makes it an alias of rowid. This
            // table is also replaced by the cases that follow.
            case 11:
                //Удаляем таблицу старую...
                database.execSQL("DROP TABLE IF EXISTS " + getTableName() + ";");
                database.execSQL("CREATE TABLE [" +
                        getTableName() + "] ("
                        + "[" + Columns.ID + "]  INTEGER PRIMARY KEY NOT NULL UNIQUE,"
                        + "[" + Columns.TITLE + "] TEXT,"
                        + "[" + Columns.MESSAGE + "] TEXT,"
                        + "[" + Columns.TIME + "] INTEGER NOT NULL,"
                        + "[" + Columns.TYPE + "] INTEGER(1),"
                        + "[" + Columns.IMG_LNK + "] TEXT,"
                        + "[" + Columns.ORDER_ID + "] INTEGER NOT NULL);");
            // Here srv_id is only NOT NULL and there is no primary key. Execution continues into
            // the next drop and recreate.
            case 15:
                database.execSQL("DROP TABLE IF EXISTS " + getTableName() + ";");
                database.execSQL("CREATE TABLE [" +
                        getTableName() + "] ("
                        + "[" + Columns.ID + "]  INTEGER NOT NULL,"
                        + "[" + Columns.TITLE + "] TEXT,"
                        + "[" + Columns.MESSAGE + "] TEXT,"
                        + "[" + Columns.TIME + "] INTEGER NOT NULL,"
                        + "[" + Columns.TYPE + "] INTEGER(1),"
                        + "[" + Columns.IMG_LNK + "] TEXT,"
                        + "[" + Columns.ORDER_ID + "] INTEGER NOT NULL);");
            // This schema introduces the message plus time composite key but has no column
            // defaults. Execution still falls into case 22.
            case 16:
            case 21:
                database.execSQL("DROP TABLE IF EXISTS " + getTableName() + ";");
                database.execSQL("CREATE TABLE [" +
                        getTableName() + "] ("
                        + "[" + Columns.ID + "] INTEGER NOT NULL,"
                        + "[" + Columns.TITLE + "] TEXT,"
                        + "[" + Columns.MESSAGE + "] TEXT,"
                        + "[" + Columns.TIME + "] INTEGER NOT NULL,"
                        + "[" + Columns.TYPE + "] INTEGER(1),"
                        + "[" + Columns.IMG_LNK + "] TEXT,"
                        + "[" + Columns.ORDER_ID + "] INTEGER NOT NULL, PRIMARY KEY ([" + Columns.MESSAGE + "] COLLATE BINARY , [" + Columns.TIME + "] COLLATE BINARY));");
            // This last branch produces the same schema as onCreate, with defaults of 0 for srv_id
            // and ord. Every upgrade path from version 5 upward ends here.
            case 22:
            case 23:
                database.execSQL("DROP TABLE IF EXISTS " + getTableName() + ";");
                database.execSQL("CREATE TABLE [" +
                        getTableName() + "] ("
                        + "[" + Columns.ID + "] INTEGER NOT NULL DEFAULT (0),"
                        + "[" + Columns.TITLE + "] TEXT,"
                        + "[" + Columns.MESSAGE + "] TEXT,"
                        + "[" + Columns.TIME + "] INTEGER NOT NULL,"
                        + "[" + Columns.TYPE + "] INTEGER(1),"
                        + "[" + Columns.IMG_LNK + "] TEXT,"
                        + "[" + Columns.ORDER_ID + "] INTEGER NOT NULL DEFAULT (0),"
                        + " PRIMARY KEY ([" + Columns.MESSAGE + "] COLLATE BINARY , [" + Columns.TIME + "] COLLATE BINARY));");
                 }
    }
    /**
     * This is the log tag used by the version 0 and 1 message in onUpgrade.
     */
    private static final String TAG = "MessageTable";
    private static final String TRIGGER = "prevent_duplicate_keys";
}
