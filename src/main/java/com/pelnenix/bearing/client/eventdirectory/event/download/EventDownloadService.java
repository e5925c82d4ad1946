/*
 * Bound service that downloads one event per request on a single worker thread and stores it in
 * the local database. The main-thread handler behind the Messenger queues message 3 requests and
 * records message 7 cancellations in a shared synchronized set. download fetches the event JSON
 * and broadcasts start and progress. Unless the event was cancelled, it then stores it with
 * storeEvent and broadcasts 100 and complete. broadcast checks the same set, so nothing further
 * goes out for a cancelled oid, and failures become an error broadcast.
 */
package com.pelnenix.bearing.client.eventdirectory.event.download;

import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.support.v4.content.LocalBroadcastManager;

import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.util.db.EventContentProvider;
import com.pelnenix.bearing.client.util.db.database.EventDatabaseHelper;
import com.pelnenix.util.CCLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service that downloads events. Message 3 carries an EventDownloadRequest, message 7 the oid of a
 * download to cancel. The event is fetched from its directoryInfoUrl on a worker thread and stored with its
 * entities; start, progress, complete and error are broadcast locally (com.pelnenix.event.Download*).
 */
public class EventDownloadService extends Service {

    static final String TAG = EventDownloadService.class.getSimpleName();
    public static final String EXTRA_EVENT_OID = "EventDownloadService.Extra.EventOid";
    public static final String EXTRA_METADATA = "EventDownloadService.Extra.Metadata";
    public static final String EXTRA_PROGRESS = "EventDownloadService.Extra.Progress";
    public static final String EXTRA_ERROR = "EventDownloadService.Extra.Error";

    /**
     * One thread, so requests run one at a time in arrival order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** Oids whose download was cancelled; nothing more is broadcast for them. */
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<>());

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 3) {
            EventDownloadRequest request = (EventDownloadRequest) msg.obj;
            // A new request for an oid clears an earlier cancellation; otherwise a download
            // started again after a cancel would stay silent and unsaved.
            cancelled.remove(request.getEventOid());
            // The handler runs on the main looper, where network access is not allowed, so the
            // download moves to the worker.
            worker.execute(() -> download(request));
            return true;
        } else if (msg.what == 7) {
            cancelled.add((String) msg.obj);
            return true;
        }
        return false;
    }));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    private void download(EventDownloadRequest request) {
        String oid = request.getEventOid();
        try {
            JSONObject eventJson = fetch(request.getDirectoryInfoUrl());
            broadcast("Start", oid, eventJson, 0, null);
            broadcast("Progress", oid, eventJson, 50, null);
            // Checked after the fetch and before the write. A cancellation that arrives while
            // storeEvent runs does not stop the store, but broadcast still drops the remaining
            // messages.
            if (cancelled.contains(oid)) return;
            storeEvent(this, eventJson);
            broadcast("Progress", oid, eventJson, 100, null);
            broadcast("Complete", oid, eventJson, 100, null);
        } catch (IOException e) {
            CCLogger.error(TAG, "download", oid, e);
            broadcast("Error", oid, null, 0, new NetworkErrorException(e));
        } catch (Exception e) {
            CCLogger.error(TAG, "download", oid, e);
            broadcast("Error", oid, null, 0, e);
        }
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8 before parsing. The finally block
     * disconnects on success and on every failure.
     */
    private static JSONObject fetch(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies up to 8192 bytes at a time until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private void broadcast(String kind, String oid, JSONObject metadata, int progress, Exception error) {
        // This check covers every kind, error included, so a cancelled download never reports a
        // failure either.
        if (cancelled.contains(oid)) return;
        Intent intent = new Intent("com.pelnenix.event.Download" + kind);
        intent.putExtra(EXTRA_EVENT_OID, oid);
        // Error broadcasts pass null metadata and so carry no metadata extra.
        if (metadata != null) intent.putExtra(EXTRA_METADATA, metadata.toString());
        intent.putExtra(EXTRA_PROGRESS, progress);
        if (error != null) intent.putExtra(EXTRA_ERROR, error);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Saves the event and puts the rows of each table of its "entities" into the event's database. A row
     * already there (same oid) is updated, so columns the server does not send (read_time...) are kept.
     */
    public static void storeEvent(Context context, JSONObject eventJson) throws JSONException {
        // A null result from Event.fromJSON fails with JSONException before anything is saved.
        Event event = Event.fromJSON(eventJson);
        if (event == null) throw new JSONException("Not an event");
        event.save();
        JSONObject entities = eventJson.optJSONObject("entities");
        if (entities == null) return;
        // Each event oid has its own database. All tables are written in one transaction, so a
        // failed insert rolls back every row, but event.save above is outside that transaction.
        SQLiteDatabase db = EventDatabaseHelper.get(context, event.getOid()).getWritableDatabase();
        db.beginTransaction();
        try {
            for (Iterator<String> tables = entities.keys(); tables.hasNext(); ) {
                String table = tables.next();
                JSONArray rows = entities.getJSONArray(table);
                for (int i = 0; i < rows.length(); i++) {
                    ContentValues values = toValues(rows.getJSONObject(i));
                    // Updates by oid first. If 0 rows changed the row is new, so it is inserted. A
                    // row whose oid is already stored is updated in place, keeping the columns the
                    // JSON lacks.
                    if (db.update(table, values, "oid = ?", new String[]{values.getAsString("oid")}) == 0) {
                        db.insertOrThrow(table, null, values);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Observers are notified per table only after the commit, so a reload sees the committed
        // rows.
        for (Iterator<String> tables = entities.keys(); tables.hasNext(); ) {
            context.getContentResolver().notifyChange(
                    EventContentProvider.buildEntityUri(event.getOid(), tables.next()).build(), null);
        }
    }

    /**
     * Maps JSON values to SQLite values. Integers and longs become long, doubles stay double,
     * booleans become 1 or 0, and JSON null becomes NULL. Anything else, nested objects and arrays
     * included, becomes its string form. Example: {"pinned":true,"count":3} gives pinned=1 and
     * count=3L.
     */
    private static ContentValues toValues(JSONObject row) {
        ContentValues values = new ContentValues();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = row.opt(key);
            if (value == JSONObject.NULL) {
                values.putNull(key);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(key, ((Number) value).longValue());
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value ? 1 : 0);
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }
}
