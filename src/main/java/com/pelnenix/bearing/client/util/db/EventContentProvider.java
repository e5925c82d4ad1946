package com.pelnenix.bearing.client.util.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.database.EventDatabaseHelper;

import java.util.List;

/**
 * The downloaded events' entities: content://AUTHORITY/<eventOid>/<table>[/<rowOid>].
 */
public class EventContentProvider extends ContentProvider {

    static final String AUTHORITY = "com.pelnenix.bearing.event.provider";

    public static Uri.Builder buildEntityUri(String eventOid, String entity) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(eventOid).appendPath(entity);
    }

    public static Uri.Builder buildListUri(Event event, String name) {
        // The middle segment is the literal "list", so the path reads <eventOid>/list/<name>.
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(event != null ? event.getOid() : "").appendPath("list").appendPath(name);
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; each request opens its event's database in getDatabase.
        return true;
    }

    private SQLiteDatabase getDatabase(Uri uri) {
        // The event oid in the first segment selects, or creates, that event's cached helper; the
        // writable database also serves queries.
        return EventDatabaseHelper.get(getContext(), uri.getPathSegments().get(0)).getWritableDatabase();
    }

    private static String getTable(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /** A row oid in the URI narrows the selection to that row. */
    private static String withRowOid(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 3) {
            return selection;
        }
        // Example: selection "read_time IS NULL" becomes "(read_time IS NULL) AND oid = ?"; the
        // parentheses keep an OR in the caller's selection from escaping the row condition.
        return TextUtils.isEmpty(selection) ? "oid = ?" : "(" + selection + ") AND oid = ?";
    }

    private static String[] withRowOidArg(Uri uri, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) {
            return selectionArgs;
        }
        // The row oid goes last because its placeholder was appended after the caller's; e.g. args
        // {"x"} with row "r1" become {"x", "r1"}, and null args become {"r1"}.
        int length = selectionArgs != null ? selectionArgs.length : 0;
        String[] args = new String[length + 1];
        if (length > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, length);
        }
        args[length] = segments.get(2);
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = getDatabase(uri).query(getTable(uri), projection, withRowOid(uri, selection),
                withRowOidArg(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // oid is UNIQUE in every table, so CONFLICT_REPLACE replaces an existing row with the same
        // oid instead of failing the insert.
        getDatabase(uri).insertWithOnConflict(getTable(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        String oid = values.getAsString("oid");
        // Returns the URI extended by the new row's oid, or the table URI unchanged when the
        // values carry no oid.
        return oid != null ? uri.buildUpon().appendPath(oid).build() : uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase(uri).delete(getTable(uri), withRowOid(uri, selection), withRowOidArg(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase(uri).update(getTable(uri), values, withRowOid(uri, selection),
                withRowOidArg(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
