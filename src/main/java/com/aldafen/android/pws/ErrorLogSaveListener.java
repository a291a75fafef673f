/*
 * Writes the edited error-log path to the config file and, on success, shows its file name in the
 * row; the dialog is dismissed either way.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class ErrorLogSaveListener implements View.OnClickListener {
	final ErrorLogClickListener3 parent;
	private final EditTextDialog dialog;
	private final ListView listView;
	
	ErrorLogSaveListener(ErrorLogClickListener3 parent, EditTextDialog dialog, ListView listView) {
		this.parent = parent;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		boolean success = parent.preferencesFragment.saveConfigValue("log-error", dialog.getInputText());
		if (success) {
			// e.g. "/data/logs/mysql.err" splits to ["", "data", "logs", "mysql.err"], and the row
			// shows "mysql.err", matching what onCreateView shows.
			String[] segments = dialog.getInputText().split("/"); // exploding
			PreferenceAdapter.setRowValue(listView, "Error Logs", segments[segments.length - 1]);
		}
		
		dialog.dismiss();
	}
}
