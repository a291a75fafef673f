package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class LogsFileEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment owner;

	LogsFileEditListener(MsmtpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map map = owner.loadSettings();

		final EditTextDialog dialog = new EditTextDialog(owner.getActivity());
		// The dialog edits the full stored log path under the key "logfile", not just the file
		// name shown in the row.
		dialog
			.setDialogTitle("Logs File")
			.setText(map.containsKey("logfile") && map.get("logfile") != null ? (String)map.get("logfile") : null)
			.setPositiveListener(new LogsFileConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
