package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class UserEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment owner;

	UserEditListener(MsmtpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map map = owner.loadSettings();

		final EditTextDialog dialog = new EditTextDialog(owner.getActivity());
		// Prefills the stored user name. A missing or null entry leaves the field unset.
		dialog
			.setDialogTitle("User")
			.setText(map.containsKey("user") && map.get("user") != null ? (String)map.get("user") : null)
			.setPositiveListener(new UserConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
