/*
 * Checks the guide home of event ev-us-1 with a signed-in user. The test covers the countdown to
 * the event start, the attendee carousel, which leaves out attendees hidden from the list, and the
 * header for the signed-in user. It also checks that tapping a carousel card starts DetailActivity
 * with that attendee's details.
 */
package com.pelnenix.bearing.client.global.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.detail.DetailActivity;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.User;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {

    @Rule
    public final GuideTestSupport support = new GuideTestSupport();

    @Test
    public void showsCountdownAttendeesAndMeHeaderOfTheDownloadedEvent() throws Exception {
        User user = new User();
        user.oid = "att-01";
        user.firstName = "Ada";
        user.lastName = "Abbott";
        // The User object is given only an oid and first and last names before signing in.
        User.signIn(user);
        SplashController activity = support.openGuide("ev-us-1").get();

        ViewGroup countdown = activity.findViewById(R.id.splash_countdown);
        TextView days = countdown.getChildAt(0).findViewById(R.id.countdown_unit_value);
        // The countdown is filled on the main looper, so the test waits until the days field has
        // text.
        assertTrue(GuideTestSupport.await(() -> days.length() > 0));
        long untilStart = Event.getSelectedEvent().getStartDate().getTime() - System.currentTimeMillis();
        // The expected days come from the selected event's start minus now, truncated by TimeUnit;
        // for example, 2.9 days shows "2".
        assertEquals(String.valueOf(TimeUnit.MILLISECONDS.toDays(untilStart)), days.getText().toString());
        assertEquals("Seconds", ((TextView) countdown.getChildAt(3).findViewById(R.id.countdown_unit_label)).getText().toString());

        // Every listed attendee of the stub data, by last name; the hidden one is left out.
        JSONArray attendees = support.download("ev-us-1").getJSONObject("entities").getJSONArray("attendees");
        int listed = 0;
        for (int i = 0; i < attendees.length(); i++) {
            // A missing show_on_attendee_list counts as listed (default 1), and only 0 hides an
            // attendee.
            listed += attendees.getJSONObject(i).optInt("show_on_attendee_list", 1) != 0 ? 1 : 0;
        }
        ViewGroup carousel = activity.findViewById(R.id.splash_carousel);
        assertEquals(listed, carousel.getChildCount());
        assertEquals("Ada Abbott", ((TextView) carousel.getChildAt(0).findViewById(R.id.person_title)).getText().toString());
        // The card puts the job title and the company on separate lines.
        assertEquals("Product Manager\nGlobex", ((TextView) carousel.getChildAt(0).findViewById(R.id.person_subtext)).getText().toString());

        // The title and company shown here were never set on the signed-in User object, so they
        // come from other data.
        assertEquals("Ada Abbott\nProduct Manager, Globex", ((TextView) activity.findViewById(R.id.cc_user_info)).getText().toString());

        carousel.getChildAt(1).performClick();
        // Robolectric only records the started activity, so the test takes the recorded intent and
        // builds DetailActivity from it.
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
        assertEquals("Ben Adams", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        // The detail body lists job title, company and email, one per line.
        assertEquals("Designer\nInitech\nben.adams@example.com", ((TextView) detail.findViewById(R.id.detail_body)).getText().toString());
    }
}
