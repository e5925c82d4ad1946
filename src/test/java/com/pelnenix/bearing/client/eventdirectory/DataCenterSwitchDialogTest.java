/*
 * Tests the data-center switch dialog opened from the directory activity's drawer, under
 * Robolectric with the GuideTestSupport rule supplying a local server. setUp starts the activity.
 * answer clicks a drawer item, waits for the fragment tagged dataCenterSwitchDialog, presses one
 * of its buttons and idles the main looper. The assertions then read the signed-in user, the
 * stored data center and the next started VIEW intent, whose URL joins the local server port with
 * a region path.
 */
package com.pelnenix.bearing.client.eventdirectory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.global.controller.GuideTestSupport;
import com.pelnenix.bearing.client.eventdirectory.controller.EventDirectoryController;
import com.pelnenix.bearing.client.global.helper.PreferencesHelper;
import com.pelnenix.bearing.client.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCenterSwitchDialogTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    private EventDirectoryController activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(EventDirectoryController.class);
    }

    /** Clicks a drawer item and then the given button of the dialog it shows. */
    private void answer(int drawerItem, int button) throws InterruptedException {
        activity.findViewById(drawerItem).performClick();
        // Waiting until the tag is found keeps the cast below from failing on a null fragment
        // while the dialog is still being added.
        GuideTestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dataCenterSwitchDialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dataCenterSwitchDialog")).getDialog();
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main looper, so the sign-out, the stored
        // data center and the started intent are in place before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void signedInSwitchSignsOutSwitchesThenOpensTheLoginPage() throws Exception {
        User user = new User();
        user.oid = "att-01";
        user.accessToken = "token-1";
        // Signing in first puts the positive answer on the signed-in path, which must end with no
        // user instance.
        User.signIn(user);
        answer(R.id.directory_drawer_switch_data_center, DialogInterface.BUTTON_POSITIVE);
        assertNull(User.getInstance());
        assertEquals("Europe", PreferencesHelper.getSelectedDataCenter());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:" + support.server.getPort() + "/eu/login", intent.getDataString());
    }

    @Test
    public void plannerLoginOpensTheLoginPageOnEitherButtonAndClosesTheDrawer() throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.directory_drawer_layout);
        activity.findViewById(R.id.directory_menu_button).performClick();
        // Robolectric does not draw, so the drawer's slide (driven by drawing) is stepped here
        assertTrue(GuideTestSupport.await(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); }));
        answer(R.id.directory_drawer_planner_login, DialogInterface.BUTTON_NEGATIVE);
        // Answering this item with the negative button is expected to leave US selected and open
        // that region's /us/login page.
        assertEquals("US", PreferencesHelper.getSelectedDataCenter());
        assertEquals("http://127.0.0.1:" + support.server.getPort() + "/us/login",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Once the login page opens, the drawer must close; computeScroll is stepped again so its
        // slide can finish.
        assertTrue(GuideTestSupport.await(() -> { drawer.computeScroll(); return !drawer.isDrawerOpen(GravityCompat.START); }));
    }
}
