/*
 * Exercises the analytics extensions against a local stub server that each test starts and stops.
 * The first test sends one fact with the feature flag off and two with it on, around a log-out. It
 * then reads the server's /facts list and checks that only the two flagged facts arrived, with
 * base properties taken from the signed-in user and the selected event, and with a new session
 * after log-out. The second test checks that the application's onCreate configures the analytics
 * SDK with the app's analytics host. tearDown restores the flags and the selected event.
 */
package com.pelnenix.bearing.analytics

import android.app.Activity
import com.cvent.analytics.CoreAnalyticsAPI
import com.cvent.analytics.CoreAnalyticsConfig
import com.pelnenix.bearing.R
import com.pelnenix.bearing.analytics.facts.CCDirectoryActionFact
import com.pelnenix.bearing.analytics.facts.CCDirectoryActionItem
import com.pelnenix.bearing.client.DebugApplicationSettings
import com.pelnenix.bearing.client.account.AuthenticationHelper
import com.pelnenix.bearing.client.model.Event
import com.pelnenix.bearing.client.model.User
import com.pelnenix.stub.StubServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CCAnalyticsExtentionsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val stub = StubServer(File("stubs/data"))

    @Before
    fun setUp() = stub.start(0)

    @After
    fun tearDown() {
        setFlag(false)
        DebugApplicationSettings.setOverrideFlags(false)
        Event.setSelectedEvent(null)
        stub.stop()
    }

    private fun setFlag(on: Boolean) {
        // Overrides count only while the override switch is on, so the switch is turned on with
        // every flag change.
        DebugApplicationSettings.setOverrideFlags(true)
        DebugApplicationSettings.overrideFeatureFlag("core_analytics_integration", on)
    }

    private fun track() = CCAnalyticsExtentions.trackFact {
        CCDirectoryActionFact(CCDirectoryActionItem("directory", "ev-us-1"))
    }

    /**
     * Polls the stub's /facts list every 50 ms until at least count facts appear or 5 seconds
     * pass, then returns what it has. A shortfall therefore shows up in the caller's assertions
     * rather than as a timeout.
     */
    private fun receivedFacts(count: Int): JSONArray {
        val deadline = System.currentTimeMillis() + 5000
        while (true) {
            val facts = JSONArray(URL("http://127.0.0.1:${stub.port}/facts").readText())
            if (facts.length() >= count || System.currentTimeMillis() > deadline) return facts
            Thread.sleep(50)
        }
    }

    @Test
    fun factsReachTheStubWithBasePropertiesOnlyWhileTheFlagIsOn() {
        val config = CoreAnalyticsConfig("http://127.0.0.1:${stub.port}/", false)
        setFlag(false)
        CCAnalyticsExtentions.initialize(app, config)
        track() // flag off: not sent

        setFlag(true)
        User.signIn(User().apply { oid = "att-01"; accessToken = "token-visible"; invitationExtRef = "x-1"; invitationSource = "email" })
        // Initialized again after sign-in with the flag on; the base properties checked below come
        // from this user and the event selected next.
        CCAnalyticsExtentions.initialize(app, config)
        Event.setSelectedEvent(Event.fromJSON(JSONObject("""{"oid":"ev-us-1","name":"Bearing Summit 2027"}""")))
        track()
        // The log-out between the two tracked facts makes the second one carry authenticated
        // false, no user id and a new session id.
        AuthenticationHelper.logOut(Robolectric.buildActivity(Activity::class.java).get(), null)
        track()

        Thread.sleep(300) // a fact sent while the flag was off would have arrived first (one sender thread)
        val facts = receivedFacts(2)
        // Exactly two facts are expected; a third would mean the fact sent with the flag off was
        // delivered.
        assertEquals(2, facts.length())
        val first = facts.getJSONObject(0)
        assertEquals("directory_action", first.getString("name"))
        assertEquals("event", first.getJSONObject("properties").getString("type"))
        val base = first.getJSONObject("base_properties")
        // environment, release_version and app_type are the values the test build reports, while
        // application_oid comes from the app's resources.
        assertEquals("development", base.getString("environment"))
        assertEquals("1.0.0", base.getString("release_version"))
        assertEquals(app.getString(R.string.cc_application_oid), base.getString("application_oid"))
        assertEquals("phone", base.getString("app_type"))
        assertEquals(true, base.getBoolean("authenticated"))
        assertEquals("att-01", base.getJSONObject("user").getString("id"))
        assertEquals("email", base.getJSONObject("user").getString("ext_source"))
        assertEquals("ev-us-1", base.getString("event_oid"))

        val second = facts.getJSONObject(1)
        val afterLogOut = second.getJSONObject("base_properties")
        assertEquals(false, afterLogOut.getBoolean("authenticated"))
        assertTrue(afterLogOut.getJSONObject("user").isNull("id"))
        // The selected event outlives the log-out, so the event oid stays the same.
        assertEquals("ev-us-1", afterLogOut.getString("event_oid"))
        assertNotEquals(first.getString("session_id"), second.getString("session_id"))
    }

    @Test
    fun applicationStartInitializesTheAnalyticsSdk() {
        setFlag(true)
        // Runs onCreate a second time on the same Robolectric application, this time with the flag
        // on.
        app.onCreate() // what the host does when the process starts
        // The SDK's configured URL must be the analytics host over https, with a trailing slash.
        assertEquals("https://${app.getString(R.string.cc_analytics_host)}/", CoreAnalyticsAPI.config?.applicationUrl)
    }
}
