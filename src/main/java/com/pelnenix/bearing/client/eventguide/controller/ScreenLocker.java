/*
 * Sets the activity's requested orientation from ApplicationDelegate.isTablet. Unspecified leaves
 * tablets free to rotate; phones are fixed to portrait.
 */
package com.pelnenix.bearing.client.eventguide.controller;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.pelnenix.bearing.client.ApplicationDelegate;

/**
 * Phones stay in portrait; tablets turn freely.
 */
public class ScreenLocker {

    public static void updateLockState(Activity activity) {
        activity.setRequestedOrientation(ApplicationDelegate.isTablet()
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
