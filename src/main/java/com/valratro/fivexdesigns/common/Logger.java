/*
 * Thin wrappers over android.util.Log: messages go out at debug level, exceptions at error level
 * with their stack trace.
 */
package com.valratro.fivexdesigns.common;

import android.util.Log;

/**
 * Writes the app's messages and caught exceptions to logcat.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(Exception ex) {
        // String.valueOf turns a null message into "null".
        Log.e("Logger", String.valueOf(ex.getMessage()), ex);
    }
}
