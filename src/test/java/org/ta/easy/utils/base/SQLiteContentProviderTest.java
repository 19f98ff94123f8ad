/*
 * Exercises the app's SQLite content provider through the application's ContentResolver. It first
 * runs insert, query, update and delete on the user table. It then checks the refusals: a row
 * lacking a required column, a bulk insert with one bad row, and an unknown path.
 */
package org.ta.easy.utils.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLiteContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues user(int id, String phone, String code) {
        ContentValues values = new ContentValues();
        values.put(UserTable.Columns.ID, id);
        values.put(UserTable.Columns.PHONE, phone);
        values.put(UserTable.Columns.CODE, code);
        return values;
    }

    /**
     * Gives null when no row has the id, which later asserts use to show that a row was deleted or
     * never stored.
     */
    private String codeOf(int id) {
        try (Cursor cursor = resolver.query(UserTable.CONTENT_URI, new String[]{UserTable.Columns.CODE},
                UserTable.Columns.ID + "=?", new String[]{String.valueOf(id)}, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void userRowsAreInsertedQueriedUpdatedAndDeletedThroughTheResolver() {
        resolver.insert(UserTable.CONTENT_URI, user(7, "+380501112233", "1234"));
        // bulkInsert reports how many rows it stored, here both of them.
        assertEquals(2, resolver.bulkInsert(UserTable.CONTENT_URI,
                new ContentValues[]{user(8, "+380501112244", "1111"), user(9, "+380501112255", "2222")}));
        assertEquals("1234", codeOf(7));

        ContentValues code = new ContentValues();
        code.put(UserTable.Columns.CODE, "5678");
        // Only row 7 matches the selection, so exactly one row changes.
        assertEquals(1, resolver.update(UserTable.CONTENT_URI, code, UserTable.Columns.ID + "=?", new String[]{"7"}));
        assertEquals("5678", codeOf(7));

        assertEquals(1, resolver.delete(UserTable.CONTENT_URI, UserTable.Columns.ID + "=?", new String[]{"7"}));
        assertEquals(null, codeOf(7));
        // Row 9 from the bulk insert survives the delete of row 7.
        assertEquals("2222", codeOf(9));
    }

    @Test
    public void aRowMissingARequiredColumnIsNotStoredAndAnUnknownUriIsRefused() {
        ContentValues noPhone = new ContentValues();
        noPhone.put(UserTable.Columns.ID, 3);
        // With no phone the provider stores nothing, and insert returns null instead of a row Uri.
        assertEquals(null, resolver.insert(UserTable.CONTENT_URI, noPhone));
        assertEquals(null, codeOf(3));

        // The bad row makes bulkInsert report 0, and row 4, although complete, is not kept either:
        // all or nothing.
        assertEquals(0, resolver.bulkInsert(UserTable.CONTENT_URI, new ContentValues[]{user(4, "1", "9"), noPhone}));
        assertEquals(null, codeOf(4));

        Uri unknown = Uri.parse("content://" + SQLiteContentProvider.AUTHORITY + "/nothing");
        // An unknown path makes query throw rather than return null.
        assertThrows(SQLiteException.class, () -> resolver.query(unknown, null, null, null, null));
        assertTrue(resolver.getType(ServicesTable.CONTENT_URI).endsWith(".services"));
    }
}
