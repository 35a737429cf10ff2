/*
 * Dialog button handler that dismisses the dialog whatever button was pressed.
 */
package com.galnelix.labsfakecall.fakecallerid;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
