package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class PasswordEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment owner;

	PasswordEditListener(MsmtpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map map = owner.loadSettings();

		final EditTextDialog dialog = new EditTextDialog(owner.getActivity());
		// Prefills the stored password as plain editable text. A missing or null entry leaves the
		// field unset.
		dialog
			.setDialogTitle("Password")
			.setText(map.containsKey("password") && map.get("password") != null ? (String)map.get("password") : null)
			.setPositiveListener(new PasswordConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
