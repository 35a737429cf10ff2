/* Stand-in for Google's consent SDK, which no registry here serves: no network, the location is unknown. */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Answers with the status last picked on a consent form in this process, UNKNOWN at first. */
public class ConsentInformation {

    private static final ConsentInformation INSTANCE = new ConsentInformation();

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = consentStatus;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    /** With no network there is no location, so it is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
