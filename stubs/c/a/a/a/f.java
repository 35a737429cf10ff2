/* Stand-in for the Crashlytics crash-reporting SDK, which no registry here serves: it writes to logcat. */
package c.a.a.a;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/** The framework that holds the started kits. */
public class f {

    private static List<m> kits;

    public static void a(Context context, m... started) {
        kits = Arrays.asList(started);
    }
}
