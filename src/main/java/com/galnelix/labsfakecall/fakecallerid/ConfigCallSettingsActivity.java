/*
 * Settings screen built from R.xml.preferences that lets the user pick a ringtone, an audio file
 * and a photo for the call. onCreate shows each stored choice as a preference summary and wires
 * click listeners. The ringtone, audio and photo listeners check storage permission and launch
 * system pickers with request codes 1, 2 and 3. onActivityResult writes each result back under the
 * same preference key and refreshes the summary. An interstitial ad is loaded when the screen is
 * created and shown on back press if it has finished loading.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;
import com.galnelix.labsfakecall.fakecallerid.consent.AdConsentHelper;

import java.io.File;

public class ConfigCallSettingsActivity extends PreferenceActivity {

    /**
     * Preferences whose summaries show the current choice; found in onCreate and updated in
     * onActivityResult.
     */
    private Preference ringtonePreference;
    private Preference audioCallPreference;
    private Preference photoPreference;
    private CheckBoxPreference customRingtoneCheckBox;
    private CheckBoxPreference audioCallCheckBox;
    private SharedPreferences preferences;

    /**
     * Created and first loaded by initAds at the end of onCreate, so it is non-null whenever back
     * can be pressed.
     */
    private InterstitialAd interstitialAd;

    private void loadAd() {
        // Loading is asynchronous, so isLoaded can stay false for some time after this call.
        interstitialAd.loadAd(AdConsentHelper.buildAdRequest());
    }

    /**
     * loadAd runs again only on the branch where isLoaded() returned true.
     */
    private void showAdIfReady() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            // A shown interstitial is used up, so a fresh request prepares one for a later back
            // press.
            loadAd();
        }
    }

    private void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        loadAd();
    }

    private void showAdOnBack() {
        showAdIfReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the ringtone picker opened by RingtonePermissionListener.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            String ringtone;
            SharedPreferences.Editor editor;
            // A null picked URI is the picker's silent choice; it is saved as null, and onCreate
            // later shows Silent for a null value.
            if (uri != null) {
                ringtone = uri.toString();
                Ringtone rt = RingtoneManager.getRingtone(this, uri);
                String name = rt.getTitle(this);
                ringtonePreference.setSummary(name);
                Log.i("MyTest", "Ringtone: " + ringtone);
                editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            } else {
                ringtone = null;
                ringtonePreference.setSummary("Silent");
                editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            }
            editor.putString("pref_key_set_custom_ringtone", ringtone);
            editor.apply();
        }

        // Request code 2 comes from the audio picker; the content URI is resolved to a file path
        // through the DATA column, and the path, not the URI, is stored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();

                String[] projection = {MediaStore.Audio.Media.DATA};

                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                int column = cursor.getColumnIndex(projection[0]);

                // A provider with no path column, no row or a null path leaves the stored choice as it was.
                String audioFilePath = column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
                cursor.close();
                if (audioFilePath == null) return;

                Log.i("MyTest", "Audio Path: " + audioFilePath);
                // Only the file name goes in the summary, e.g. /sdcard/Music/ring.mp3 shows
                // ring.mp3.
                String audioName = new File(audioFilePath).getName();

                audioCallPreference.setSummary(audioName);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("pref_key_set_audio_call", audioFilePath);
                editor.apply();
            }

        }

        // Request code 3 comes from the image picker and follows the same path-resolving steps as
        // the audio branch, storing under pref_key_set_custom_photo.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();

                String[] projection = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                int column = cursor.getColumnIndex(projection[0]);

                // A provider with no path column, no row or a null path leaves the stored choice as it was.
                String photoFilePath = column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
                cursor.close();
                if (photoFilePath == null) return;

                Log.i("MyTest", "Image Path: " + photoFilePath);
                String imageName = new File(photoFilePath).getName();

                photoPreference.setSummary(imageName);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putString("pref_key_set_custom_photo", photoFilePath);
                editor.apply();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // The ad is shown before super finishes the activity, so it appears as the screen closes.
        showAdOnBack();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be inflated first; findPreference below looks them up in this
        // hierarchy.
        addPreferencesFromResource(R.xml.preferences);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ringtonePreference = findPreference("pref_key_set_custom_ringtone");
        // The stored value is a ringtone URI string: null shows Silent, and a URI RingtoneManager
        // cannot resolve shows None.
        String ringtoneString = preferences.getString("pref_key_set_custom_ringtone", null);
        if (ringtoneString != null) {
            Ringtone rt = RingtoneManager.getRingtone(this, Uri.parse(ringtoneString));
            String ringtoneName = "None";
            if (rt != null)
                ringtoneName = rt.getTitle(this);
            ringtonePreference.setSummary(ringtoneName);
        } else {
            ringtonePreference.setSummary("Silent");
        }
        ringtonePreference.setOnPreferenceClickListener(new RingtonePreferenceClickListener(this,preferences));
        audioCallPreference = findPreference("pref_key_set_audio_call");
        String audioCallString = preferences.getString("pref_key_set_audio_call", null);
        // With no stored path the summary keeps whatever the XML defines.
        if (audioCallString != null) {
            String audioCallName = new File(audioCallString).getName();
            audioCallPreference.setSummary(audioCallName);
        }
        audioCallPreference.setOnPreferenceClickListener(new AudioPreferenceClickListener(this));

        photoPreference = findPreference("pref_key_set_custom_photo");
        String photoString = preferences.getString("pref_key_set_custom_photo", null);
        if (photoString != null) {
            String photoName = new File(photoString).getName();
            photoPreference.setSummary(photoName);
        }
        photoPreference.setOnPreferenceClickListener(new ImagePreferenceClickListener(this));
        customRingtoneCheckBox = (CheckBoxPreference) findPreference("pref_key_enable_custom_ringtone");
        // Both checkbox listeners return false, so the checkboxes keep their default
        // toggle-and-save behaviour.
        customRingtoneCheckBox.setOnPreferenceClickListener(new CustomRingtoneToggleListener(this));

        audioCallCheckBox = (CheckBoxPreference) findPreference("pref_key_enable_audio_call");
        audioCallCheckBox.setOnPreferenceClickListener(new AudioCallToggleListener(this));

        // Ads start last, after every preference is set up.
        initAds();
    }
}
