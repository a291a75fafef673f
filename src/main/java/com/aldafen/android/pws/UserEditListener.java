/*
 * Opens the User dialog prefilled with the current user from loadSettings, or null when the key is
 * missing or null, and connects a UserConfirmListener for saving.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class UserEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment fragment;

	UserEditListener(MsmtpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		// Settings are loaded fresh on each click, not cached in this listener.
		Map settings = fragment.loadSettings();

		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("User")
			.setText(settings.containsKey("user") && settings.get("user") != null ? (String)settings.get("user") : null)
			.setPositiveListener(new UserConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
