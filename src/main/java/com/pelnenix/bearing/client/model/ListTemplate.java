/*
 * Loads one list template from an event's database and passes it between components as a
 * Parcelable. findByOid requests the four columns in the constructor's parameter order, so cursor
 * indexes 0 to 3 map straight onto it; the Parcel writes and CREATOR reads keep that same order.
 * Identity is the oid alone: equals and hashCode ignore the name, level and query.
 */
package com.pelnenix.bearing.client.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelnenix.bearing.client.util.db.EventContentProvider;

/**
 * A multi-level list's template, as downloaded with the event (table list_templates). Its query
 * is the body of a JavaScript function; see JavaScriptListQueryCursor for what it gets and returns.
 */
public class ListTemplate implements Parcelable {

    private final String oid;
    private final String name;
    private final String listLevel;
    private final String query;

    public ListTemplate(String oid, String name, String listLevel, String query) {
        this.oid = oid;
        this.name = name;
        this.listLevel = listLevel;
        this.query = query;
    }

    /** The template with this oid in the event's database, or null. */
    public static ListTemplate findByOid(Context context, String eventOid, String oid) {
        // Without both oids there is no row to request.
        if (eventOid == null || oid == null) {
            return null;
        }
        // The template oid goes in the URI path, with no selection string.
        Cursor cursor = context.getContentResolver().query(
                EventContentProvider.buildEntityUri(eventOid, "list_templates").appendPath(oid).build(),
                new String[]{"oid", "name", "list_level", "query"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty result gives null.
            return cursor.moveToFirst()
                    ? new ListTemplate(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3))
                    : null;
        } finally {
            cursor.close();
        }
    }

    public String getOid() {
        return oid;
    }

    public String getListLevel() {
        return listLevel;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public boolean equals(Object o) {
        // A null oid never matches, and such templates hash to 0; otherwise equal oids mean equal
        // templates, whatever the other fields hold.
        return o instanceof ListTemplate && oid != null && oid.equals(((ListTemplate) o).oid);
    }

    @Override
    public int hashCode() {
        return oid != null ? oid.hashCode() : 0;
    }

    @Override
    public String toString() {
        // For example, name "Speakers" and oid "t1" give "Speakers (t1)".
        return String.format("%s (%s)", name, oid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oid);
        dest.writeString(name);
        dest.writeString(listLevel);
        dest.writeString(query);
    }

    public static final Creator<ListTemplate> CREATOR = new Creator<ListTemplate>() {
        @Override
        public ListTemplate createFromParcel(Parcel in) {
            return new ListTemplate(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ListTemplate[] newArray(int size) {
            return new ListTemplate[size];
        }
    };
}
