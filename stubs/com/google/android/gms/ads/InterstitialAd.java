/* Stand-in for Google's mobile ads SDK, which no registry here serves: nothing goes over a network. */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that "loads" at once and whose show() displays nothing. */
public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
