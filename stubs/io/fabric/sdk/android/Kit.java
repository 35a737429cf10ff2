/* Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: it writes to logcat. */
package io.fabric.sdk.android;

/** A kit that the crash-reporting framework starts. */
public abstract class Kit {
}
