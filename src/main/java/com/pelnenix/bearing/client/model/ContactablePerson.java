package com.pelnenix.bearing.client.model;

import android.content.Context;
import android.database.Cursor;

import com.pelnenix.bearing.client.util.db.EventContentProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A person of an event that can be shown and contacted: one row of the event's attendees table.
 */
public class ContactablePerson {

    /** Selects the attendees shown on the attendee list (not hidden by themselves). */
    public static final String LISTED = "show_on_attendee_list != 0";

    private final String oid;
    private final String firstName;
    private final String lastName;
    private final String jobTitle;
    private final String organizationName;
    private final String avatarUrl;

    /** Reads the attendee at the cursor's current row. */
    public ContactablePerson(Cursor cursor) {
        oid = getString(cursor, "oid");
        firstName = getString(cursor, "first_name");
        lastName = getString(cursor, "last_name");
        jobTitle = getString(cursor, "job_title");
        organizationName = getString(cursor, "organization");
        avatarUrl = getString(cursor, "avatar_url");
    }

    /**
     * The event's attendees that match the selection (null: all of them), by last then first name.
     */
    public static List<ContactablePerson> findAttendees(Context context, String eventOid, String selection, String[] selectionArgs) {
        List<ContactablePerson> people = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
            EventContentProvider.buildEntityUri(eventOid, "attendees").build(), null, selection, selectionArgs,
            "last_name, first_name");
        if (cursor == null) {
            return people;
        }
        try {
            while (cursor.moveToNext()) {
                people.add(new ContactablePerson(cursor));
            }
        } finally {
            cursor.close();
        }
        return people;
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    public String getOid() {
        return oid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
