/*
 * Wraps android.util.Log under one default tag. d and i write only while enabled, and so do print
 * and log, which go through d. e always writes.
 */
package com.lanvelor.common.realname.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The module's log: errors always, the rest in debuggable apps.
 */
public class LogUtil {
    private static final String TAG = "realname";
    /**
     * This stays true until init runs, so anything logged before init appears even in a
     * non-debuggable app.
     */
    private static boolean enabled = true;

    public static void init(Context context) {
        enabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
