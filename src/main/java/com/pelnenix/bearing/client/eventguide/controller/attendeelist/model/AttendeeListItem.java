package com.pelnenix.bearing.client.eventguide.controller.attendeelist.model;

import android.database.Cursor;

import com.pelnenix.bearing.client.model.ContactablePerson;

import org.apache.commons.lang3.StringUtils;

/**
 * One row of the attendee list: an attendee with its section header.
 */
public class AttendeeListItem extends ContactablePerson {

    private final String sectionHeader;

    /**
     * Reads the row the cursor is on; the cursor holds the attendees table's columns.
     */
    public AttendeeListItem(final Cursor cursor) {
        super(cursor);
        sectionHeader = cursor.getString(cursor.getColumnIndexOrThrow("section_header"));
    }

    public String getSectionHeader() {
        return sectionHeader;
    }

    /**
     * First name, then last name, leaving out an empty one.
     */
    public String getOrderedDisplayName() {
        return (StringUtils.defaultString(getFirstName()) + " " + StringUtils.defaultString(getLastName())).trim();
    }

    public String getOrganization() {
        return getOrganizationName();
    }
}
