/*
 * Gathers ad-consent choices and offers a few app helpers. ConsentController.requestConsent asks
 * the consent SDK for a fresh status and hands the answer to a ConsentInfoListener, which may show
 * a wait dialog and a consent form through the controller. The static consentStatus field is state
 * shared by both listeners, which write it, and buildAdRequest, which reads it to decide whether
 * ads are requested as non-personalized. The other static methods open the store page, share an
 * app link and log errors to Crashlytics.
 */
package com.galnelix.labsfakecall.fakecallerid.consent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class AdConsentHelper {
    /**
     * Starts at UNKNOWN, so any ad request built before a consent answer arrives is
     * non-personalized.
     */
    public static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public interface ConsentCallback {
        void onConsentResult(boolean consentNeeded);
    }

    /**
     * A non-static inner class, so each instance needs an enclosing AdConsentHelper. It holds the
     * wait dialog and the consent form that the listeners reach back into; consentForm stays null
     * until ConsentInfoListener builds one.
     */
    public class ConsentController {
        private WaitDialogFragment waitDialog;

        ConsentForm consentForm = null;

        /**
         * The visibility check skips a dialog that was never shown, for example when show() threw
         * and was caught in showWaitDialog.
         */
        protected void dismissWaitDialog() {
            if (waitDialog != null && waitDialog.isVisible()) {
                waitDialog.dismiss();
            }
        }

        protected void showWaitDialog(Context context) {
            try {
                // The context must be a FragmentActivity; any other Context throws
                // ClassCastException, which this catch does not handle.
                FragmentActivity act = (FragmentActivity) context;
                waitDialog = new WaitDialogFragment();
                waitDialog.show(act.getSupportFragmentManager(), "WaitDialog");
            }
            catch (IllegalStateException ex) {
                // The dialog is simply not shown if the fragment manager rejects it.
            }
        }

        /**
         * The answer arrives asynchronously in ConsentInfoListener. With forceShow true, the form
         * is shown even when a status is already known.
         */
        public void requestConsent(Context context, final boolean forceShow, final ConsentCallback callback) {
            String pid = "pub-XXXXXXXXXXXXXXXX";
            ConsentInformation consentInformation = ConsentInformation.getInstance(context);

            consentInformation.requestConsentInfoUpdate(new String[]{pid}, new ConsentInfoListener(ConsentController.this,context,callback,forceShow));
        }
    }

    public static AdRequest buildAdRequest() {
        Bundle extras = new Bundle();
        // "npa" set to "1" asks AdMob for non-personalized ads; the bundle is attached only below.
        extras.putString("npa", "1");

        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("08DF45524358443241DB324612CCCC35");
        builder.addTestDevice("68901270F0C9BAEA6FBDFFF5A0464E3C");
        builder.addTestDevice("CB08AA598C2D8E849AFC5E845C18120F");

        // Both UNKNOWN and NON_PERSONALIZED take this branch and get the non-personalized extra.
        if(consentStatus != ConsentStatus.PERSONALIZED) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        return builder.build();
    }

    /**
     * appName is the package id appended to the market URI; if no installed app can open that URI,
     * a toast is shown instead of an uncaught exception.
     */
    public static void openPlayStore(Context context, String appName) {
        String googlePlayLink = "market://details?id=";
        Uri uri = Uri.parse(googlePlayLink + appName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Couldn\u00b4t find Google Play App.", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareApp(Context context, String subject, String message) {
        String googlePlayHyperLink = "\n\nTry the app here: https://play.google.com/store/apps/details?id=";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store link is built from this app's own package name, not from a parameter.
        message = message + googlePlayHyperLink + context.getPackageName() + "&hl=en";
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The message goes in as a log line and the exception as a non-fatal report, so both appear
     * together.
     */
    public static void logError(String message, Exception inner) {
        Crashlytics.log(message);
        Crashlytics.logException(inner);
    }
}
