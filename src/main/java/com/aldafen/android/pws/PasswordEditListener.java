/*
 * Opens the Password dialog prefilled with the current password from loadSettings, or null when
 * none is set, and attaches a PasswordConfirmListener that saves the entry.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class PasswordEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment fragment;

	PasswordEditListener(MsmtpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map settings = fragment.loadSettings();

		// No input type is set here, unlike the From and Port dialogs.
		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("Password")
			.setText(settings.containsKey("password") && settings.get("password") != null ? (String)settings.get("password") : null)
			.setPositiveListener(new PasswordConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
