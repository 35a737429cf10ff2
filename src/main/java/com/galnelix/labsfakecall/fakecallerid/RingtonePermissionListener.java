/*
 * Receives the result of the storage-read permission check started by
 * RingtonePreferenceClickListener. A denial shows a long toast with the storage-permission
 * message. A grant opens the system ringtone picker limited to ringtones, with the stored tone
 * pre-selected, and starts it with request code 1. ConfigCallSettingsActivity.onActivityResult
 * then stores the picked URI, or null for silent, under pref_key_set_custom_ringtone.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class RingtonePermissionListener implements PermissionListener {

	final RingtonePreferenceClickListener ringtonePreferenceClick;

	RingtonePermissionListener(RingtonePreferenceClickListener ringtonePreferenceClick) {
		this.ringtonePreferenceClick = ringtonePreferenceClick;
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		Toast.makeText(ringtonePreferenceClick.activity, ringtonePreferenceClick.activity.getString(R.string.need_external_storage_permission), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");
		// The stored URI lets the picker mark the current tone; with none stored the picker marks
		// no tone.
		String existingUri = ringtonePreferenceClick.preferences.getString("pref_key_set_custom_ringtone", null);
		if (existingUri != null) {
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(existingUri));
		} else {
			// The cast picks the Parcelable overload of putExtra, since a bare null would be
			// ambiguous.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
		}
		// Request code 1 must match the ringtone branch in
		// ConfigCallSettingsActivity.onActivityResult.
		ringtonePreferenceClick.activity.startActivityForResult(intent, 1);
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
		// No rationale is shown; the request goes straight on to the system permission prompt.
		token.continuePermissionRequest();
	}

}
