package com.pelnenix.bearing.client.eventguide.attendees.presentation;

/**
 * Keys and values of the attendee endpoints' answers.
 */
public class Constants {

    public static final String END_RESPONSE = "endResponse";
    public static final String STATUS = "status";
    public static final String OK_STATUS = "OK";
}
