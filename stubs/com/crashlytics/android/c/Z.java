/* Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: it writes to logcat. */
package com.crashlytics.android.c;

/** The crash-reporting core, made by its builder a_2. */
public class Z {

    public static class a_2 {
        public a_2 a(boolean disabled) {
            return this;
        }

        public Z a() {
            return new Z();
        }
    }
}
