/* Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: it writes to logcat. */
package c.a.a.a;

/** A kit that the crash-reporting framework starts. */
public abstract class m {
}
