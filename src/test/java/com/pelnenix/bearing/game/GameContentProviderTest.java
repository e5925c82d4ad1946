/*
 * Tests GameContentProvider through the application's ContentResolver. The first test runs insert,
 * bulk insert, update, query and delete on the player table and counts the change notifications.
 * The second test shows that a bulk insert with one bad row keeps none of its rows. The third test
 * covers how unknown tables are refused and what getType reports for each kind of URI. The
 * asserted counts assume each test starts with an empty player table.
 */
package com.pelnenix.bearing.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.pelnenix.bearing.game.content.GameContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * This is the base URI of the player table, used for querying, inserting and deleting.
     */
    private final Uri players = GameContentProvider.getUri("player");

    private static ContentValues player(String name, int score) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("score", score);
        return values;
    }

    /**
     * Counts every row at the URI, and closes the cursor with try-with-resources.
     */
    private int count(Uri uri) {
        try (Cursor c = resolver.query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void crudThroughResolverNotifiesObservers() {
        final List<Uri> changes = new ArrayList<>();
        // With notifyForDescendants set to true, notifications for single-row URIs under the
        // player URI are counted too.
        resolver.registerContentObserver(players, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        Uri item = resolver.insert(players, player("ann", 3));
        // The returned URI is the table URI with the new row's id appended as its last segment.
        assertEquals(Uri.withAppendedPath(players, item.getLastPathSegment()), item);
        assertEquals(2, resolver.bulkInsert(players, new ContentValues[]{player("bob", 1), player("cy", 2)}));
        // Updates go through the separate update URI, and one row matches "ann".
        assertEquals(1, resolver.update(GameContentProvider.getUpdateUri("player"), player("ann", 9), "name = ?", new String[]{"ann"}));
        try (Cursor c = resolver.query(players, new String[]{"score"}, "name = ?", new String[]{"ann"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(9, c.getInt(0));
        }
        assertEquals(1, resolver.delete(players, "name = ?", new String[]{"bob"}));
        // 3 rows inserted − 1 deleted = 2.
        assertEquals(2, count(players));
        // insert, bulkInsert and delete went to the observed URI; the update URI lies elsewhere
        assertEquals(3, changes.size());
    }

    @Test
    public void bulkInsertRollsBackOnBadRow() {
        ContentValues bad = new ContentValues();
        // The player table has no such column, so inserting this row fails.
        bad.put("no_such_column", 1);
        try {
            resolver.bulkInsert(players, new ContentValues[]{player("ann", 1), bad});
            // This is reached only if bulkInsert did not throw.
            fail();
        } catch (SQLiteException expected) {
        }
        // Zero rows means the valid "ann" row before the bad one was undone too, so the bulk
        // insert is all or nothing.
        assertEquals(0, count(players));
    }

    @Test
    public void unknownUriRefusedAndTypes() {
        try {
            // A table name the provider does not know is refused with IllegalArgumentException.
            resolver.query(GameContentProvider.getUri("nothing"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("playerUpdateType", resolver.getType(GameContentProvider.getUpdateUri("player")));
        // Update types are the table name in camel case followed by "UpdateType", so
        // player_progress becomes playerProgressUpdateType.
        assertEquals("playerProgressUpdateType", resolver.getType(GameContentProvider.getUpdateUri("player_progress")));
        // A plain table URI has no type.
        assertNull(resolver.getType(players));
    }
}
