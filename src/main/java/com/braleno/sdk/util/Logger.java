/*
 * Static wrappers over android.util.Log that write under a fixed tag unless one is passed, plus
 * two helpers that turn a Throwable into text for those messages.
 */
package com.braleno.sdk.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The SDK's log, over android.util.Log.
 */
public final class Logger {

    private static final String TAG = "BralenoSDK";

    private Logger() {
    }

    public static void log(String message) {
        // String.valueOf makes a null message log as the text null rather than passing null to
        // Log.
        Log.i(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Same level and tag as log(String); both write at info.
     */
    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static String getStackTrace(Throwable throwable) {
        // A null throwable gives the text null, matching what String.valueOf does for messages.
        if (throwable == null) return "null";
        StringWriter writer = new StringWriter();
        // The full trace, causes included, goes through the PrintWriter into the StringWriter, and
        // toString returns all of it.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * The class and message of a throwable on one line.
     */
    public static String describe(Throwable throwable) {
        if (throwable == null) return "null";
        // An IOException with message timeout gives IOException: timeout; a null message shows as
        // null.
        return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
    }
}
