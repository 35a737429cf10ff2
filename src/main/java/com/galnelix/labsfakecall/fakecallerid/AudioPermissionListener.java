/*
 * Receives the result of the storage-read permission check started by
 * AudioPreferenceClickListener. A denial shows a long toast with the storage-permission message. A
 * grant opens the system picker over external audio media with request code 2, and
 * ConfigCallSettingsActivity.onActivityResult resolves the picked item to a file path and stores
 * it.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class AudioPermissionListener implements PermissionListener {

	final AudioPreferenceClickListener audioPreferenceClick;

	AudioPermissionListener(AudioPreferenceClickListener audioPreferenceClick) {
		this.audioPreferenceClick = audioPreferenceClick;
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		Toast.makeText(audioPreferenceClick.activity, audioPreferenceClick.activity.getString(R.string.need_external_storage_permission), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		// Request code 2 must match the audio branch in
		// ConfigCallSettingsActivity.onActivityResult, or the pick result is ignored.
		audioPreferenceClick.activity.startActivityForResult(intent, 2);
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
		// No rationale is shown; the request goes straight on to the system permission prompt.
		token.continuePermissionRequest();
	}

}
