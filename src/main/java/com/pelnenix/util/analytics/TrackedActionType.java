/*
 * Kinds of tracked analytics actions; only the event directory action is defined.
 */
package com.pelnenix.util.analytics;

public enum TrackedActionType {
    EVENT_DIRECTORY_ACTION
}
