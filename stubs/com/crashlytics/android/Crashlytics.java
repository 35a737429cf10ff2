/* Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: it writes to logcat. */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics extends c.a.a.a.m {

    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
