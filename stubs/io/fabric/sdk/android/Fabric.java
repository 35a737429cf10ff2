/* Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: it writes to logcat. */
package io.fabric.sdk.android;

import android.content.Context;

/** The framework that starts the kits; the stand-in has nothing to start. */
public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
