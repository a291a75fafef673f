/*
 * Builds and shows a one-button MessageDialog with the donate_text string centred; the Ok button
 * gets a DialogDismissListener bound to this same dialog, so clicking it closes the dialog.
 */
package com.aldafen.android.pws;

import android.view.Gravity;
import android.view.View;

/**
 * Shows a message dialog with the donate text.
 */
class DonateDialogListener implements View.OnClickListener {
	final ServerSettingsFragment	fragment;

	DonateDialogListener(ServerSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MessageDialog	dialog = new MessageDialog(fragment.getActivity());
		dialog.setTitleText("Message to You")
				.setMessage(fragment.getString(R.string.donate_text))
				.setGravity(Gravity.CENTER)
				.setPositiveButton("Ok :)", new DialogDismissListener(this, dialog));
		// No negative button is set, so MessageDialog hides it.
		dialog.show();
	}
}
