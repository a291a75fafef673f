/*
 * Handles the negative button of the phpMyAdmin prompt by always closing the dialog.
 */
package com.aldafen.android.pws;

import android.view.View;

class CancelRemoveListener implements View.OnClickListener {
	final PhpMyAdminInstallListener owner;
	private final MessageDialog dialog;
	private final String label;

	CancelRemoveListener(PhpMyAdminInstallListener owner, MessageDialog dialog,
			String label) {
		this.owner = owner;
		this.dialog = dialog;
		this.label = label;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// Only the exact label "Remove" starts a removal task for the owner's fragment; "Cancel"
		// does nothing more.
		if (label.equals("Remove"))
			new PhpMyAdminRemoveTask(owner.fragment).execute();

	}
}
