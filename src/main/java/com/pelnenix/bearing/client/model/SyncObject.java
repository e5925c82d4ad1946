package com.pelnenix.bearing.client.model;

import android.database.Cursor;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.util.db.AppContentProvider;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object stored by the app and known by its oid.
 */
public abstract class SyncObject implements Serializable {

    protected String oid;

    public String getOid() {
        return oid;
    }

    /** Finds a stored object by oid; only events are stored in the app database. */
    public static <T extends SyncObject> T findFirstByOid(Class<T> clazz, String oid) {
        if (clazz != Event.class || oid == null) {
            return null;
        }
        try (Cursor cursor = ApplicationDelegate.getContext().getContentResolver().query(
                AppContentProvider.getEventsUri(), new String[]{"json"}, "oid = ?", new String[]{oid}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return clazz.cast(Event.fromJSON(new JSONObject(cursor.getString(0))));
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
