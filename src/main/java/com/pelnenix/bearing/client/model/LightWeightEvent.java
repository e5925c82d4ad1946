/*
 * Carries a directory search result, or a downloaded event reduced to its oid and name, between
 * components as a Parcelable. writeToParcel and CREATOR must keep the same field order (oid, name,
 * then directoryInfoUrl), because the three reads are passed as constructor arguments, which Java
 * evaluates left to right.
 */
package com.pelnenix.bearing.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What the directory knows of an event before it is downloaded.
 */
public class LightWeightEvent implements Parcelable {

    private final String oid;
    private final String name;
    private final String directoryInfoUrl;

    public LightWeightEvent(String oid, String name, String directoryInfoUrl) {
        this.oid = oid;
        this.name = name;
        this.directoryInfoUrl = directoryInfoUrl;
    }

    public static LightWeightEvent fromEvent(Event event) {
        // A downloaded event has no directory info URL, so it stays null.
        return new LightWeightEvent(event.getOid(), event.getName(), null);
    }

    /** One result of the directory search. */
    public static LightWeightEvent fromJSON(JSONObject json) {
        // optString turns missing keys into empty strings, never null.
        return new LightWeightEvent(json.optString("oid"), json.optString("name"), json.optString("directoryInfoUrl"));
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getDirectoryInfoUrl() {
        return directoryInfoUrl;
    }

    @Override
    public String toString() {
        // The event name is what appears wherever the object is rendered as text.
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(oid);
        dest.writeString(name);
        dest.writeString(directoryInfoUrl);
    }

    public static final Creator<LightWeightEvent> CREATOR = new Creator<LightWeightEvent>() {
        @Override
        public LightWeightEvent createFromParcel(Parcel in) {
            return new LightWeightEvent(in.readString(), in.readString(), in.readString());
        }

        @Override
        public LightWeightEvent[] newArray(int size) {
            return new LightWeightEvent[size];
        }
    };
}
