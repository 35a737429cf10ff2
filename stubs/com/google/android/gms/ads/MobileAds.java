/* Stand-in for Google's mobile ads SDK, which no registry here serves: nothing goes over a network. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises the ads SDK with the app's AdMob id. */
    public static void initialize(Context context, String applicationId) {
    }
}
