package com.pelnenix.bearing.client.eventdirectory;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.stub.StubServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stub server for both data centers; runs the main looper until a condition holds. */
final class StubTestSupport {

    static StubServer startServer() throws IOException {
        StubServer server = new StubServer(new File("stubs/data"));
        server.start(0);
        PreferencesHelper.setServerUrl("US", "http://127.0.0.1:" + server.getPort() + "/us/");
        PreferencesHelper.setServerUrl("Europe", "http://127.0.0.1:" + server.getPort() + "/eu/");
        return server;
    }

    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }
}
