/*
 * Receives the consent SDK's status update for one requestConsent call. When the request location
 * is known to be outside the EEA, it records PERSONALIZED and reports that no consent is needed.
 * Otherwise it stores the SDK status and reports that consent is needed. When that status is
 * UNKNOWN or forceShow is set, it also shows a wait dialog and builds and loads a form whose
 * events go to ConsentFormEventListener. Update failures are logged, and a toast appears only for
 * forced requests.
 */
package com.galnelix.labsfakecall.fakecallerid.consent;

import android.content.Context;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

class ConsentInfoListener implements ConsentInfoUpdateListener {
    final AdConsentHelper.ConsentController controller;
    final Context context;
    final AdConsentHelper.ConsentCallback callback;
    final boolean forceShow;

    ConsentInfoListener(AdConsentHelper.ConsentController controller, Context context, AdConsentHelper.ConsentCallback callback, boolean forceShow) {
        this.controller = controller;
        this.context = context;
        this.callback = callback;
        this.forceShow = forceShow;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // The check is true for both EEA and unknown locations, so an unknown location is treated
        // as needing consent.
        if(!ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
            //if we are not located in eea we do not need to request consent, we can set status personalized here immediately
            AdConsentHelper.consentStatus = ConsentStatus.PERSONALIZED;
            callback.onConsentResult(false);
            return;
        }

        AdConsentHelper.consentStatus = consentStatus;
        // The callback fires before any form appears, so the caller learns consent is needed while
        // the user's choice is still pending; consentStatus may still be UNKNOWN here.
        callback.onConsentResult(true);

        if (consentStatus == ConsentStatus.UNKNOWN || forceShow) {
            // show the consent form when the status is unknown or when forced
            controller.showWaitDialog(context);

            // If parsing fails, privacyUrl stays null and is still passed to the builder.
            URL privacyUrl = null;
            try {
                privacyUrl = new URL("https://privacy.example/post/privacy-statement");
            } catch (MalformedURLException e) {
                AdConsentHelper.logError("Failed to parse privacy URL.", e);
            }

            controller.consentForm = new ConsentForm.Builder(context, privacyUrl)
                    .withListener(new ConsentFormEventListener(this))
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();

            // load() is asynchronous and the form is shown in onConsentFormLoaded; assigning
            // consentForm first lets that callback find it.
            controller.consentForm.load();
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // User's consent status failed to update.
        AdConsentHelper.logError("Failed to get up to date consent status. Error=" + errorDescription, new RuntimeException("Failed to get up to date consent status form (inner exception)."));

        // Without forceShow, the failure is not shown to the user and consentStatus keeps its
        // previous value.
        if (forceShow) {
            Toast.makeText(context, "Failed to load choices dialog, check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
