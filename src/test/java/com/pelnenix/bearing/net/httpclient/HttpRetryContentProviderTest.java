/*
 * Tests that the retry provider stores rows per event and addresses each row by its string oid.
 * The test inserts two rows, then updates, reads and deletes one of them through its own URI, and
 * checks that the other row stays.
 */
package com.pelnenix.bearing.net.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpRetryContentProviderTest {

    @Test
    public void retryRowsKeyedByOid() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The base URI is scoped to event ev-us-1.
        Uri rows = HttpRetryContentProvider.getUri("ev-us-1").build();
        ContentValues values = new ContentValues();
        values.put("oid", "r1");
        values.put("url", "v3/user/attendee-list-visibility/hide");
        values.put("method", "PUT");
        values.put("retry_count", 0);
        Uri r1 = resolver.insert(rows, values);
        // The row URI ends with the event oid, the "httpRetry" path and the row's own oid, not a
        // numeric id.
        assertEquals(Uri.parse("content://com.pelnenix.app07nzb4n0vp.httpretry.provider/ev-us-1/httpRetry/r1"), r1);
        // The same values are reused, so r2 differs from r1 only in its oid.
        values.put("oid", "r2");
        resolver.insert(rows, values);

        ContentValues retried = new ContentValues();
        retried.put("retry_count", 1);
        // The row URI limits the update to r1, and the other columns keep their values.
        assertEquals(1, resolver.update(r1, retried, null, null));
        try (Cursor c = resolver.query(r1, new String[]{"method", "retry_count"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("PUT", c.getString(0));
            assertEquals(1, c.getInt(1));
            assertEquals(1, c.getCount());
        }
        // Deleting by the row URI removes only r1, so r2 is left as the single row.
        assertEquals(1, resolver.delete(r1, null, null));
        try (Cursor c = resolver.query(rows, new String[]{"oid"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("r2", c.getString(0));
            assertEquals(1, c.getCount());
        }
    }
}
