/*
 * Values that a tracked analytics parameter can take; only the event action cancel value is
 * defined.
 */
package com.pelnenix.util.analytics;

public enum TrackedParameterValue {
    EVENT_ACTION_CANCEL
}
