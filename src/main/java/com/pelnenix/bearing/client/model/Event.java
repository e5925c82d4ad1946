/*
 * Holds a downloaded event's name, secret and start date and tracks which event is selected.
 * fromJSON keeps four fields and stores them as a small JSON copy. save writes that copy to the
 * app database, and findFirstByOid rebuilds an Event from it through fromJSON, so other fields do
 * not survive a save and reload. The selection is held both as an oid preference, which decides,
 * and as a static cached Event that getSelectedEvent checks against it on every call.
 */
package com.pelnenix.bearing.client.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.pelnenix.bearing.analytics.CCAnalyticsExtentions;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.util.db.AppContentProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A downloaded event. Its entities live in the event's own database.
 */
public class Event extends SyncObject {

    /**
     * Cache for getSelectedEvent, reused only while its oid matches the stored oid;
     * setSelectedEvent replaces it directly.
     */
    private static Event selectedEvent;

    private String name;
    private String eventSecret;
    private Date startDate;
    private String json;

    /** Returns null for JSON that is not an event (no oid). */
    public static Event fromJSON(JSONObject object) {
        // optString gives an empty string for a missing key, so an absent or empty oid rejects the
        // object, while a missing name or secret becomes an empty string.
        if (object == null || TextUtils.isEmpty(object.optString("oid"))) {
            return null;
        }
        Event event = new Event();
        event.oid = object.optString("oid");
        event.name = object.optString("name");
        event.eventSecret = object.optString("eventSecret");
        event.startDate = parseDate(object.optString("startDate"));
        // Built from the parsed fields plus the raw startDate string, so a reload parses the date
        // again in the same way.
        JSONObject copy = new JSONObject();
        try {
            copy.put("oid", event.oid).put("name", event.name).put("eventSecret", event.eventSecret)
                    .put("startDate", object.optString("startDate"));
        } catch (JSONException e) {
            return null;
        }
        event.json = copy.toString();
        return event;
    }

    private static Date parseDate(String value) {
        // Parsed as UTC with a literal Z; an empty, missing or malformed value gives a null start
        // date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return TextUtils.isEmpty(value) ? null : format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Stores the event in the app database, replacing an earlier copy. */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("oid", oid);
        values.put("json", json);
        // The events table's oid is unique and the provider inserts with replace, so saving again
        // overwrites the stored copy.
        ApplicationDelegate.getContext().getContentResolver().insert(AppContentProvider.getEventsUri(), values);
    }

    public String getName() {
        return name;
    }

    public String getEventSecret() {
        return eventSecret;
    }

    public Date getStartDate() {
        return startDate;
    }

    public static Event getSelectedEvent() {
        String oid = PreferencesHelper.getPreferences().getString("selected_event_oid", null);
        // With no stored oid, findFirstByOid returns null, which clears the cache.
        if (selectedEvent == null || !selectedEvent.getOid().equals(oid)) {
            selectedEvent = findFirstByOid(Event.class, oid);
        }
        return selectedEvent;
    }

    public static String getSelectedEventOid() {
        Event event = getSelectedEvent();
        return event != null ? event.getOid() : null;
    }

    public static void setSelectedEvent(Event event) {
        selectedEvent = event;
        PreferencesHelper.getPreferences().edit()
                .putString("selected_event_oid", event != null ? event.getOid() : null).apply();
        CCAnalyticsExtentions.updateEventOid(event != null ? event.getOid() : null);
    }
}
