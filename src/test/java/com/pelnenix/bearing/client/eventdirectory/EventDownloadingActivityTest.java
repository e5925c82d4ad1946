/*
 * Tests the activity that downloads one event: success, a network error, denied storage
 * permission, a completion broadcast that yields no event, and teardown while a request is still
 * pending. setUp grants storage permission and registers a binder from a Robolectric-created
 * EventDownloadService for bind requests. download builds the activity's own start intent from an
 * oid and a URL and runs it through setup. Each test then observes the outcome through the next
 * started activity, the fragment manager, toasts or whether the activity is finishing.
 */
package com.pelnenix.bearing.client.eventdirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.global.controller.GuideTestSupport;
import com.pelnenix.bearing.client.eventdirectory.controller.EventDownloadingActivity;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadService;
import com.pelnenix.bearing.client.global.controller.SplashController;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.LightWeightEvent;
import com.pelnenix.bearing.client.util.db.database.EventDatabaseHelper;
import com.pelnenix.util.analytics.TrackedParameterContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventDownloadingActivityTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    /**
     * The Robolectric application is the context for the intents, permission shadows, local
     * broadcasts and the per-event database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Granted here so downloads can go ahead; the permission test revokes it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric binds no real service: hand the activity the binder of a created EventDownloadService
        Intent service = new Intent(app, EventDownloadService.class);
        // The binder comes from onBind of a service built through create, and is registered for an
        // intent naming EventDownloadService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(app, EventDownloadService.class),
                Robolectric.buildService(EventDownloadService.class).create().get().onBind(service));
    }

    private ActivityController<EventDownloadingActivity> download(String oid, String url) {
        // The LightWeightEvent reuses the oid and URL with null as its second argument, and a new
        // TrackedParameterContext is passed.
        Intent intent = EventDownloadingActivity.buildEventDownloadingIntent(app, oid, url,
                new LightWeightEvent(oid, null, url), new TrackedParameterContext());
        // setup takes the activity through create, start and resume before the controller is
        // returned.
        return Robolectric.buildActivity(EventDownloadingActivity.class, intent).setup();
    }

    @Test
    public void downloadsStoresAndOpensTheEvent() throws Exception {
        EventDownloadingActivity activity = download("ev-us-1",
                "http://127.0.0.1:" + support.server.getPort() + "/us/events/ev-us-1").get();
        // The activity finishing marks the end of the download; the asserts that follow read its
        // final state.
        assertTrue(GuideTestSupport.await(activity::isFinishing));

        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashController.class.getName(), splash.getComponent().getClassName());
        // The downloaded event reaches the splash screen as a Serializable extra under this key.
        Event event = (Event) splash.getSerializableExtra("com.pelnenix.activeEvent");
        assertEquals("Bearing Summit 2027", event.getName());
        assertEquals("Downloading Bearing Summit 2027…",
                ((TextView) activity.findViewById(R.id.downloading_progress_hint)).getText().toString());
        // A completed download leaves the progress bar at 100.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.downloading_progress_bar)).getProgress());
        assertNotNull(Event.findFirstByOid(Event.class, "ev-us-1"));
        SQLiteDatabase db = EventDatabaseHelper.get(app, "ev-us-1").getReadableDatabase();
        // Both the attendees table and the schedule table of the per-event database must hold
        // rows, so the payload was stored and not only the Event record.
        assertTrue(DatabaseUtils.queryNumEntries(db, "attendees") > 0);
        assertTrue(DatabaseUtils.queryNumEntries(db, "schedule") > 0);
    }

    @Test
    public void aNetworkErrorShowsTheOfflineDialog() throws Exception {
        String url = "http://127.0.0.1:" + support.server.getPort() + "/us/events/ev-us-1";
        // With the server stopped before the activity starts, its request cannot connect, which
        // must lead to the dialog tagged dialogTagDeviceOffline.
        support.server.stop();
        EventDownloadingActivity activity = download("ev-us-1", url).get();
        assertTrue(GuideTestSupport.await(() ->
                activity.getSupportFragmentManager().findFragmentByTag("dialogTagDeviceOffline") != null));
    }

    @Test
    public void aDeniedStoragePermissionClosesTheActivity() throws Exception {
        // This withdraws the grant from setUp; the test then feeds a denial back itself through
        // onRequestPermissionsResult with request code 34.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventDownloadingActivity activity = download("ev-us-1",
                "http://127.0.0.1:" + support.server.getPort() + "/us/events/ev-us-1").get();
        activity.onRequestPermissionsResult(34, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCompletedDownloadThatIsNoEventShowsTheFailureToast() throws Exception {
        // Port 1 on the loopback address yields no event, and the test fires the completion
        // broadcast itself.
        EventDownloadingActivity activity = download("ev-us-1", "http://127.0.0.1:1/none").get();
        // The action string must match the one the activity listens for on LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.pelnenix.event.DownloadComplete"));
        // Idling delivers the broadcast on the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.directory_event_download_failed_toast), ShadowToast.getTextOfLatestToast());
        // A completion that yields no event shows the toast and leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRequestWaitingForTheServiceEndsWithTheActivity() throws Exception {
        List<Thread> tasks = new ArrayList<>();
        // Each AsyncTask runs on its own daemon thread recorded in tasks, so the test can join the
        // first one, and a stuck thread cannot keep the JVM alive.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            tasks.add(thread);
            thread.start();
        });
        // Stopped (so unbound) and destroyed before the delayed request starts waiting for the service
        download("ev-us-1", "http://127.0.0.1:1/none").pause().stop().destroy();
        // Advancing the clock one second lets the delayed request start after the activity is
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tasks.get(0).join(2000);
        // After a join of up to two seconds, the first task must have ended rather than stay
        // waiting for a service the destroyed activity no longer binds.
        assertFalse(tasks.get(0).isAlive());
    }
}
