/*
 * Permission callback for ConfigCallActivity's storage check. A denial shows a long toast with the
 * storage-permission message. A grant calls ConfigCallActivity.toggleCall with true. A rationale
 * prompt just continues the request.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class StoragePermissionListener implements PermissionListener {

	final ConfigCallActivity activity;

	StoragePermissionListener(ConfigCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		Toast.makeText(activity, activity.getString(R.string.need_external_storage_permission), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		// The call is toggled only once permission is granted; a denial leaves it unchanged.
		ConfigCallActivity.toggleCall(activity, true);
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
		token.continuePermissionRequest();
	}

}
