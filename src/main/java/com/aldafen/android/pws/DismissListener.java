/*
 * Serves as the Cancel button of the reset-user confirmation and closes that dialog without
 * touching any files.
 */
package com.aldafen.android.pws;

import android.view.View;

//On click listener for dismiss button
class DismissListener implements View.OnClickListener {

	final ResetUserListener owner;
	private final MessageDialog dialog;

	DismissListener(ResetUserListener owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
}
