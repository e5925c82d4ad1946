package com.pelnenix.bearing.client.global.controller;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadService;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.stub.StubServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A rule: the stub server (US and Europe) for each test, events downloaded from it and stored, and the
 * guide home opened on them.
 */
public class GuideTestSupport extends ExternalResource {

    public final StubServer server = new StubServer(new File("stubs/data"));

    @Override
    protected void before() throws Exception {
        server.start(0);
        PreferencesHelper.setServerUrl("US", "http://127.0.0.1:" + server.getPort() + "/us/");
        PreferencesHelper.setServerUrl("Europe", "http://127.0.0.1:" + server.getPort() + "/eu/");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The event as the stub server serves it. */
    public JSONObject download(String eventOid) throws Exception {
        try (InputStream in = new URL(PreferencesHelper.getServerUrl() + "events/" + eventOid).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Downloads and stores the event as a completed download does, then opens its guide home. */
    public ActivityController<SplashController> openGuide(String eventOid) throws Exception {
        JSONObject json = download(eventOid);
        EventDownloadService.storeEvent(ApplicationDelegate.getContext(), json);
        Intent intent = new Intent(ApplicationDelegate.getContext(), SplashController.class)
            .putExtra("com.pelnenix.activeEvent", Event.fromJSON(json));
        return Robolectric.buildActivity(SplashController.class, intent).setup();
    }

    /** Runs the main looper (loaders, bindings, timers) until the condition holds or 10 s pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
