/*
 * A manual run helper rather than an assertion test. It points the US and Europe server URLs at a
 * stub server, launches whatever activity the manifest marks as launcher, and lets queued
 * main-thread work run for a while. Then it prints the visible text of the screen. print walks the
 * view tree depth first and stops at any view that is not shown.
 */
package com.pelnenix.bearing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.bearing.client.global.helper.PreferencesHelper;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app the way the host does (Robolectric creates the Application, then the launcher activity)
 * against a running stub server, and prints the texts the screen shows.
 * Run: mvn -q test -Dtest=Launcher -Dstub.url=http://127.0.0.1:8080/
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        String url = System.getProperty("stub.url");
        // Without the property the test is skipped, not failed, so ordinary test runs pass over
        // it.
        Assume.assumeTrue("needs -Dstub.url=<stub server URL>", url != null);
        // Adds a trailing slash when it is missing, so appending "us/" or "eu/" leaves exactly one
        // slash between the parts.
        url = url.endsWith("/") ? url : url + "/";
        PreferencesHelper.setServerUrl("US", url + "us/");
        PreferencesHelper.setServerUrl("Europe", url + "eu/");

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Takes the launcher class from the intent instead of naming it, so the run follows the
        // manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // answers from the server are delivered on the main looper
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of 100 ms of looper time plus 50 ms of real sleep give background
            // network threads about 1.5 s of wall time to post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the recursion stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Shows the text, else the hint prefixed with "(hint) ", else nothing; an empty result
            // is not printed.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(hint) " + text.getHint() : "";
            if (!shown.isEmpty()) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
