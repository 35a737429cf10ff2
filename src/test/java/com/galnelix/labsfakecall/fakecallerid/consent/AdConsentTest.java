/*
 * Checks the ad-consent flow on the main screen. Opening ConfigCallActivity shows a wait fragment
 * together with a choice dialog. The choice sets AdConsentHelper.consentStatus, which decides
 * whether ad requests carry npa set to 1, and the adchoices menu item shows the dialog again. A
 * second test calls the listeners' error paths directly and expects toasts and a status that still
 * gives non-personalized ads.
 */
package com.galnelix.labsfakecall.fakecallerid.consent;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

import com.galnelix.labsfakecall.fakecallerid.ConfigCallActivity;
import com.galnelix.labsfakecall.fakecallerid.R;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdConsentTest {

    /**
     * The wait fragment must be visible while the form is showing and must be gone after a choice;
     * option is the index of an item in the form.
     */
    private void choose(ConfigCallActivity activity, int option) {
        // Idles first, because the form's load callback is posted to the main looper and the
        // dialog appears only after it runs.
        shadowOf(getMainLooper()).idle();
        Fragment wait = activity.getSupportFragmentManager().findFragmentByTag("WaitDialog");
        assertTrue(wait.isVisible());
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        shadowOf(form).clickOnItem(option);
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("WaitDialog"));
    }

    @Test
    public void choiceFromStartAndMenuDecidesNonPersonalizedAds() {
        ConfigCallActivity activity = Robolectric.buildActivity(ConfigCallActivity.class).setup().get();
        // Index 1 must map to NON_PERSONALIZED, so the helper's form lists the personalized option
        // first.
        choose(activity, 1);
        assertEquals(ConsentStatus.NON_PERSONALIZED, AdConsentHelper.consentStatus);
        // Non-personalized requests carry an AdMob extras bundle with npa set to 1; personalized
        // ones carry no bundle at all.
        assertEquals("1", AdConsentHelper.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        shadowOf(activity).clickMenuItem(R.id.action_adchoices);
        choose(activity, 0);
        assertEquals(ConsentStatus.PERSONALIZED, AdConsentHelper.consentStatus);
        assertNull(AdConsentHelper.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void errorsToastAndKeepAdsNonPersonalized() {
        ConfigCallActivity activity = Robolectric.buildActivity(ConfigCallActivity.class).setup().get();
        // Builds the controller and listener by hand to reach error callbacks that the normal flow
        // doesn't trigger.
        AdConsentHelper.ConsentController controller = new AdConsentHelper().new ConsentController();
        ConsentInfoListener forced = new ConsentInfoListener(controller, activity, activity, true);
        forced.onFailedToUpdateConsentInfo("offline");
        assertEquals("Failed to load choices dialog, check your internet connection.", ShadowToast.getTextOfLatestToast());

        // Sets PERSONALIZED first so the form error can be seen to reset the status to UNKNOWN,
        // which buildAdRequest still treats as non-personalized.
        AdConsentHelper.consentStatus = ConsentStatus.PERSONALIZED;
        new ConsentFormEventListener(forced).onConsentFormError("no form");
        assertEquals("An error has occurred loading the ad choices dialog.", ShadowToast.getTextOfLatestToast());
        assertEquals(ConsentStatus.UNKNOWN, AdConsentHelper.consentStatus);
        assertEquals("1", AdConsentHelper.buildAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
