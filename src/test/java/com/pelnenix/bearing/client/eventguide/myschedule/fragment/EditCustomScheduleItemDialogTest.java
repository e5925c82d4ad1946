/*
 * Creates a custom schedule item through the dialog opened from the guide home of event ev-us-1.
 * The test checks that the dialog is in create mode, fills in a name and a location, and submits.
 * It then reads the event's schedule rows through EventContentProvider and checks the stored
 * values and that the dialog has closed.
 */
package com.pelnenix.bearing.client.eventguide.myschedule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.global.controller.GuideTestSupport;
import com.pelnenix.bearing.client.global.controller.SplashController;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditCustomScheduleItemDialogTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    @Test
    public void createStoresACustomScheduleItem() throws Exception {
        SplashController activity = support.openGuide("ev-us-1").get();
        activity.findViewById(R.id.splash_add_schedule_item).performClick();
        // The dialog is added by a fragment transaction on the main looper, so the test waits for
        // its tag before using it.
        GuideTestSupport.await(() -> activity.getSupportFragmentManager()
            .findFragmentByTag(EditCustomScheduleItemDialogFragment.TAG) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
            .findFragmentByTag(EditCustomScheduleItemDialogFragment.TAG);
        View view = dialog.getView();
        Button submit = view.findViewById(R.id.dialog_my_schedule_custom_event_button_submit);
        // A new item shows "Create" on the submit button and offers the invitees section.
        assertEquals("Create", submit.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.my_schedule_event_add_invitees_section).getVisibility());

        ((EditText) view.findViewById(R.id.dialog_my_schedule_event_name)).setText("Coffee with Ada");
        ((EditText) view.findViewById(R.id.dialog_my_schedule_event_location)).setText("Lobby");
        submit.performClick();

        // The selection is_custom = 1 limits the query to schedule rows made by the user, not the
        // downloaded sessions.
        try (Cursor cursor = activity.getContentResolver().query(EventContentProvider.buildEntityUri("ev-us-1", "schedule").build(),
            null, "is_custom = 1", null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Coffee with Ada", cursor.getString(cursor.getColumnIndex("title")));
            assertEquals("Lobby", cursor.getString(cursor.getColumnIndex("location")));
            // Only a name and a location were entered, and the stored item lasts 3,600,000 ms = 60
            // × 60 × 1000, which is one hour.
            assertEquals(3600000L, cursor.getLong(cursor.getColumnIndex("end_time")) - cursor.getLong(cursor.getColumnIndex("start_time")));
            // Exactly one custom row means the single submit inserted one row and the downloaded
            // event had no rows marked custom.
            assertEquals(1, cursor.getCount());
        }
        // Submitting also removes the dialog.
        assertTrue(GuideTestSupport.await(() -> activity.getSupportFragmentManager()
            .findFragmentByTag(EditCustomScheduleItemDialogFragment.TAG) == null));
    }
}
