package com.pelnenix.bearing.analytics;

import com.pelnenix.bearing.client.model.LightWeightEvent;
import com.pelnenix.util.CCLogger;
import com.pelnenix.util.analytics.TrackedActionType;
import com.pelnenix.util.analytics.TrackedParameterContext;
import com.pelnenix.util.analytics.TrackedParameterValue;

/**
 * Metrics of user actions, written to the log.
 */
public class AnalyticsEngine {

    private static final String TAG = "AnalyticsEngine";

    public static void logEventDirectoryMetrics(TrackedParameterContext context, TrackedActionType actionType,
                                                LightWeightEvent lightWeightEvent, TrackedParameterValue value) {
        // The event may be missing, for example when a download is cancelled before it is known.
        String eventName = lightWeightEvent != null ? lightWeightEvent.getName() : null;
        CCLogger.debug(TAG, actionType + ": " + value + " (event: " + eventName + ", context: " + context + ")");
    }
}
