/*
 * Configures a fake incoming call and schedules or cancels it with AlarmManager, using the caller
 * id, name, countdown and call screen stored in the default SharedPreferences. The static
 * scheduleCall and cancelCall read those preferences, so scheduling from the activity first writes
 * the form into them (saveSettings) and then calls toggleCall, which picks schedule or cancel from
 * the "pref_key_set_caller_scheduled" flag. That flag is the shared state: saveScheduledState
 * writes it, and the activity, registered as a preference listener, updates its menu item, button
 * text and widget when it changes. A ViewPager and a spinner choose the call screen, and banner
 * and interstitial ads are set up after a consent request.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.galnelix.labsfakecall.answeringscreenics.CallActivity;
import com.galnelix.labsfakecall.answeringscreenkitkat.InCallActivity;
import com.galnelix.labsfakecall.answeringscreenlollipop.StatusBarNotifierLollipop;
import com.galnelix.labsfakecall.fakecallerid.consent.AdConsentHelper;
import com.galnelix.labsfakecall.fakecallerid.consent.AdConsentHelper.ConsentCallback;

import java.util.Calendar;

/**
 * Activity controlling the call setup.
 */
public class ConfigCallActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, ConsentCallback {

    private EditText callerIdEditText;
    private EditText callerNameEditText;
    private EditText countdownEditText;
    private Spinner timeSpinner;
    private Button scheduleButton;
    Spinner callScreenSpinner;
    private MenuItem scheduleMenuItem;
    private MenuItem adChoicesMenuItem;
    /**
     * Cached so onDestroy unregisters the listener on the same instance that onCreateOptionsMenu
     * registered it on.
     */
    private SharedPreferences preferences;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    ViewPager pager;
    private PagerAdapter pagerAdapter;
    boolean initialized = false;

    /**
     * Sets the alarm with the most exact API available on the running SDK level.
     *
     * @param alarmManager      The AlarmManager object that'll run the alarm.
     * @param alarmType         The AlarmManager alarm type.
     * @param triggerAtMillis   The time in milliseconds to trigger the alarm.
     * @param pendingIntent     The pendingIntent that'll launch the call.
     */
    private static void setAlarm(AlarmManager alarmManager, int alarmType, long triggerAtMillis, PendingIntent pendingIntent) {
        // Exact alarms differ by SDK: from KitKat plain set() may be batched and fire late, so
        // setExact is used there, and from Marshmallow setExactAndAllowWhileIdle also fires while
        // the device is in Doze; below KitKat set() is already exact.
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(alarmType, triggerAtMillis, pendingIntent);
        } else if (sdk >= android.os.Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(alarmType, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(alarmType, triggerAtMillis, pendingIntent);
        }
    }

    public static void updateWidget(Context context) {
        Intent intent = new Intent(context, CallerWidget.class);
        intent.setAction("ACTION_WIDGET_UPDATE_ICON");
        // Request code 0 and flags 0 return the existing PendingIntent for an equal intent, and
        // send() fires the broadcast right away instead of waiting on any alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent only gets logged, so a failed widget refresh never
            // interrupts the caller.
            AdConsentHelper.logError("ConfigCallActivity caught PendingIntent.CanceledException on updateWidget().", e);
        }
    }

    /**
     * Schedule or cancel the call, depending on preferences.
     * @param context Context of the calling activity.
     * @param showToastOnCancel Whether to show a confirmation toast.
     */
    public static void toggleCall(Context context, boolean showToastOnCancel) {
        // The stored flag, not the UI text, decides the action, so the widget or any other caller
        // toggles the same way as the activity.
        final boolean callScheduled = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_key_set_caller_scheduled", false);
        if(callScheduled) {
            cancelCall(context, showToastOnCancel);
        } else {
            scheduleCall(context, showToastOnCancel);
        }
    }

    /**
     * Start the fake call countdown timer.
     * @param context Context of the calling activity for SharedPreferences instantiation.
     * @param showToastOnSuccess Display a "Call scheduled." Toast if true.
     */
    public static void scheduleCall(Context context, boolean showToastOnSuccess) {

        //If the user is on the activity then the class instance is here.
        ConfigCallActivity activity = null;
        // The activity instance is only needed on the pre-Lollipop path, to show a dialog; from
        // other contexts, such as the widget, a toast is used instead.
        if(context instanceof ConfigCallActivity) {
            activity = (ConfigCallActivity)context;
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        // Every value comes from preferences, so callers outside the activity schedule with
        // whatever was last saved; defaults are empty caller fields and a countdown of 5.
        final String callerId = prefs.getString("pref_key_set_caller_id", "");
        final String callerName = prefs.getString("pref_key_set_caller_name", "");
        int countdownTime = prefs.getInt("pref_key_set_countdown_time", 5);
        final int selectedTimeScale = prefs.getInt("pref_key_set_countdown_spinner_position", 0);
        final int callScreen = prefs.getInt("pref_key_set_caller_screen", 0);
        String ringtone = "";
        String audioPath = "";
        String photoPath = "";

        // Converts the stored countdown to seconds using the spinner position: 0 keeps it, 1
        // multiplies by 60, and 2 multiplies by 60 twice. For example, 5 at position 1 gives 300
        // seconds, and 2 at position 2 gives 7200 seconds. Any other position is left as seconds.
        switch (selectedTimeScale) {
            case 0:
                //seconds, do nothing. times 1.
                break;
            case 1:
                //minutes.
                countdownTime = countdownTime * 60;
                break;
            case 2:
                //hours.
                countdownTime = countdownTime * 60;
                countdownTime = countdownTime * 60;
                break;
        }

        // Each path is read only when its toggle is on, so a stale path saved earlier is ignored
        // while the feature is off.
        final boolean callCustomRingtone = prefs.getBoolean("pref_key_enable_custom_ringtone", false);
        final boolean enableVibrator = prefs.getBoolean("pref_key_enable_vibrator", true);
        final boolean callCustomAudio = prefs.getBoolean("pref_key_enable_audio_call", false);
        final boolean callCustomPhoto = prefs.getBoolean("pref_key_enable_custom_photo", false);
        final boolean isSipCall = prefs.getBoolean("pref_key_enable_sip", false);
        if(callCustomRingtone){
            ringtone = prefs.getString("pref_key_set_custom_ringtone", "");
        }
        if(callCustomAudio){
            audioPath = prefs.getString("pref_key_set_audio_call", "");
        }
        if(callCustomPhoto){
            photoPath = prefs.getString("pref_key_set_custom_photo", "");
        }

        // The trigger time is wall-clock now plus the countdown, which matches the RTC_WAKEUP
        // alarms below.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, countdownTime);
        AlarmManager am;

        // Screen 1 launches InCallActivity directly and screen 2 launches CallActivity, while any
        // other value, including the default 0, goes through the Lollipop notification broadcast.
        if(callScreen == 1) {//kitkat call screen
            Intent activityPendingIntent = new Intent(context, InCallActivity.class);
            activityPendingIntent.putExtra("caller_number", callerId);
            activityPendingIntent.putExtra("caller_name", callerName);
            // With a custom ringtone enabled but no path saved, no ringtone extra is added at all;
            // with it disabled, the system default ringtone URI is sent as a string.
            if(callCustomRingtone && !ringtone.isEmpty()) {
                activityPendingIntent.putExtra("caller_ringtone", ringtone);
            } else if (!callCustomRingtone) {
                activityPendingIntent.putExtra("caller_ringtone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
            }
            activityPendingIntent.putExtra("caller_vibrator", enableVibrator);
            if(callCustomAudio && !audioPath.isEmpty()) {
                activityPendingIntent.putExtra("caller_audio", audioPath);
            }
            if(callCustomPhoto && !photoPath.isEmpty()) {
                activityPendingIntent.putExtra("caller_photo", photoPath);
            }
            activityPendingIntent.putExtra("caller_is_sip_call", isSipCall);

            // All screens share request code 10135 with FLAG_CANCEL_CURRENT, so scheduling again
            // replaces the previous PendingIntent and its alarm for the same target. cancelCall
            // rebuilds an equal intent from the same code and class to find this alarm.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 10135, activityPendingIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            setAlarm(am, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

            // The scheduled flag is written before the screen index, and it may trigger an
            // interstitial ad when called from the activity.
            saveScheduledState(context, true);

            // The screen used for scheduling is stored separately from the selected screen, so
            // cancelCall targets the alarm that was actually set even if the selection changes
            // later.
            editor.putInt("pref_key_set_caller_scheduled_screen", callScreen);
            editor.commit();
            if(showToastOnSuccess) Toast.makeText(context, "Call scheduled.", Toast.LENGTH_SHORT).show();
        } else if(callScreen == 2) {//pre-lollipop call screen
            // This screen receives only the number and name, with no ringtone, vibrator, audio,
            // photo or SIP extras. CLEAR_TOP and SINGLE_TOP reuse an existing CallActivity at the
            // top of the stack instead of stacking a second one.
            Intent activityPendingIntent = new Intent(context, CallActivity.class);
            activityPendingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityPendingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activityPendingIntent.putExtra("caller_number", callerId);
            activityPendingIntent.putExtra("caller_name", callerName);

            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 10135, activityPendingIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            setAlarm(am, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

            saveScheduledState(context, true);

            editor.putInt("pref_key_set_caller_scheduled_screen", callScreen);
            editor.commit();
            if(showToastOnSuccess) Toast.makeText(context, "Call scheduled.", Toast.LENGTH_SHORT).show();
        } else { //lollipop call screen
            // Below API 21 nothing is scheduled and the scheduled flag stays false, so the next
            // toggle attempts scheduling again.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if(activity != null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
                    alertDialog.setTitle("Incompatible Android Version");
                    alertDialog.setMessage("Lollipop Call Screen requires Android 5.0 or higher, your device is " +
                            "running Android " + Build.VERSION.RELEASE + ". Would you like to use the KitKat Call Screen instead?");
                    // The dialog's positive button gets the preference editor and the activity,
                    // which is how the user can switch to the KitKat screen from here.
                    alertDialog.setPositiveButton("Yes", new CallerScreenDialogListener(editor, activity));
                    alertDialog.setNegativeButton("No", new DismissDialogListener());
                    alertDialog.show();
                    return;
                } else {
                    // Without an activity, for example from the widget, no dialog can be shown, so
                    // a long toast asks the user to change screens.
                    Toast.makeText(context, "Cannot schedule call with Lollipop screen on a pre-Lollipop device, " +
                            "switch to KitKat screen.", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                // Unlike the activity screens, the alarm goes to a broadcast receiver identified
                // by component and this action. The same pair is rebuilt in cancelCall to cancel
                // it.
                Intent lollipopCallIntent = new Intent(context, StatusBarNotifierLollipop.NotificationBroadcastReceiverLollipop.class);
                lollipopCallIntent.setAction("com.android.incalluilollipop.ACTION_INITIALIZE_NOTIFICATION");
                lollipopCallIntent.putExtra("caller_number", callerId);
                lollipopCallIntent.putExtra("caller_name", callerName);
                if(callCustomRingtone && !ringtone.isEmpty()) {
                    lollipopCallIntent.putExtra("caller_ringtone", ringtone);
                } else if (!callCustomRingtone) {
                    lollipopCallIntent.putExtra("caller_ringtone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString());
                }
                lollipopCallIntent.putExtra("caller_vibrator", enableVibrator);
                if(callCustomAudio && !audioPath.isEmpty()) {
                    lollipopCallIntent.putExtra("caller_audio", audioPath);
                }
                if(callCustomPhoto && !photoPath.isEmpty()) {
                    lollipopCallIntent.putExtra("caller_photo", photoPath);
                }
                lollipopCallIntent.putExtra("caller_is_sip_call", isSipCall);
                // This screen also gets the three raw toggles, so the receiver can tell a disabled
                // option from an enabled one that has no path set.
                lollipopCallIntent.putExtra("caller_custom_ringtone", callCustomRingtone);
                lollipopCallIntent.putExtra("caller_custom_audio", callCustomAudio);
                lollipopCallIntent.putExtra("caller_custom_photo", callCustomPhoto);

                // getBroadcast rather than getActivity, since the target is a BroadcastReceiver.
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10135, lollipopCallIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                setAlarm(am, AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                saveScheduledState(context, true);

                editor.putInt("pref_key_set_caller_scheduled_screen", callScreen);
                editor.commit();
                if(showToastOnSuccess) Toast.makeText(context, "Call scheduled.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Update the scheduled call state in SharedPreferences.
     * @param context Context of the calling activity.
     * @param scheduled Boolean to save to preferences.
     */
    private static void saveScheduledState(Context context, boolean scheduled) {
        //If the user is on the activity then the class instance is here.
        ConfigCallActivity activity = null;
        if(context instanceof ConfigCallActivity) {
            activity = (ConfigCallActivity)context;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // commit() writes synchronously, so the flag is stored before any later read of it, and
        // listeners such as onSharedPreferenceChanged have already run.
        editor.putBoolean("pref_key_set_caller_scheduled", scheduled);
        editor.commit();

        // Ads are only considered when an activity instance is at hand. This happens on both
        // scheduling and cancelling.
        if(activity != null) {
            // The test uses the raw stored number, not the converted seconds: 2 minutes (stored 2)
            // shows no ad, while 4 seconds (stored 4) does.
            if(prefs.getInt("pref_key_set_countdown_time", 5) > 3) {
                activity.maybeShowAd();
            }
        }
    }

    /**
     * Load an ad into the interstitial ad unit. Uses {@link AdConsentHelper#buildAdRequest()}.
     */
    private void loadInterstitialAd() {
        // Requests a new interstitial, which must finish loading before showInterstitialAd can
        // display it.
        interstitialAd.loadAd(AdConsentHelper.buildAdRequest());
    }

    /**
     * Cancel the scheduled call.
     * @param context Context of the calling activity.
     * @param toast Whether or not to display the cancellation toast.
     */
    private static void cancelCall(Context context, boolean toast) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0, the Lollipop broadcast, when nothing has been scheduled before.
        final int screen = prefs.getInt("pref_key_set_caller_scheduled_screen", 0);
        Intent lollipopCallIntent = new Intent(context, InCallActivity.class);
        // A fallback for stored screen values outside 0 to 2, which no case below replaces.
        PendingIntent cancelPendingIntent = PendingIntent.getActivity(context, 10135, lollipopCallIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Intent activityPendingIntent;
        // AlarmManager matches PendingIntents by request code and intent identity (component and
        // action) but ignores extras, so these bare intents match the ones built in scheduleCall.
        switch(screen) {
            case 0:
                lollipopCallIntent = new Intent(context, StatusBarNotifierLollipop.NotificationBroadcastReceiverLollipop.class);
                lollipopCallIntent.setAction("com.android.incalluilollipop.ACTION_INITIALIZE_NOTIFICATION");
                cancelPendingIntent = PendingIntent.getBroadcast(context, 10135, lollipopCallIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case 1:
                activityPendingIntent = new Intent(context, InCallActivity.class);
                cancelPendingIntent = PendingIntent.getActivity(context, 10135, activityPendingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            // Flags are not part of intent matching, so CLEAR_TOP and SINGLE_TOP from scheduleCall
            // are not needed here.
            case 2:
                activityPendingIntent = new Intent(context, CallActivity.class);
                cancelPendingIntent = PendingIntent.getActivity(context, 10135, activityPendingIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
        }

        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        // If cancel throws, the scheduled flag stays true and no toast is shown; the error is only
        // logged.
        try {
            am.cancel(cancelPendingIntent);
            // Clearing the flag also updates the button, menu and widget through the preference
            // listener when the activity is registered.
            saveScheduledState(context, false);
            if(toast) Toast.makeText(context, "Call canceled.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("AlarmManager_CANCEL", "AlarmManager not cancelled. " + e.toString());
        }
    }

    /**
     * Show the interstitial ad if possible.
     */
    private void showInterstitialAd() {
        // If the ad has not finished loading, nothing is shown and no new request is made; after a
        // show, a new ad is requested right away so the next one is ready.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            loadInterstitialAd();
        }
    }

    /**
     * Check if the user has input a countdown time.
     * @return True if {@link #countdownEditText} isn't empty. False otherwise.
     */
    private boolean isCountdownValid() {
        // Only emptiness is checked, and the toast appears on every failed check, including from
        // onStop.
        if (TextUtils.isEmpty(countdownEditText.getText().toString())){
            Toast.makeText(this, "Countdown field can't be empty", Toast.LENGTH_SHORT).show();
            return false;
        }
        else
            return true;
    }

    /**
     * Initializing the ad framework.
     */
    private void setUpAds() {
        // The banner loads once here; the interstitial gets its unit id from resources and starts
        // loading so it may be ready by the first schedule or cancel.
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(AdConsentHelper.buildAdRequest());
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        loadInterstitialAd();
    }

    /**
     * Restore saved settings from SharedPreferences
     */
    private void restoreSettings() {
        // Fills the form from the same keys that saveSettings writes, with the same defaults that
        // scheduleCall uses.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final String callerId = prefs.getString("pref_key_set_caller_id", "");
        final String callerName = prefs.getString("pref_key_set_caller_name", "");
        final int countdownTime = prefs.getInt("pref_key_set_countdown_time", 5);
        final int selectedTimeScale = prefs.getInt("pref_key_set_countdown_spinner_position", 0);
        final int callScreen = prefs.getInt("pref_key_set_caller_screen", 0);
        final boolean callScheduled = prefs.getBoolean("pref_key_set_caller_scheduled", false);

        callerIdEditText.setText(callerId);
        callerNameEditText.setText(callerName);
        countdownEditText.setText(String.valueOf(countdownTime));
        timeSpinner.setSelection(selectedTimeScale);
        // The pager and the spinner both get the saved screen index, so they start on the same
        // page.
        pager.setCurrentItem(callScreen);
        callScreenSpinner.setSelection(callScreen);

        // The button only changes from its layout text when a call is scheduled; later changes
        // come from onSharedPreferenceChanged.
        if(callScheduled) scheduleButton.setText(R.string.menu_cancel_call);

        // The click listener is attached here, after the form is filled.
        scheduleButton.setOnClickListener(new ConfigCallClickListener(this));
    }

    /**
     * Save the user's countdown settings in SharedPreferences.
     */
    private void saveSettings() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final String callerId = callerIdEditText.getText().toString();
        final String callerName = callerNameEditText.getText().toString();
        // Assumes isCountdownValid has already passed, so the text is not empty when it is parsed.
        final int countdownTime = Integer.parseInt(countdownEditText.getText().toString());
        final int selectedTimeScale = timeSpinner.getSelectedItemPosition();
        // The screen index comes from the pager page, not the spinner: 0 for Lollipop and 1 for
        // KitKat, matching CallPagerAdapter.
        final int callScreen = pager.getCurrentItem();

        SharedPreferences.Editor editor = prefs.edit();

        // commit() is synchronous, so scheduleCall, which runs right after in onScheduleClicked,
        // reads these values.
        editor.putString("pref_key_set_caller_id", callerId);
        editor.putString("pref_key_set_caller_name", callerName);
        editor.putInt("pref_key_set_countdown_time", countdownTime);
        editor.putInt("pref_key_set_countdown_spinner_position", selectedTimeScale);
        editor.putInt("pref_key_set_caller_screen", callScreen);
        editor.commit();
    }

    /**
     * Callback for the {@link R.id#button_ScheduleCall} button.
     */
    final void onScheduleClicked() {
        if(isCountdownValid()) {
            // Saving first is required, because toggleCall and scheduleCall read only preferences,
            // not the form.
            saveSettings();

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

            final boolean callCustomRingtone = prefs.getBoolean("pref_key_enable_custom_ringtone", false);
            final boolean callCustomAudio = prefs.getBoolean("pref_key_enable_audio_call", false);
            final boolean callCustomPhoto = prefs.getBoolean("pref_key_enable_custom_photo", false);

            // Without custom ringtone, audio or photo, no file from storage is needed, so the call
            // is toggled without asking for permission. Otherwise the READ_EXTERNAL_STORAGE result
            // goes to StoragePermissionListener.
            if(!callCustomRingtone && !callCustomAudio && !callCustomPhoto) {
                toggleCall(this, true);
            } else {
                Dexter.withActivity(this).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new StoragePermissionListener(this))
                        .check();
            }
        }
    }

    /**
     * Decide whether or not to show an interstitial ad. Currently only shows if the interstitial
     * ad is loaded.
     */
    private void maybeShowAd() {
        // Right now this only defers to the interstitial's loaded state, with no other condition.
        showInterstitialAd();
    }

    @Override
    public void onConsentResult(boolean consentNeeded) {
        // When consent is not needed, the ad choices menu item is hidden.
        if(!consentNeeded) {
            // If this callback arrives before onCreateOptionsMenu has stored the item, the field
            // is still null, and the exception is logged instead of crashing.
            try {
                adChoicesMenuItem.setVisible(false);
            } catch(NullPointerException e) {
                AdConsentHelper.logError("ConfigCallActivity caught NullPointerException on " +
                        "onConsentLocationAcquired().", e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        callerIdEditText = (EditText) findViewById(R.id.edit_text_caller_id);
        callerNameEditText = (EditText) findViewById(R.id.edit_text_caller_name);
        countdownEditText = (EditText) findViewById(R.id.edit_text_time);
        timeSpinner = (Spinner) findViewById(R.id.spinner_time);
        scheduleButton = (Button) findViewById(R.id.button_ScheduleCall);
        callScreenSpinner = (Spinner) findViewById(R.id.spinner_callscreen);

        // Page 0 is the Lollipop screen and page 1 the KitKat screen. The page listener links
        // pager changes back to this activity.
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new CallPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener(this));

        // The transformer uses View alpha, translation and scale setters, which only exist from
        // Honeycomb, so older devices keep the default slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pager.setPageTransformer(true, new DepthPageTransformer());
        }

        // Both listeners are attached before restoreSettings, so they are in place when the saved
        // page and spinner selection are applied.
        callScreenSpinner.setOnItemSelectedListener(new PagerSpinnerListener(this));

        restoreSettings();

        // Stored here for onDestroy; registration waits until onCreateOptionsMenu, because the
        // listener uses scheduleMenuItem.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Runs after setContentView, since the banner view is looked up from the layout.
        setUpAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        scheduleMenuItem = menu.findItem(R.id.action_schedule_call);
        adChoicesMenuItem = menu.findItem(R.id.action_adchoices);

        //Reflect an already scheduled call in the menu.
        final boolean callScheduled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pref_key_set_caller_scheduled", false);
        // The menu title follows the stored flag, matching the button text set in restoreSettings.
        if(callScheduled) scheduleMenuItem.setTitle(R.string.menu_cancel_call);

        if(preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // The listener is registered only after scheduleMenuItem is assigned, so
        // onSharedPreferenceChanged never sees it unset.
        preferences.registerOnSharedPreferenceChangeListener(this);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that later flag changes, for example from the widget, don't call into
        // this destroyed activity.
        if(preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The menu action follows the same path as the button: validate, save, then toggle.
            case R.id.action_schedule_call:
                onScheduleClicked();
                return true;
            case R.id.action_settings:
                Intent intentSettings = new Intent(this, ConfigCallSettingsActivity.class);
                startActivity(intentSettings);
                return true;
            case R.id.action_rate_us:
                AdConsentHelper.openPlayStore(this, getPackageName());
                return true;
            case R.id.action_share:
                AdConsentHelper.shareApp(this, "Fake Call",
                        "Try the most realistic fake caller on Android!");
                return true;
            // Reopens the consent flow on demand; it differs from the automatic request in
            // onPostCreate only by passing true as the second argument.
            case R.id.action_adchoices:
                AdConsentHelper helper = new AdConsentHelper();
                AdConsentHelper.ConsentController formLoader = helper.new ConsentController();
                formLoader.requestConsent(this, true, this);
                return true;
            // Opens the privacy policy page in a browser; if no app can handle ACTION_VIEW, a
            // toast is shown instead.
            case R.id.action_privacy_policy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://app-vendor.example/privacy-statement"));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(this, "No web-browser app found. Install one?", Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AdConsentHelper helper = new AdConsentHelper();
        AdConsentHelper.ConsentController formLoader = helper.new ConsentController();
        // The consent result comes back through onConsentResult, because this activity is passed
        // as the callback.
        formLoader.requestConsent(this, false, this);
    }

    /**
     * Keeps the menu item and the schedule button in sync with the scheduled call preference
     * and updates the widget.
     *
     * @param sharedPreferences The preferences that changed.
     * @param key The key of the changed preference.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the scheduled flag matters here; other preference changes are ignored. Both the
        // menu title and the button text switch between schedule and cancel, and the widget is
        // refreshed to match.
        if(key.equals("pref_key_set_caller_scheduled")) {
            if(sharedPreferences.getBoolean("pref_key_set_caller_scheduled", false)) {
                scheduleMenuItem.setTitle(R.string.menu_cancel_call);
                scheduleButton.setText(R.string.menu_cancel_call);
            } else {
                scheduleMenuItem.setTitle(R.string.menu_schedule_call);
                scheduleButton.setText(R.string.menu_schedule_call);
            }
            updateWidget(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the form each time the activity stops, but skips saving when the countdown is
        // empty, so an empty field never overwrites the stored countdown.
        if(isCountdownValid()) {
            saveSettings();
        }
    }

    @SuppressLint("NewApi")
    public class DepthPageTransformer implements ViewPager.PageTransformer {

        /**
         * The smallest scale a page reaches as it moves a full page width to the right.
         */
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            // position is the page's offset from the centre in page widths: 0 is centred, -1 is
            // one page to the left, and 1 is one page to the right.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // The page on the left, or the current one, is reset to full size and no offset,
                // so values from an earlier transform don't stay.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                // For example, at position 0.5: alpha 0.5, translationX minus half the width, so
                // the page stays in place, and scale 0.75 + 0.25 × 0.5 = 0.875.
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // [+1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * A simple pager adapter that represents fragments, in sequence.
     */
    private class CallPagerAdapter extends FragmentStatePagerAdapter {

           public CallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions match the stored screen index: 0 is the Lollipop page and 1 the KitKat page.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new LollipopPageFragment();
                case 1:
                    return new KitkatPageFragment();
                // Any position other than 0 or 1 also gives the KitKat page, although getCount
                // limits requests to 0 and 1.
                default:
                    return new KitkatPageFragment();
            }
        }

        @Override
        public int getCount() {
            // Two pages, so pager.getCurrentItem() and the saved screen index from saveSettings
            // are always 0 or 1.
            return 2;

        }

    }

}
