package com.pelnenix.bearing.client.eventguide.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadService;
import com.pelnenix.bearing.client.eventguide.banner.BannerFragment;
import com.pelnenix.bearing.client.eventguide.contacts.export.DuplicateContactListExportFragment;
import com.pelnenix.bearing.client.eventguide.contacts.view.fragment.MyContactsListFragment;
import com.pelnenix.bearing.client.eventguide.controller.attendeelist.ui.AttendeeListFragment;
import com.pelnenix.bearing.client.eventguide.map.list.ItemsAtLocationFragment;
import com.pelnenix.bearing.client.eventguide.schedule.BaseScheduleListFragment;
import com.pelnenix.bearing.client.global.controller.GuideTestSupport;
import com.pelnenix.bearing.client.global.controller.RecyclerFragment;
import com.pelnenix.bearing.client.model.Event;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CustomListActivityTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    @Before
    public void setUp() throws Exception {
        // The event is stored and made the selected event before any activity starts.
        JSONObject event = support.download("ev-us-1");
        EventDownloadService.storeEvent(ApplicationDelegate.getContext(), event);
        Event.setSelectedEvent(Event.fromJSON(event));
    }

    private static Intent dataUrl(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private static Fragment shown(CustomListActivity activity) {
        // Executing pending transactions first means a fragment added in onCreate or onNewIntent
        // is found, not the one before it.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Fragment banner(CustomListActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentByTag(BannerFragment.BANNER_TAG);
    }

    /** The titles the list shows once its rows are loaded and laid out. */
    private static String rows(Fragment fragment, int count) throws InterruptedException {
        // The fragment must be a RecyclerFragment; the result of the wait is ignored, so a short
        // list shows up as a title mismatch rather than a timeout.
        RecyclerView list = ((RecyclerFragment) fragment).getRecyclerView();
        GuideTestSupport.await(() -> list.getChildCount() == count);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.list_item_plain_title)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void eachHostOpensItsListWithTheUrlParametersAsArguments() throws Exception {
        // Each row holds a host with an optional query, the expected fragment class, and the
        // expected titles joined by semicolons, or null where rows are not checked.
        Object[][] hosts = {
            {"customlist?list_oid=cl-1", CustomListFragment.class, "Venue Map;Wi-Fi;"},
            {"contacts", MyContactsListFragment.class, "Ada Abbott;Dan Baker;"},
            {"contactsexport", MyContactsListFragment.class, "Ada Abbott;Dan Baker;"},
            {"duplicatecontactexport", DuplicateContactListExportFragment.class, "Ada Abbott;Dan Baker;"},
            {"leads?unused=x", LeadScanningFragment.class, "Jon Diaz;Kim Dunn;"},
            {"itemsatlocation?location_oid=loc-2", ItemsAtLocationFragment.class, "Sponsor Booth 12;"},
            {"filteredscheduleactivities?location=Hall%20A", BaseScheduleListFragment.class, "Opening Keynote;"},
            {"attendees", AttendeeListFragment.class, null},
        };
        for (Object[] host : hosts) {
            String url = "nx://" + host[0];
            CustomListActivity activity = Robolectric.buildActivity(CustomListActivity.class,
                dataUrl(url).putExtra("from", "test")).setup().get();
            Fragment fragment = shown(activity);
            assertSame(url, host[1], fragment.getClass());
            assertEquals(url, fragment.getTag());
            // The from extra must reach the fragment inside the com.pelnenix.extraData bundle of
            // its arguments, and the full URL serves as both its tag and the assertion message.
            assertEquals("test", fragment.getArguments().getBundle("com.pelnenix.extraData").getString("from"));
            if (host[2] != null) {
                // The row count comes from splitting the expected string: "Venue Map;Wi-Fi;" gives
                // two items, since split drops the trailing empty string.
                assertEquals(url, host[2], rows(fragment, ((String) host[2]).split(";").length));
            }
        }
    }

    @Test
    public void stacksListsKeepsARepeatedOneAndShowsTheBannerWithACustomListOnly() throws Exception {
        ActivityController<CustomListActivity> controller = Robolectric.buildActivity(CustomListActivity.class,
            dataUrl("nx://customlist?list_oid=cl-2")).setup();
        CustomListActivity activity = controller.get();
        Fragment customList = shown(activity);
        // The list_oid query value arrives as a top-level argument, next to the extraData bundle.
        assertEquals("cl-2", customList.getArguments().getString("list_oid"));
        assertNotNull(banner(activity));
        ImageView image = (ImageView) banner(activity).getView();
        assertTrue(image.isShown());
        // The banner image fills in asynchronously, so the test waits for a drawable and a height
        // above zero.
        assertTrue(GuideTestSupport.await(() -> image.getDrawable() != null && image.getHeight() > 0));

        // The same URL again leaves the list in place; another list goes on top and the banner goes
        controller.newIntent(dataUrl("nx://customlist?list_oid=cl-2"));
        // assertSame requires the very same fragment instance, so the repeated URL replaced
        // nothing.
        assertSame(customList, shown(activity));
        controller.newIntent(dataUrl("nx://contacts"));
        assertTrue(shown(activity) instanceof MyContactsListFragment);
        // Stacking contacts on top of the custom list removes the banner.
        assertNull(banner(activity));

        // An unknown host opens nothing
        controller.newIntent(dataUrl("nx://nosuchlist"));
        // The contacts list stays shown, because nothing is added for an unknown host.
        assertTrue(shown(activity) instanceof MyContactsListFragment);
        // and so does an intent without a URL
        controller.newIntent(new Intent());
        assertTrue(shown(activity) instanceof MyContactsListFragment);

        // Back pops to the custom list, whose banner comes back
        activity.onBackPressed();
        // Back pops the contacts list and restores the earlier custom list instance along with its
        // banner.
        assertSame(customList, shown(activity));
        assertNotNull(banner(activity));
    }
}
