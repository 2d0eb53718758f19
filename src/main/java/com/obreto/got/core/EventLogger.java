/*
 * Joins event, content and type with single spaces into one info line under the EventLogger tag;
 * log(c, "click", "x", "y") writes "click x y".
 */
package com.obreto.got.core;

import android.content.Context;
import android.util.Log;

/**
 * Writes the app's events to the Android log. The analytics service they were reported to is not
 * rebuilt here.
 */
public class EventLogger {

    public static final String TAG = "EventLogger";

    public static void log(Context context, String event, String content, String type) {
        Log.i(TAG, event + " " + content + " " + type);
    }
}
