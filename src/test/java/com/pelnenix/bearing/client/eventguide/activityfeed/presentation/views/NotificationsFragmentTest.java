/*
 * Tests the notifications list shown when GuideTestSupport.openGuide opens an event guide. titleAt
 * binds one adapter row into a fresh view holder to read its title, so the order can be checked
 * without the RecyclerView laying rows out. unread counts the rows of the event's notifications
 * table whose read_time is null, queried through the content provider. The first test captures
 * AsyncTask work during teardown and runs it synchronously, so the read-time stamp is written
 * before the count is taken again.
 */
package com.pelnenix.bearing.client.eventguide.activityfeed.presentation.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.global.controller.GuideTestSupport;
import com.pelnenix.bearing.client.global.controller.SplashController;
import com.pelnenix.bearing.client.util.db.EventContentProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    /**
     * The adapter cast is unchecked, and view type 0 is used for every position.
     */
    @SuppressWarnings("unchecked")
    private static String titleAt(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.notification_title)).getText().toString();
    }

    @Test
    public void listsNewestFirstAndStampsReadTimeOnLeaving() throws Exception {
        ActivityController<SplashController> controller = support.openGuide("ev-us-1");
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Four notifications are expected for ev-us-1, and the titles below give their
        // newest-first order.
        assertTrue(GuideTestSupport.await(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("Keynote moved to Hall A", titleAt(list, 0));
        assertEquals("Registration opens", titleAt(list, 1));
        assertEquals("Agenda published", titleAt(list, 2));
        assertEquals("Welcome to Bearing Summit 2027", titleAt(list, 3));

        // Before the screen is left, all four are unread.
        assertEquals(4, unread(controller.get()));
        // The stamp is written in the background, here once the screen is gone
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller.pause().stop().destroy();
        // The override is cleared before the captured tasks run, so later AsyncTasks do not join
        // the list.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Running the captured tasks on the test thread writes the read time, after which none are
        // unread.
        background.forEach(Runnable::run);
        assertEquals(0, unread(controller.get()));
    }

    private static int unread(SplashController activity) {
        // try-with-resources closes the cursor once the count is taken.
        try (Cursor cursor = activity.getContentResolver().query(
            EventContentProvider.buildEntityUri("ev-us-1", "notifications").build(), null, "read_time is null", null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void showsTheEmptyStateWithoutNotifications() throws Exception {
        SplashController activity = support.openGuide("ev-us-2").get();
        View empty = activity.findViewById(R.id.empty_list_view);
        // ev-us-2 has no notifications, so the empty view becomes visible and shows the empty-set
        // title.
        assertTrue(GuideTestSupport.await(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.activity_feed_notifications_empty_set_title),
            ((TextView) activity.findViewById(R.id.empty_list_title)).getText().toString());
    }
}
