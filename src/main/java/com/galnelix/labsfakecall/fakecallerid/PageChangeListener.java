package com.galnelix.labsfakecall.fakecallerid;

import android.support.v4.view.ViewPager;

/**
 * Keeps the call screen spinner on the page the user swiped to.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final ConfigCallActivity activity;

	PageChangeListener(ConfigCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.callScreenSpinner.setSelection(position);
	}

}
