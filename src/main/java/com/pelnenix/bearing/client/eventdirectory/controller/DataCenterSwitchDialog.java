/*
 * Asks the user to confirm a data center change in one of three situations, chosen by an int
 * "type" stored in the fragment arguments. onCreateDialog picks the title and message for that
 * type, with the other data center's name inserted into the message. Both buttons share one
 * listener, which reads the type again and acts on it. For type 2 it logs out, then switches and
 * goes to login or warns about connectivity; for type 3 it switches and reruns the directory
 * search; for type 1 it goes to login for either button but switches only on the positive one.
 */
package com.pelnenix.bearing.client.eventdirectory.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.eventguide.dialog.SimpleAlertDialogBuilder;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.net.NetworkAvailabilityCheck;

public class DataCenterSwitchDialog extends DialogFragment {

    /**
     * The type lives in the arguments Bundle so it is still there when the fragment is recreated
     * and when a button is pressed.
     */
    public static DataCenterSwitchDialog newInstance(int type){
        DataCenterSwitchDialog dialog = new DataCenterSwitchDialog();
        Bundle args = new Bundle();
        args.putInt("type",type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any type other than 1, 2 or 3 leaves the title and message null, and the builder
        // receives those nulls.
        int type = getArguments().getInt("type");
        String dialogTitle=null;
        String message=null;

        // 1: planner login, 2: planner switch, 3: attendee switch
        switch (type) {
            case 1:
                dialogTitle = getString(R.string.data_center_planner_login_dialog_title);
                // The message format takes the other data center's name, for example the EU name
                // while "US" is selected.
                message = getString(R.string.data_center_planner_login_dialog_message, getAnotherDataCenterName());
                break;
            case 2:
                dialogTitle = getString(R.string.data_center_planner_switch_dialog_title);
                message = getString(R.string.data_center_planner_switch_dialog_message, getAnotherDataCenterName());
                break;
            case 3:
                dialogTitle = getString(R.string.data_center_attendee_switch_dialog_title);
                message = getString(R.string.data_center_attendee_switch_dialog_message, getAnotherDataCenterName());
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // One listener serves both buttons; it branches on the type and on the button that was
        // pressed.
        builder.setTitle(dialogTitle)
                .setMessage(message)
                .setPositiveButton(R.string.data_center_dialog_positive_button, getOnClickListener())
                .setNegativeButton(R.string.data_center_dialog_negative_button, getOnClickListener());

        return builder.create();
    }

    private DialogInterface.OnClickListener getOnClickListener() {
        return (dialog, which) -> {
            // Returns when the fragment is no longer attached, because the branches below need an
            // activity.
            if (getActivity() == null) return;
            int type = getArguments().getInt("type");
            switch (type) {
                case 2: {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Captured in a local so the logout callback still has the activity after
                        // the fragment is detached.
                        FragmentActivity activity = getActivity();
                        AuthenticationHelper.logOut(activity, () -> {
                            // The switch happens only inside the logout callback, so it follows a
                            // finished logout.
                            PreferencesHelper.switchDataCenter();
                            if (NetworkAvailabilityCheck.isNetworkAvailable()) {
                                AuthenticationHelper.redirectToLoginPage(activity, false, false);
                            } else {
                                SimpleAlertDialogBuilder.showCheckConnectivityDialog(activity);
                            }
                        });
                    }
                    break;
                }
                case 3: {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        PreferencesHelper.switchDataCenter();
                        // The search reruns only when the host is the event directory screen;
                        // other hosts just get the switch.
                        if (getActivity() instanceof EventDirectoryController) {
                            ((EventDirectoryController) getActivity()).submitSearch();
                        }
                    }
                    break;
                }
                case 1: {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        PreferencesHelper.switchDataCenter();
                    }

                    // Runs for both buttons, so a planner login always reaches the login page,
                    // switched or not.
                    AuthenticationHelper.redirectToLoginPage(getActivity(), false, false);
                    // The drawer is closed only on phones.
                    if (!ApplicationDelegate.isTablet() && getActivity() instanceof EventDirectoryController) {
                        ((EventDirectoryController) getActivity()).closeDrawer();
                    }
                    break;
                }
            }
        };
    }

    /**
     * Compares against the exact strings "US" and "Europe"; any other stored value, including
     * null, yields an empty name.
     */
    public String getAnotherDataCenterName() {
        if ("US".equals(PreferencesHelper.getSelectedDataCenter())) {
            return getString(R.string.data_center_eu);
        } else if ("Europe".equals(PreferencesHelper.getSelectedDataCenter())) {
            return getString(R.string.data_center_us);
        }
        return "";
    }
}
