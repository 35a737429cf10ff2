/* Stand-in for Google's mobile ads SDK, which no registry here serves: nothing goes over a network. */
package com.google.ads.mediation.admob;

/** The AdMob network adapter; only its class names the extras bundle. */
public final class AdMobAdapter {
}
