package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

/**
 * Opens a "Host" edit dialog prefilled from the current msmtp settings. A missing or null host
 * leaves the field unset.
 */
class HostEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment owner;

	HostEditListener(MsmtpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map map = owner.loadSettings();

		final EditTextDialog dialog = new EditTextDialog(owner.getActivity());
		dialog
			.setDialogTitle("Host")
			.setText(map.containsKey("host") && map.get("host") != null ? (String)map.get("host") : null)
			.setPositiveListener(new HostConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
