/*
 * Handles clicks on the ringtone preference by checking READ_EXTERNAL_STORAGE through Dexter, then
 * hands off to a RingtonePermissionListener that opens the ringtone picker.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.Manifest;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.karumi.dexter.Dexter;

class RingtonePreferenceClickListener implements Preference.OnPreferenceClickListener {

	final ConfigCallSettingsActivity activity;

	/**
	 * Shared preferences read by RingtonePermissionListener to pre-select the stored ringtone.
	 */
	final SharedPreferences preferences;

	RingtonePreferenceClickListener(ConfigCallSettingsActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Dexter.withActivity(activity).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
				.withListener(new RingtonePermissionListener(this)).check();
		// Returning true marks the click as handled.
		return true;
	}

}
