/*
 * Handles clicks on the audio-call preference by checking READ_EXTERNAL_STORAGE through Dexter;
 * the outcome goes to an AudioPermissionListener that opens the audio picker.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.Manifest;
import android.preference.Preference;

import com.karumi.dexter.Dexter;

class AudioPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final ConfigCallSettingsActivity activity;

	AudioPreferenceClickListener(ConfigCallSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Dexter.withActivity(activity).withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
				.withListener(new AudioPermissionListener(this)).check();
		// Returning true marks the click as handled.
		return true;
	}

}
