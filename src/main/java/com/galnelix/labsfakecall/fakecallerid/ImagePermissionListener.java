/*
 * Receives the result of the storage-read permission check started by
 * ImagePreferenceClickListener. A denial shows a long toast with the storage-permission message. A
 * grant opens the system picker over external images with request code 3, and
 * ConfigCallSettingsActivity.onActivityResult resolves the picked image to a file path and stores
 * it as the caller photo.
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

class ImagePermissionListener implements PermissionListener {

	final ImagePreferenceClickListener imagePreferenceClick;

	ImagePermissionListener(ImagePreferenceClickListener imagePreferenceClick) {
		this.imagePreferenceClick = imagePreferenceClick;
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		Toast.makeText(imagePreferenceClick.activity, imagePreferenceClick.activity.getString(R.string.need_external_storage_permission), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 3 must match the photo branch in
		// ConfigCallSettingsActivity.onActivityResult, or the pick result is ignored.
		imagePreferenceClick.activity.startActivityForResult(intent, 3);
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
		// No rationale is shown; the request goes straight on to the system permission prompt.
		token.continuePermissionRequest();
	}

}
