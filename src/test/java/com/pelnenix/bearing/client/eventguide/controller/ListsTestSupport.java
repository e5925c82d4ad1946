package com.pelnenix.bearing.client.eventguide.controller;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventdirectory.event.download.EventDownloadService;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.stub.StubServer;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The stub server with ev-us-1 stored and selected, and helpers to open and wait. */
public class ListsTestSupport {

    public final StubServer server = new StubServer(new File("stubs/data"));

    public ListsTestSupport() throws Exception {
        server.start(0);
        PreferencesHelper.setServerUrl("US", "http://127.0.0.1:" + server.getPort() + "/us/");
        JSONObject event = download();
        EventDownloadService.storeEvent(ApplicationDelegate.getContext(), event);
        Event.setSelectedEvent(Event.fromJSON(event));
    }

    /** ev-us-1 as the stub server has it now. */
    public JSONObject download() throws Exception {
        try (InputStream in = new URL(PreferencesHelper.getServerUrl() + "events/ev-us-1").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static Intent dataUrl(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** Runs the main looper (loaders, Volley, layout) until the condition holds or 5 s pass. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
