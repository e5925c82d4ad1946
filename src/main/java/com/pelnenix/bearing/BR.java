package com.pelnenix.bearing;

/**
 * Ids of the data-binding variables and bindable properties, with the numbers the binding classes
 * use.
 */
public class BR {
    public static final int endDate = 7;
    public static final int endTime = 8;
    public static final int invitees = 16;
    public static final int startDate = 30;
    public static final int startTime = 31;
}
