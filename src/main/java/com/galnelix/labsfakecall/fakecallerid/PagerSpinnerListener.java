/*
 * Keeps the activity's pager in step with the spinner, moving the pager to the selected page but
 * ignoring the spinner's first callback.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.view.View;
import android.widget.AdapterView;

class PagerSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ConfigCallActivity activity;

	PagerSpinnerListener(ConfigCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner reports its initial selection too; that first call only sets the flag, so
		// the pager moves only on later user selections.
		if (!activity.initialized) {
			activity.initialized = true;
		} else {
			activity.pager.setCurrentItem(position, true);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
