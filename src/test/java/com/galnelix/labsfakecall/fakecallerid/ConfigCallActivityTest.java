/*
 * Exercises the call-configuration screen under Robolectric. It checks that entered fields survive
 * a full destroy and reopen, that an empty countdown is rejected, and that a call is scheduled and
 * cancelled as an alarm that opens InCallActivity. It also covers the Dexter storage-permission
 * step when a custom ringtone is enabled, and the overflow menu's share, store and privacy-policy
 * intents, with their toast fallbacks when no app can handle them. The helpers share the
 * controller field, so open() must run before a test pauses or destroys the activity.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galnelix.labsfakecall.answeringscreenkitkat.InCallActivity;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigCallActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and kept so a test can drive the same activity through pause, stop and
     * destroy; each further open() replaces it.
     */
    private ActivityController<ConfigCallActivity> controller;

    private ConfigCallActivity open() {
        controller = Robolectric.buildActivity(ConfigCallActivity.class).setup();
        // Drains the main looper so work posted during creation has run before the caller reads
        // the views.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    /**
     * unit is a position in the time-unit spinner and screen is a page of the pager; both are set
     * directly, with no user input.
     */
    private void enter(ConfigCallActivity activity, String number, String name, String countdown,
                       int unit, int screen) {
        ((EditText) activity.findViewById(R.id.edit_text_caller_id)).setText(number);
        ((EditText) activity.findViewById(R.id.edit_text_caller_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_text_time)).setText(countdown);
        ((Spinner) activity.findViewById(R.id.spinner_time)).setSelection(unit);
        // Sets the pager page through the activity's field; the reopen test then expects
        // callScreenSpinner to show the same position.
        activity.pager.setCurrentItem(screen);
        shadowOf(getMainLooper()).idle();
    }

    private Button button(ConfigCallActivity activity) {
        return activity.findViewById(R.id.button_ScheduleCall);
    }

    private String menuTitle(ConfigCallActivity activity) {
        // Reads the private scheduleMenuItem by reflection, so renaming that field breaks this
        // helper at run time, not at compile time.
        MenuItem item = ReflectionHelpers.getField(activity, "scheduleMenuItem");
        return item.getTitle().toString();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void enteredValuesSurviveStopAndReopen() {
        ConfigCallActivity activity = open();
        // Enters countdown 7, time-unit position 2 and pager page 1, so each restored value can be
        // told apart from its default.
        enter(activity, "555-0100", "Alice", "7", 2, 1);
        assertEquals(1, activity.callScreenSpinner.getSelectedItemPosition());
        // Tears the activity fully down, and the next open() passes no saved instance state, so
        // the values must come back from persistent storage.
        controller.pause().stop().destroy();

        ConfigCallActivity reopened = open();
        assertEquals("555-0100", ((EditText) reopened.findViewById(R.id.edit_text_caller_id)).getText().toString());
        assertEquals("Alice", ((EditText) reopened.findViewById(R.id.edit_text_caller_name)).getText().toString());
        assertEquals("7", ((EditText) reopened.findViewById(R.id.edit_text_time)).getText().toString());
        assertEquals(2, ((Spinner) reopened.findViewById(R.id.spinner_time)).getSelectedItemPosition());
        assertEquals(1, ((ViewPager) reopened.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, reopened.callScreenSpinner.getSelectedItemPosition());
    }

    @Test
    public void emptyCountdownToastsAndSchedulesNothing() {
        ConfigCallActivity activity = open();
        enter(activity, "555-0100", "Alice", "", 0, 1);
        button(activity).performClick();
        // The toast text is matched literally, so rewording the message breaks this test.
        assertEquals("Countdown field can't be empty", ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void schedulesTheKitKatCallAndCancelsIt() {
        ConfigCallActivity activity = open();
        // Countdown 2 with unit position 1 must mean two minutes: the alarm is expected 120000 ms
        // after now, within 2000 ms.
        enter(activity, "555-0100", "Alice", "2", 1, 1);
        // Taken just before the click so that the trigger time minus now stays close to the
        // requested delay.
        long now = System.currentTimeMillis();
        button(activity).performClick();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(120_000, alarm.triggerAtTime - now, 2_000);
        // The alarm's PendingIntent must start InCallActivity and carry the name and the number as
        // extras.
        Intent call = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Alice", call.getStringExtra("caller_name"));
        assertEquals("555-0100", call.getStringExtra("caller_number"));
        assertEquals("Call scheduled.", ShadowToast.getTextOfLatestToast());
        assertEquals("Cancel call", button(activity).getText().toString());
        assertEquals("Cancel call", menuTitle(activity));

        // Cancelling goes through the menu item; afterwards both the button text and the menu
        // title read Schedule call again.
        shadowOf(activity).clickMenuItem(R.id.action_schedule_call);
        assertTrue(alarms().isEmpty());
        assertEquals("Call canceled.", ShadowToast.getTextOfLatestToast());
        assertEquals("Schedule call", button(activity).getText().toString());
        assertEquals("Schedule call", menuTitle(activity));
    }

    private void answerStoragePermission(ConfigCallActivity activity, boolean granted) {
        // Robolectric only records started activities, so Dexter's permission screen is built by
        // hand from the intent that the activity started.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // For a grant, the permission is granted before the permission screen is created, so
        // Dexter can find it already held.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        DexterActivity permissionScreen = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        shadowOf(getMainLooper()).idle();
        if (!granted) {
            // A denial is fed to the permission screen as result -1
            // (PackageManager.PERMISSION_DENIED), for the request code the screen last asked with.
            permissionScreen.onRequestPermissionsResult(
                    shadowOf(permissionScreen).getLastRequestedPermission().requestCode,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void customRingtoneAsksForStoragePermissionFirst() {
        // Turns on the custom ringtone before the activity opens, so scheduling has to pass the
        // storage-permission step first.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_key_enable_custom_ringtone", true).commit();
        ConfigCallActivity activity = open();
        enter(activity, "555-0100", "Alice", "30", 0, 1);

        button(activity).performClick();
        answerStoragePermission(activity, false);
        assertEquals(app.getString(R.string.need_external_storage_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(alarms().isEmpty());

        // After the denial, a second click asks again; this time it is granted, and exactly one
        // alarm must be set.
        button(activity).performClick();
        answerStoragePermission(activity, true);
        assertEquals(1, alarms().size());
    }

    @Test
    public void menuOpensStoreShareAndPrivacyPolicy() {
        ConfigCallActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text arrives inside the chooser's EXTRA_INTENT and must end with this app's
        // store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName() + "&hl=en"));

        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // From here on, Robolectric fails any start for which no activity resolves, so rate-us and
        // the privacy policy fall back to toasts and start nothing.
        shadowOf(app).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate_us);
        assertEquals("Couldn\u00b4t find Google Play App.", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        assertEquals("No web-browser app found. Install one?", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
