/*
 * Receives the outcome of one runtime permission request. Subclasses must handle the grant, while
 * a denial by default only logs a warning naming the permission; the activity argument is not
 * kept.
 */
package com.pelnenix.bearing.client.util.permissions;

import android.app.Activity;

import com.pelnenix.util.CCLogger;

/**
 * Told whether one permission was granted.
 */
public abstract class PermissionDelegate {

    protected final String permission;

    public PermissionDelegate(Activity activity, String permission) {
        this.permission = permission;
    }

    public abstract void onPermissionGranted();

    public void onPermissionDenied() {
        CCLogger.warn("PermissionDelegate", permission + " denied");
    }
}
