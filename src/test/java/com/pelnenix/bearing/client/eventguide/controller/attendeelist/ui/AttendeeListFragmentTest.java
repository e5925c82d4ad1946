package com.pelnenix.bearing.client.eventguide.controller.attendeelist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadService;
import com.pelnenix.bearing.client.eventguide.controller.CustomListActivity;
import com.pelnenix.bearing.client.eventguide.detail.DetailActivity;
import com.pelnenix.bearing.client.global.controller.GuideTestSupport;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.User;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AttendeeListFragmentTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    private CustomListActivity activity;
    private AttendeeListFragment fragment;

    @Before
    public void setUp() throws Exception {
        JSONObject event = support.download("ev-us-1");
        EventDownloadService.storeEvent(ApplicationDelegate.getContext(), event);
        Event.setSelectedEvent(Event.fromJSON(event));
        // An attendee with no section header and no organization, listed last under "other"
        ContentValues noHeader = new ContentValues();
        noHeader.put("oid", "att-99");
        noHeader.put("first_name", "Zed");
        // Only oid, first_name and an empty section_header are set; every other column is left
        // unset.
        noHeader.put("section_header", "");
        ApplicationDelegate.getContext().getContentResolver()
            .insert(EventContentProvider.buildEntityUri("ev-us-1", "attendees").build(), noHeader);
    }

    @After
    public void tearDown() {
        // User sign-in is static, so each test signs out to keep it from reaching the next.
        User.signOut();
    }

    /**
     * The token decides how the test server answers a visibility request: the tests below expect
     * token-hidden to succeed and token-unknown to be refused.
     */
    private void openSignedInAs(String attendeeOid, String token) throws Exception {
        User user = new User();
        user.oid = attendeeOid;
        user.accessToken = token;
        User.signIn(user);
        activity = Robolectric.buildActivity(CustomListActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("nx://attendees"))).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment = (AttendeeListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The adapter fills asynchronously; the field is read directly because the test shares the
        // fragment's package.
        assertTrue(GuideTestSupport.await(() -> fragment.adapter.getItemCount() > 0));
    }

    private AttendeeListItemViewHolder row(int position) {
        // A fresh holder is created and bound with view type 0, so any position can be read
        // without scrolling.
        AttendeeListItemViewHolder holder = fragment.adapter.onCreateViewHolder(fragment.getRecyclerView(), 0);
        fragment.adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private String shownOnServer(String oid) throws Exception {
        // The event JSON is fetched again from the server, so the flag reflects the server's state
        // rather than the local database.
        JSONArray attendees = support.download("ev-us-1").getJSONObject("entities").getJSONArray("attendees");
        for (int i = 0; i < attendees.length(); i++) {
            if (oid.equals(attendees.getJSONObject(i).getString("oid"))) {
                return attendees.getJSONObject(i).getString("show_on_attendee_list");
            }
        }
        // Null means the download held no attendee with that oid.
        return null;
    }

    private View makeMeVisibleButton() {
        return fragment.getView().findViewById(R.id.hidden_attendee_prompt_button);
    }

    @Test
    public void listsShownAttendeesUnderHeadersAndARowOpensTheDetailScreen() throws Exception {
        openSignedInAs("att-01", "token-visible");
        // the 30 attendees of ev-us-1 but the hidden att-09, and att-99
        assertEquals(30, fragment.adapter.getItemCount());
        // att-01 is visible, so the prompt stays hidden.
        assertEquals(View.GONE, fragment.hiddenAttendeePrompt.getVisibility());

        AttendeeListItemViewHolder first = row(0);
        assertEquals("A", first.sectionHeader.getText().toString());
        assertEquals("Ada Abbott", first.name.getText().toString());
        // Row 1 shares row 0's letter and hides its header; a header appears where the letter
        // changes, as row 3 shows with B.
        assertEquals(View.GONE, row(1).sectionHeader.getVisibility());
        AttendeeListItemViewHolder danBaker = row(3);
        assertEquals("B", danBaker.sectionHeader.getText().toString());
        assertEquals(View.GONE, danBaker.title.getVisibility());
        AttendeeListItemViewHolder zed = row(29);
        assertEquals("Other", zed.sectionHeader.getText().toString());
        // Zed, the last of the 30 rows at position 29, was inserted without an organization, and
        // the company line is hidden.
        assertEquals(View.GONE, zed.company.getVisibility());

        // Clicking the row's container opens the detail screen, with the table name and oid as
        // query parameters of its data URI.
        first.listItemContainer.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("attendees", detail.getData().getQueryParameter("tableName"));
        assertEquals("att-01", detail.getData().getQueryParameter("oid"));
    }

    @Test
    public void aHiddenAttendeeMakesThemselvesVisibleOnTheServer() throws Exception {
        openSignedInAs("att-09", "token-hidden");
        // att-09 starts hidden, so the prompt shows and the server flag reads 0.
        assertEquals(View.VISIBLE, fragment.hiddenAttendeePrompt.getVisibility());
        assertEquals("0", shownOnServer("att-09"));

        makeMeVisibleButton().performClick();
        // The button hides at once while the request runs and reappears when it ends.
        assertEquals(View.GONE, makeMeVisibleButton().getVisibility());
        assertTrue(GuideTestSupport.await(() -> makeMeVisibleButton().getVisibility() == View.VISIBLE));
        // Afterwards the server holds 1 for att-09, and no toast was shown.
        assertEquals("1", shownOnServer("att-09"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aRefusedRequestOrAnEmptyAnswerShowsTheFailureToast() throws Exception {
        // The server refuses token-unknown, which brings the failure toast and leaves the flag at
        // 0.
        openSignedInAs("att-09", "token-unknown");
        makeMeVisibleButton().performClick();
        assertTrue(GuideTestSupport.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(activity.getString(R.string.universal_fail_to_connect_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals("0", shownOnServer("att-09"));

        // Port 0 lets the system pick a free port; the handler replies 200 with length -1, meaning
        // no body, so the reply is empty.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        // Pointing the US server URL at this stub sends the next request there, keeping the /us/
        // path form.
        PreferencesHelper.setServerUrl("US", "http://127.0.0.1:" + empty.getAddress().getPort() + "/us/");
        // Resetting the toasts lets the wait below see only the toast from the second click.
        ShadowToast.reset();
        makeMeVisibleButton().performClick();
        assertTrue(GuideTestSupport.await(() -> ShadowToast.getLatestToast() != null));
        assertEquals(activity.getString(R.string.universal_fail_to_connect_try_again), ShadowToast.getTextOfLatestToast());
        // A delay of 0 stops the stub at once.
        empty.stop(0);
    }

    @Test
    public void withNoNetworkOnlyTheConnectionToastShows() throws Exception {
        openSignedInAs("att-09", "token-hidden");
        // A null active network means the device has no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        makeMeVisibleButton().performClick();
        // The connection toast is checked right away, with no wait.
        assertEquals(activity.getString(R.string.universal_connection_failure), ShadowToast.getTextOfLatestToast());
        // no request started: the button never went away
        assertEquals(View.VISIBLE, makeMeVisibleButton().getVisibility());
    }
}
