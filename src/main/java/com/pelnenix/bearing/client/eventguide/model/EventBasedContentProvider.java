/*
 * Serves query, insert, update and delete for one table of a per-event SQLite database. The first
 * URI path segment picks the event's database, and the subclass supplies the table and its oid
 * column. An optional third segment narrows the call to one row: an oid match is ANDed onto the
 * caller's selection and the oid is appended as the last bind argument. Writes that succeed notify
 * observers of the URI, and query cursors are registered on that URI, so lists built on these
 * cursors hear about later changes.
 */
package com.pelnenix.bearing.client.eventguide.model;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.pelnenix.bearing.client.util.db.database.EventDatabaseHelper;

import java.util.List;

/**
 * Rows of one table of an event's database, keyed by an oid column.
 * URIs: content://<authority>/<basePath = event oid>/<name>[/<row oid>].
 */
public abstract class EventBasedContentProvider extends ContentProvider {

    public static Uri.Builder getUri(String authority, String basePath, String name) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(basePath).appendPath(name);
    }

    public abstract String getTableName();

    public abstract String getOidColumn();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String rowOid = getRowOid(uri);
        // The oid "?" comes after the caller's selection, so the row oid must be the last
        // argument; both withOid overloads keep that order.
        Cursor cursor = getDatabase(uri).query(getTableName(), projection, withOid(selection, rowOid),
                withOid(selectionArgs, rowOid), null, null, sortOrder);
        // Lets the cursor's observers hear the notifyChange calls that insert, update and delete
        // make for this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, so a negative id means nothing was stored
        // and no change is announced.
        long id = getDatabase(uri).insert(getTableName(), null, values);
        if (id < 0)
            return null;
        notifyChange(uri);
        // The returned URI names the new row by the oid value in the inserted values, not by the
        // SQLite row id.
        return uri.buildUpon().appendPath(values.getAsString(getOidColumn())).build();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String rowOid = getRowOid(uri);
        int count = getDatabase(uri).update(getTableName(), values, withOid(selection, rowOid), withOid(selectionArgs, rowOid));
        if (count > 0)
            notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String rowOid = getRowOid(uri);
        int count = getDatabase(uri).delete(getTableName(), withOid(selection, rowOid), withOid(selectionArgs, rowOid));
        if (count > 0)
            notifyChange(uri);
        return count;
    }

    private SQLiteDatabase getDatabase(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Two segments (event/name) address a table and three (event/name/rowOid) address one row;
        // any other shape is rejected before a database is opened.
        if (segments.size() < 2 || segments.size() > 3)
            throw new IllegalArgumentException("Unknown URI: " + uri);
        return EventDatabaseHelper.get(getContext(), segments.get(0)).getWritableDatabase();
    }

    private static String getRowOid(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 ? segments.get(2) : null;
    }

    private String withOid(String selection, String rowOid) {
        if (rowOid == null)
            return selection;
        String byOid = getOidColumn() + " = ?";
        // Example: selection "type = ?" and a row oid give "(type = ?) AND oid = ?" when the oid
        // column is oid; the parentheses keep an OR in the caller's selection from escaping the
        // oid test.
        return selection == null ? byOid : "(" + selection + ") AND " + byOid;
    }

    private static String[] withOid(String[] selectionArgs, String rowOid) {
        if (rowOid == null)
            return selectionArgs;
        // Example: args {"x"} with row oid "a1" give {"x", "a1"}; null args give {"a1"}.
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        if (n > 0)
            System.arraycopy(selectionArgs, 0, args, 0, n);
        args[n] = rowOid;
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
