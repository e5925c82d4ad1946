/*
 * Keeps one SQLite database file per event, named event_<oid>.db, and hands out a shared helper
 * for it through get. The helpers map caches one helper per event oid and is guarded by the
 * synchronized get. A cached helper is replaced when the caller's application context differs from
 * the one it was built with. A new file is filled by running each SCHEMA statement in order.
 */
package com.pelnenix.bearing.client.util.db.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One database per downloaded event ("event_<oid>.db") holding the event's entities.
 */
public class EventDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared leading columns of every table: a local autoincrement key and a UNIQUE oid, which
     * lets inserts with CONFLICT_REPLACE overwrite a row by oid. It ends with a comma and a space
     * so each table's own columns follow directly.
     */
    private static final String KEY = "_id INTEGER PRIMARY KEY AUTOINCREMENT, oid TEXT UNIQUE, ";

    /** The schema: one table a line. */
    static final String[] SCHEMA = {
        "CREATE TABLE attendees (" + KEY + "first_name TEXT, last_name TEXT, job_title TEXT, organization TEXT, avatar_url TEXT, section_header TEXT, show_on_attendee_list INTEGER DEFAULT 1, email TEXT)",
        "CREATE TABLE notifications (" + KEY + "title TEXT, body TEXT, published_at TEXT, read_time INTEGER)",
        "CREATE TABLE list_templates (" + KEY + "name TEXT, list_level TEXT, query TEXT)",
        "CREATE TABLE banners (" + KEY + "image_url TEXT)",
        "CREATE TABLE schedule (" + KEY + "title TEXT, location TEXT, description TEXT, start_time INTEGER, end_time INTEGER, reminder INTEGER, invitees TEXT, is_custom INTEGER DEFAULT 0)",
        "CREATE TABLE contacts (" + KEY + "first_name TEXT, last_name TEXT, organization TEXT, email TEXT)",
        "CREATE TABLE leads (" + KEY + "first_name TEXT, last_name TEXT, organization TEXT, email TEXT)",
        "CREATE TABLE items_at_location (" + KEY + "name TEXT, location_oid TEXT)",
        "CREATE TABLE custom_list_items (" + KEY + "list_oid TEXT, title TEXT, subtitle TEXT)",
        "CREATE TABLE http_retry (" + KEY + "url TEXT, method TEXT, body TEXT, retry_count INTEGER)",
    };

    /**
     * Keyed by event oid; it is read and written only inside the synchronized get.
     */
    private static final Map<String, EventDatabaseHelper> helpers = new HashMap<>();

    private final Context context;

    private EventDatabaseHelper(Context context, String eventOid) {
        // Schema version 1; the file name embeds the event oid, e.g. oid "ev1" gives event_ev1.db.
        super(context, "event_" + eventOid + ".db", null, 1);
        this.context = context;
    }

    public static synchronized EventDatabaseHelper get(Context context, String eventOid) {
        EventDatabaseHelper helper = helpers.get(eventOid);
        // A new application context (a new process) opens the database anew.
        if (helper == null || helper.context != context.getApplicationContext()) {
            // Always built with the application context, so the reference comparison above matches
            // on later calls from any activity of the same application.
            helper = new EventDatabaseHelper(context.getApplicationContext(), eventOid);
            helpers.put(eventOid, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
