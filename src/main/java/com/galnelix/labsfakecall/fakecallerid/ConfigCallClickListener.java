/*
 * View click handler that passes every click to the activity's onScheduleClicked and adds no logic
 * of its own.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.view.View;

class ConfigCallClickListener implements View.OnClickListener {

	final ConfigCallActivity activity;

	ConfigCallClickListener(ConfigCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onScheduleClicked();
	}

}
