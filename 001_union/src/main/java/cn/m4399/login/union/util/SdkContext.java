/*
 * A static holder that the rest of the library reads.
 */
package cn.m4399.login.union.util;

import android.content.Context;

/**
 * The application context and debug flag that SdkManager.init was given.
 */
public class SdkContext {
    private static Context context;
    private static boolean debug;

    public static void init(Context context, boolean debug) {
        // Keeps the application context rather than the one passed in.
        SdkContext.context = context.getApplicationContext();
        SdkContext.debug = debug;
    }

    /**
     * Null until init has run, and getString needs it too.
     */
    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }
}
