/*
 * Handles events from one consent form. Through the ConsentInfoListener it was built for, it
 * reaches the controller to show the form once loaded and to dismiss the wait dialog on close or
 * error. It also writes the result into AdConsentHelper.consentStatus.
 */
package com.galnelix.labsfakecall.fakecallerid.consent;

import android.widget.Toast;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

class ConsentFormEventListener extends ConsentFormListener {
    final ConsentInfoListener updateListener;

    ConsentFormEventListener(ConsentInfoListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onConsentFormLoaded() {
        // This relies on controller.consentForm being assigned before load() is called, which
        // ConsentInfoListener does.
        updateListener.controller.consentForm.show();
    }

    @Override
    public void onConsentFormOpened() {}

    @Override
    public void onConsentFormClosed(
            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

        AdConsentHelper.consentStatus = consentStatus;

        updateListener.controller.dismissWaitDialog();
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        updateListener.controller.dismissWaitDialog();

        AdConsentHelper.logError("Failed to load consent form. Error=" + errorDescription, new RuntimeException("Failed to load consent form (inner exception)."));

        Toast.makeText(updateListener.context, "An error has occurred loading the ad choices dialog.", Toast.LENGTH_LONG).show();

        // A failure resets the status to UNKNOWN, so later ad requests stay non-personalized.
        AdConsentHelper.consentStatus = ConsentStatus.UNKNOWN;
    }
}
