/*
 * Opens the Logs File dialog prefilled with the full logfile path from loadSettings, not the
 * shortened name the row shows. It attaches a LogsFileConfirmListener for saving.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class LogsFileEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment fragment;

	LogsFileEditListener(MsmtpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map settings = fragment.loadSettings();

		// The dialog is shared with the confirm listener, which reads its text and dismisses it.
		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("Logs File")
			.setText(settings.containsKey("logfile") && settings.get("logfile") != null ? (String)settings.get("logfile") : null)
			.setPositiveListener(new LogsFileConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
