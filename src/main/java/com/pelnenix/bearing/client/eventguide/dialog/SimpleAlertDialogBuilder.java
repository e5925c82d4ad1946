/*
 * Builds and shows a one-button connectivity alert on the given activity and returns it. The OK
 * button has no listener, so pressing it only dismisses the alert.
 */
package com.pelnenix.bearing.client.eventguide.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.pelnenix.bearing.R;

public class SimpleAlertDialogBuilder {

    /** Tells the user to check the connection. */
    public static AlertDialog showCheckConnectivityDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.directory_check_connectivity_title)
                .setMessage(R.string.directory_check_connectivity_message)
                .setPositiveButton(R.string.universal_ok, null)
                .show();
    }
}
