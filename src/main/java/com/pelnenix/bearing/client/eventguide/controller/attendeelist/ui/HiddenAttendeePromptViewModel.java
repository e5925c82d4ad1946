/*
 * Asks the server to make the current user visible on the event's attendee list. While the request
 * runs, it swaps the "make me visible" button for a progress indicator. Network availability is
 * checked first, and nothing is sent when offline. The callback hides the button on start and
 * shows it again on success or failure. Only failure adds a retry toast.
 */
package com.pelnenix.bearing.client.eventguide.controller.attendeelist.ui;

import android.view.View;
import android.widget.Toast;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventguide.attendees.presentation.AttendeeVisibilityRequest;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.net.NetworkAvailabilityCheck;

public class HiddenAttendeePromptViewModel {

    /**
     * progressBar may be null and every callback checks it; makeMeVisibleButton is used unchecked
     * and must be non-null.
     */
    public void makeMeVisible(String attendeeOid, View makeMeVisibleButton,
                              View progressBar) {

        // When offline, only a connection toast is shown, and the views are left untouched because
        // no callback ever runs.
        if (!NetworkAvailabilityCheck.isNetworkAvailable()) {
            Toast.makeText(
                    ApplicationDelegate.getContext(),
                    R.string.universal_connection_failure,
                    Toast.LENGTH_LONG).show();
            return;
        }

        final AttendeeVisibilityRequest.IAttendeeVisibilityCallback callback = new AttendeeVisibilityRequest.IAttendeeVisibilityCallback() {
            @Override
            public void onRequestStart() {
                makeMeVisibleButton.setVisibility(View.GONE);
                if(progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestSucceeded() {
                // Success restores the same view state as failure, minus the toast, so the button
                // is visible again afterwards.
                makeMeVisibleButton.setVisibility(View.VISIBLE);
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFailed() {
                makeMeVisibleButton.setVisibility(View.VISIBLE);
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Toast.makeText(
                        ApplicationDelegate.getContext(),
                        R.string.universal_fail_to_connect_try_again,
                        Toast.LENGTH_LONG).show();
            }
        };

        // Passing true only ever makes the attendee visible; this method never hides them. The
        // request takes the selected event's oid; the server knows the attendee by the access token.
        new AttendeeVisibilityRequest(Event.getSelectedEventOid(), callback).toggleShowOnAttendeeList(true);
    }


}
