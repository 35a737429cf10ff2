/* Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: it writes to logcat. */
package com.crashlytics.android.a_2;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.c.Z;

/** Builds the Crashlytics kit around a core. */
public class a_3 {

    public a_3 a(Z core) {
        return this;
    }

    public Crashlytics a() {
        return new Crashlytics();
    }
}
