/*
 * Closes the MessageDialog it was built with when its button is clicked; DonateDialogListener uses
 * it as the donate message's only button.
 */
package com.aldafen.android.pws;

import android.view.View;

/**
 * Just dismisses the dialog.
 */
class DialogDismissListener implements View.OnClickListener {
	final DonateDialogListener	donateListener;
	private final MessageDialog	dialog;

	DialogDismissListener(DonateDialogListener donateListener, MessageDialog dialog) {
		this.donateListener = donateListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
