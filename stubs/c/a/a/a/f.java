/* Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: it writes to logcat. */
package c.a.a.a;

import android.content.Context;

/** The framework that starts the kits; the stand-in has nothing to start. */
public class f {

    public static void a(Context context, m... started) {
    }
}
