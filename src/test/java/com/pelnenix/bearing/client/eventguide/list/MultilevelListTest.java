package com.pelnenix.bearing.client.eventguide.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadService;
import com.pelnenix.bearing.client.eventguide.controller.CustomListActivity;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MultilevelListTest {

    private final StubServer server = new StubServer(new File("stubs/data"));

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds or 5 s pass. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private static String text(RecyclerView list, int position, int id) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadedTemplateShowsTitleHeadersAndASecondPage() throws Exception {
        server.start(0);
        PreferencesHelper.setServerUrl("US", "http://127.0.0.1:" + server.getPort() + "/us/");
        JSONObject event;
        try (InputStream in = new URL(PreferencesHelper.getServerUrl() + "events/ev-us-1").openStream()) {
            event = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        EventDownloadService.storeEvent(ApplicationDelegate.getContext(), event);
        Event.setSelectedEvent(Event.fromJSON(event));

        CustomListActivity activity = Robolectric.buildActivity(CustomListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("nx://multilevellist?listTemplateOid=lt-attendees"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Page 1: 25 attendees (Abbott..Martin) under 13 headers A..M
        assertTrue(await(() -> list.getAdapter().getItemCount() == 38));
        assertEquals("Attendees A-Z", ((TextView) activity.findViewById(R.id.mll_title)).getText().toString());
        assertEquals("A", text(list, 0, R.id.mll_header_title));
        assertEquals("Ada Abbott", text(list, 1, R.id.mll_row_title));
        assertEquals("Globex", text(list, 1, R.id.mll_row_subtitle));
        assertEquals("B", text(list, 4, R.id.mll_header_title));
        // Showing the end asks for page 2: Miller stays under M, then N, O, P, R
        list.scrollToPosition(37);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 47));
        assertEquals("Yan Martin", text(list, 37, R.id.mll_row_title));
        assertEquals("Zoe Miller", text(list, 38, R.id.mll_row_title));
        assertEquals("R", text(list, 45, R.id.mll_header_title));
        assertEquals("Di Reyes", text(list, 46, R.id.mll_row_title));
    }
}
