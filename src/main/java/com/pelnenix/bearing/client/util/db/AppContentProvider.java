/*
 * Serves one SQLite table, events, holding each downloaded event's oid and JSON, through the
 * content resolver. Every operation works on that table whatever path the URI carries. Each write
 * notifies observers of the given URI, and query registers that URI on the returned cursor, so
 * cursors obtained for it are told of later changes.
 */
package com.pelnenix.bearing.client.util.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app-wide data: the downloaded events (their oid and JSON).
 */
public class AppContentProvider extends ContentProvider {

    static final String AUTHORITY = "com.pelnenix.bearing.app.provider";

    private SQLiteOpenHelper helper;

    public static Uri getEventsUri() {
        return Uri.parse("content://" + AUTHORITY + "/events");
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database only on the first getReadableDatabase or
        // getWritableDatabase call, so onCreate does no disk work.
        helper = new SQLiteOpenHelper(getContext(), "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE oid is what lets the replace strategy in insert act per event.
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, oid TEXT UNIQUE, json TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query("events", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // An insert with an existing oid deletes the old row and inserts the new one, so that
        // event's _id changes.
        helper.getWritableDatabase().insertWithOnConflict("events", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the given URI with the oid appended as a last segment.
        return uri.buildUpon().appendPath(values.getAsString("oid")).build();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The selection and arguments pass straight to SQLite; a null selection deletes every
        // event.
        int count = helper.getWritableDatabase().delete("events", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("events", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
