/*
 * Checks under Robolectric that the application object is what ApplicationDelegate exposes as its
 * context. It also checks that the package's launcher intent names EventDirectoryController, and
 * that this activity is created, started and resumed without finishing itself.
 */
package com.pelnenix.bearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.eventdirectory.controller.EventDirectoryController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheApplicationAndTheLauncherActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationDelegate.getContext());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry names any other activity.
        assertEquals(EventDirectoryController.class.getName(), launch.getComponent().getClassName());
        EventDirectoryController activity = Robolectric.buildActivity(EventDirectoryController.class, launch)
                .setup().get();
        assertFalse(activity.isFinishing());
    }
}
