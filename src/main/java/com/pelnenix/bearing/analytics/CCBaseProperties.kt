package com.pelnenix.bearing.analytics

import com.cvent.analytics.FactProperties
import com.cvent.analytics.toProp

/**
 * The properties sent with every fact that describe the app build itself.
 */
class CCBaseProperties(
    environment: String,
    releaseVersion: String,
    applicationOid: String,
    appType: String,
) : FactProperties(
    mapOf(
        "environment".toProp(environment),
        "release_version".toProp(releaseVersion),
        "application_oid".toProp(applicationOid),
        "app_type".toProp(appType),
    ),
)
