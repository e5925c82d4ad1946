/*
 * Connects the app to the CoreAnalytics library behind the core_analytics_integration feature
 * flag, and each entry point checks that flag and does nothing when it is off. The public
 * initialize builds a config from the host string resource and passes it to the internal overload.
 * That overload registers base properties and then seeds the user and selected-event values. The
 * update methods refresh those values later by passing maps to modifyBaseProperties.
 */
package com.pelnenix.bearing.analytics

import android.app.Application
import android.content.Context
import com.pelnenix.bearing.R
import com.pelnenix.bearing.client.ApplicationSettings
import com.pelnenix.bearing.client.account.AuthenticationHelper
import com.pelnenix.bearing.client.model.Event
import com.pelnenix.bearing.client.model.User
import com.cvent.analytics.CoreAnalyticsAPI
import com.cvent.analytics.CoreAnalyticsConfig
import com.cvent.analytics.CoreAnalyticsFact
import com.cvent.analytics.toProp

object CCAnalyticsExtentions {

    @JvmStatic
    fun initialize(application: Application) {
        // Logging is fixed off here, while the internal overload accepts any config.
        val config = CoreAnalyticsConfig(
            applicationUrl = "https://${application.getString(R.string.cc_analytics_host)}/",
            enableLogging = false,
        )

        initialize(application, config)
    }

    internal fun initialize(application: Application, config: CoreAnalyticsConfig) {
        if (ApplicationSettings.isFeatureEnabled("core_analytics_integration")) {
            val baseProperties = CCBaseProperties(
                environment = application.getString(R.string.cc_environment),
                releaseVersion = application.getString(R.string.cc_release_version),
                applicationOid = application.getString(R.string.cc_application_oid),
                appType = application.getString(R.string.analytics_layout),
            )
            CoreAnalyticsAPI.initialize(application, config, baseProperties = baseProperties)

            // update initial properties available at launch
            updateUser()
            // These updates run after CoreAnalyticsAPI.initialize so they adjust the base
            // properties it was just given.
            updateEventOid(Event.getSelectedEventOid())
        }
    }

    @JvmStatic
    fun updateUser() {
        if (ApplicationSettings.isFeatureEnabled("core_analytics_integration")) {
            // A null user yields false without consulting AuthenticationHelper, because &&
            // short-circuits.
            val authenticated = User.getInstance() != null && AuthenticationHelper.isAuthenticated()
            // Blank strings become null, so an oid of "" sends id as null; with no user, the
            // shared Empty instance with all three values null is sent.
            val userProperties = User.getInstance()?.let { user ->
                CCUserProperties(
                    id = user.oid.takeIf { it.isNotBlank() },
                    extRef = user.invitationExtRef?.takeIf { it.isNotBlank() },
                    extSource = user.invitationSource?.takeIf { it.isNotBlank() },
                )
            } ?: CCUserProperties.Empty

            val userProps = mapOf(
                "authenticated".toProp(authenticated),
                "user".toProp(userProperties),
            )

            CoreAnalyticsAPI.modifyBaseProperties(userProps)
        }
    }

    @JvmStatic
    fun updateEventOid(eventOid: String?) {
        if (ApplicationSettings.isFeatureEnabled("core_analytics_integration")) {
            val eventProps = mapOf(
                "event_oid".toProp(eventOid),
            )
            CoreAnalyticsAPI.modifyBaseProperties(eventProps)
        }
    }

    @JvmStatic
    fun regenerateSessionId(context: Context) {
        if (ApplicationSettings.isFeatureEnabled("core_analytics_integration")) {
            CoreAnalyticsAPI.regenerateSessionId(context)
        }
    }

    @JvmStatic
    fun trackFact(factGenerator: () -> CoreAnalyticsFact) {
        if (ApplicationSettings.isFeatureEnabled("core_analytics_integration")) {
            // factGenerator runs only when the flag is on, so no fact object is built otherwise.
            CoreAnalyticsAPI.trackFact(factGenerator())
        }
    }
}
