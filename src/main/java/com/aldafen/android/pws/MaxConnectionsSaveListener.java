/*
 * Writes the dialog's text as max_connections, updates the "Max Connections" row only when the
 * write succeeded, and always dismisses the dialog.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class MaxConnectionsSaveListener implements View.OnClickListener {
	final MaxConnectionsClickListener parent;
	private final EditTextDialog dialog;
	private final ListView listView;
	
	MaxConnectionsSaveListener(MaxConnectionsClickListener parent, EditTextDialog dialog, ListView listView) {
		this.parent = parent;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		// A false result covers any read or write failure on the config file, and then the row
		// keeps its old value.
		boolean success = parent.preferencesFragment.saveConfigValue("max_connections", dialog.getInputText());
		if (success) PreferenceAdapter.setRowValue(listView, "Max Connections", dialog.getInputText());
		dialog.dismiss();
	}
}
