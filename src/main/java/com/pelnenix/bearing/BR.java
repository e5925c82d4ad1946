package com.pelnenix.bearing;

/**
 * Ids of the data-binding variables and bindable properties, with the numbers the binding classes
 * use.
 */
public class BR {
    public static final int _all = 0;
    public static final int endDate = 7;
    public static final int endTime = 8;
    public static final int imageUrl = 14;
    public static final int invitees = 16;
    public static final int label = 20;
    public static final int location = 21;
    public static final int newScheduleItem = 23;
    public static final int reminderAdapter = 27;
    public static final int reminderSelection = 28;
    public static final int startDate = 30;
    public static final int startTime = 31;
    public static final int subText = 32;
    public static final int title = 39;
    public static final int userIconUrl = 41;
    public static final int value = 42;
    public static final int viewModel = 43;
}
