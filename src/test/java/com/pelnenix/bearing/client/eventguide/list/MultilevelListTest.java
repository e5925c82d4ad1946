package com.pelnenix.bearing.client.eventguide.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadService;
import com.pelnenix.bearing.client.eventguide.controller.CustomListActivity;
import com.pelnenix.bearing.client.global.controller.GuideTestSupport;
import com.pelnenix.bearing.client.model.Event;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultilevelListTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    /**
     * A RecyclerView has a view holder only for bound positions. This helper scrolls first, runs
     * the main looper until the holder exists, and then reads its TextView.
     */
    private static String text(RecyclerView list, int position, int id) throws InterruptedException {
        list.scrollToPosition(position);
        GuideTestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedTemplateShowsTitleHeadersAndASecondPage() throws Exception {
        JSONObject event = support.download("ev-us-1");
        // The event is stored as a completed download would store it, then selected, before the
        // activity starts.
        EventDownloadService.storeEvent(ApplicationDelegate.getContext(), event);
        Event.setSelectedEvent(Event.fromJSON(event));

        CustomListActivity activity = Robolectric.buildActivity(CustomListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("nx://multilevellist?listTemplateOid=lt-attendees"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Page 1: 25 attendees (Abbott..Martin) under 13 headers A..M
        assertTrue(GuideTestSupport.await(() -> list.getAdapter().getItemCount() == 38));
        assertEquals("Attendees A-Z", ((TextView) activity.findViewById(R.id.mll_title)).getText().toString());
        assertEquals("A", text(list, 0, R.id.mll_header_title));
        assertEquals("Ada Abbott", text(list, 1, R.id.mll_row_title));
        assertEquals("Globex", text(list, 1, R.id.mll_row_subtitle));
        // The header B at position 4 means positions 1-3 are the three attendees under A.
        assertEquals("B", text(list, 4, R.id.mll_header_title));
        // Showing the end asks for page 2: Miller stays under M, then N, O, P, R
        list.scrollToPosition(37);
        // 47 = 38 + 9: Miller joins the existing M section, positions 39-44 are three
        // header-and-row pairs (N, O, P), and header R with Reyes takes positions 45-46.
        assertTrue(GuideTestSupport.await(() -> list.getAdapter().getItemCount() == 47));
        assertEquals("Yan Martin", text(list, 37, R.id.mll_row_title));
        assertEquals("Zoe Miller", text(list, 38, R.id.mll_row_title));
        assertEquals("R", text(list, 45, R.id.mll_header_title));
        assertEquals("Di Reyes", text(list, 46, R.id.mll_row_title));
    }
}
