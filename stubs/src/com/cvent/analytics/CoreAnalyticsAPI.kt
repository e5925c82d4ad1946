// Stand-in for the analytics SDK: only the members the app calls. Each tracked fact is sent, with the
// current base properties and session id, as JSON to <applicationUrl>facts (the stub server keeps them).
package com.cvent.analytics

import android.content.Context
import android.util.Log
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors

/** A set of named properties; values may be nested FactProperties. */
open class FactProperties(val properties: Map<String, Any?>)

fun String.toProp(value: Any?): Pair<String, Any?> = Pair(this, value)

class CoreAnalyticsConfig(val applicationUrl: String, val enableLogging: Boolean)

/** A fact: its type name and its own properties. */
abstract class CoreAnalyticsFact(val name: String, val properties: FactProperties)

object CoreAnalyticsAPI {

    /** The config of the last initialize, null before it. */
    var config: CoreAnalyticsConfig? = null
        private set
    private val baseProperties = LinkedHashMap<String, Any?>()
    private var sessionId = UUID.randomUUID().toString()
    private val sender = Executors.newSingleThreadExecutor { Thread(it, "analytics").apply { isDaemon = true } }

    @Synchronized
    fun initialize(context: Context, config: CoreAnalyticsConfig, baseProperties: FactProperties) {
        this.config = config
        this.baseProperties.clear()
        this.baseProperties.putAll(baseProperties.properties)
        regenerateSessionId(context)
    }

    @Synchronized
    fun modifyBaseProperties(properties: Map<String, Any?>) {
        baseProperties.putAll(properties)
    }

    @Synchronized
    fun regenerateSessionId(context: Context) {
        sessionId = UUID.randomUUID().toString()
    }

    /** Sends the fact in the background; does nothing before initialize. */
    @Synchronized
    fun trackFact(fact: CoreAnalyticsFact) {
        val config = config ?: return
        val body = JSONObject()
            .put("name", fact.name)
            .put("properties", toJson(fact.properties.properties))
            .put("base_properties", toJson(baseProperties))
            .put("session_id", sessionId)
            .toString()
        if (config.enableLogging) Log.d("CoreAnalytics", body)
        sender.execute {
            try {
                val connection = URL(config.applicationUrl + "facts").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                connection.responseCode
                connection.disconnect()
            } catch (e: Exception) {
                Log.w("CoreAnalytics", "fact not sent: $e")
            }
        }
    }

    private fun toJson(properties: Map<String, Any?>): JSONObject {
        val json = JSONObject()
        for ((key, value) in properties) {
            json.put(key, if (value is FactProperties) toJson(value.properties) else value ?: JSONObject.NULL)
        }
        return json
    }
}
