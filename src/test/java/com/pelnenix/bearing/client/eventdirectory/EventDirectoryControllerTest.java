/*
 * Drives the event directory activity against the GuideTestSupport server: the first result list,
 * a text search, a data-center switch through the drawer dialog, and a tap on a result. names
 * flattens the list adapter into sorted strings, so the checks ignore the order in which rows
 * arrive. Results load asynchronously, so each step waits with GuideTestSupport.await. Later
 * expectations in the single test depend on the search text and the data center set by earlier
 * steps.
 */
package com.pelnenix.bearing.client.eventdirectory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.global.controller.GuideTestSupport;
import com.pelnenix.bearing.client.eventdirectory.controller.EventDirectoryController;
import com.pelnenix.bearing.client.eventdirectory.controller.EventDownloadingActivity;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDirectoryControllerTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    /**
     * Reads every adapter item through toString and sorts the copy; an empty adapter yields an
     * empty list.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i).toString());
        Collections.sort(names);
        return names;
    }

    @Test
    public void searchesTheSelectedDataCenterSwitchesAndOpensTheDownload() throws Exception {
        EventDirectoryController activity = Robolectric.setupActivity(EventDirectoryController.class);
        ListView list = activity.findViewById(R.id.directory_result_list);
        // Three results are expected from the first load, before any search text is entered.
        assertTrue(GuideTestSupport.await(() -> list.getAdapter().getCount() == 3));

        ((EditText) activity.findViewById(R.id.directory_search_field)).setText("summit");
        // The search is triggered by calling submitSearch directly after setting the field's text.
        activity.submitSearch();
        List<String> us = Arrays.asList("Bearing Summit 2027", "Cloud Summit West");
        assertTrue(GuideTestSupport.await(() -> names(list).equals(us)));

        // signed out: the drawer's switch item is type 3, which switches and searches again
        activity.findViewById(R.id.directory_drawer_switch_data_center).performClick();
        // This waits for any fragment to be attached, then looks the dialog up by its tag.
        GuideTestSupport.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dataCenterSwitchDialog")).getDialog();
        // The message must name Europe, the data center the switch moves to.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Europe"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Europe", PreferencesHelper.getSelectedDataCenter());
        // After the switch, the summit search is expected to run again against Europe and return a
        // single result.
        assertTrue(GuideTestSupport.await(() -> names(list).equals(Arrays.asList("Europe Summit Berlin"))));

        // Position 0 is the only Europe result; no row view is passed.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDownloadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ev-eu-1", started.getStringExtra("eventOid"));
        // The info URL joins the server port, the eu path and the event oid.
        assertEquals("http://127.0.0.1:" + support.server.getPort() + "/eu/events/ev-eu-1", started.getStringExtra("directoryInfoUrl"));
    }
}
