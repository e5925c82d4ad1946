package com.pelnenix.bearing.client.eventguide.controller.attendeelist.model;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * One row of the attendee list, read from the event's attendees table.
 */
public class AttendeeListItem {

    private final String oid;
    private final String firstName;
    private final String lastName;
    private final String jobTitle;
    private final String organization;
    private final String avatarUrl;
    private final String sectionHeader;

    /**
     * Reads the row the cursor is on; the cursor holds the attendees table's columns.
     */
    public AttendeeListItem(final Cursor cursor) {
        oid = getString(cursor, "oid");
        firstName = getString(cursor, "first_name");
        lastName = getString(cursor, "last_name");
        jobTitle = getString(cursor, "job_title");
        organization = getString(cursor, "organization");
        avatarUrl = getString(cursor, "avatar_url");
        sectionHeader = getString(cursor, "section_header");
    }

    private static String getString(final Cursor cursor, final String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public String getOid() {
        return oid;
    }

    public String getSectionHeader() {
        return sectionHeader;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * First name, then last name, leaving out an empty one.
     */
    public String getOrderedDisplayName() {
        if (TextUtils.isEmpty(firstName)) {
            return lastName == null ? "" : lastName;
        }
        return TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getOrganization() {
        return organization;
    }
}
