/*
 * Requests single runtime permissions for a FragmentActivity and delivers each outcome to a
 * PermissionDelegate. requestPermission stores the delegate under its request code before asking
 * the system. The activity must forward its onRequestPermissionsResult call here, where the code
 * finds the delegate, removes it and reports grant or denial. A permission that is already held is
 * reported at once, and nothing is stored.
 */
package com.pelnenix.bearing.client.util.permissions;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.dialog.AlertDialogFragment;

/**
 * Asks for runtime permissions and hands each result to the delegate of its request code.
 */
public class PermissionManager {

    private final FragmentActivity activity;
    /**
     * Maps a request code to its waiting delegate; a second request with the same code replaces
     * the first delegate.
     */
    private final SparseArray<PermissionDelegate> delegates = new SparseArray<>();

    public PermissionManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Already granted: the delegate hears at once; else the rationale (when Android asks for one) comes first. */
    public void requestPermission(int requestCode, String permission, PermissionDelegate delegate, String rationale) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            delegate.onPermissionGranted();
            return;
        }
        // Stored before asking, so the result, which arrives later through
        // onRequestPermissionsResult, can find it.
        delegates.put(requestCode, delegate);
        if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance();
            dialog.setArguments(null, rationale, activity.getString(R.string.universal_ok));
            dialog.setDelegate(fragment -> ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode));
            // The dialog cannot be cancelled, so it can only close through OK, which issues the
            // request.
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "permissionRationale" + requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionDelegate delegate = delegates.get(requestCode);
        if (delegate == null) return;
        // Removed before the callback, so a delegate that requests again with the same code is not
        // removed afterward.
        delegates.remove(requestCode);
        // Only the first entry is checked, since each request asks for a single permission; an
        // empty result array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            delegate.onPermissionGranted();
        } else {
            delegate.onPermissionDenied();
        }
    }
}
