/*
 * Click handler for a settings checkbox that returns false, so Android still applies the
 * checkbox's default toggle and saved value.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.preference.Preference;

class AudioCallToggleListener implements Preference.OnPreferenceClickListener {

	final ConfigCallSettingsActivity activity;

	AudioCallToggleListener(ConfigCallSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

}
