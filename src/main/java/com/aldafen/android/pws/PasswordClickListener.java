/*
 * Opens an EditTextDialog titled Web Admin Password whose confirm action is a PasswordSaveListener
 * holding this listener and the dialog, so the save can reach both the fragment and the typed
 * text.
 */
package com.aldafen.android.pws;

import android.view.View;

/**
 * Edit Text dialog to set the Web Admin password.
 */
class PasswordClickListener implements View.OnClickListener {
	final WebSettingsFragment fragment;

	PasswordClickListener(WebSettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog.setDialogTitle("Web Admin Password")
				.setPositiveListener(new PasswordSaveListener(this, dialog));
		dialog.show();
	}
}
