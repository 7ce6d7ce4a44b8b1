/*
 * A thin wrapper over android.util.Log that formats each line with String.format.
 */
package cn.m4399.login.union.util;

import android.util.Log;

/**
 * Logs under one tag; debug and verbose lines (verbose ones hold raw answers) only in debug.
 */
public class Logger {
    private static final String TAG = "m4399-login-union";

    /**
     * Always logs, whatever the debug flag, so the format is applied in release builds too.
     */
    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void debug(String format, Object... args) {
        // Formatting happens only inside the check, so non-debug calls skip it entirely.
        if (SdkContext.isDebug()) {
            Log.d(TAG, String.format(format, args));
        }
    }

    public static void verbose(String format, Object... args) {
        if (SdkContext.isDebug()) {
            Log.v(TAG, String.format(format, args));
        }
    }
}
