/*
 * Thin wrappers over android.util.Log at debug, warn and error level; the four-argument error
 * joins method and message as "method: message" and logs the throwable's stack trace.
 */
package com.pelnenix.util;

import android.util.Log;

public class CCLogger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String method, String message, Throwable e) {
        Log.e(tag, method + ": " + message, e);
    }
}
