/*
 * Dialog button handler that stores caller screen choice 1, moves the pager and spinner to that
 * screen, then schedules the call.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class CallerScreenDialogListener implements DialogInterface.OnClickListener {

	final SharedPreferences.Editor editor;

	final ConfigCallActivity activity;

	CallerScreenDialogListener(SharedPreferences.Editor editor, ConfigCallActivity activity) {
		this.editor = editor;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editor.putInt("pref_key_set_caller_screen", 1);
		// commit writes synchronously, so the new value is saved before scheduleCall runs.
		editor.commit();

		// refresh spinner too
		activity.pager.setCurrentItem(1);
		activity.callScreenSpinner.setSelection(1);

		ConfigCallActivity.scheduleCall(activity, true);
	}

}
