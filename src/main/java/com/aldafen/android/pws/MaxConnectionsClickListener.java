/*
 * Opens a numeric edit dialog prefilled with the max_connections value from the config file, and
 * attaches MaxConnectionsSaveListener to save the result.
 */
package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class MaxConnectionsClickListener implements View.OnClickListener {
	final PreferencesFragment preferencesFragment;
	private final ListView listView;
	
	MaxConnectionsClickListener(PreferencesFragment preferencesFragment, ListView listView) {
		this.preferencesFragment = preferencesFragment;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		Map<String, String> configs = preferencesFragment.readConfig();
		String maxConnections = (configs.containsKey("max_connections") && configs.get("max_connections") != null) ? configs.get("max_connections") : null;
		final EditTextDialog dialog = new EditTextDialog(preferencesFragment.getActivity());
		// TYPE_CLASS_NUMBER asks for a digits-only keyboard; the save listener passes the text to
		// saveConfigValue unchanged.
		dialog.setDialogTitle("Max Connections").setText(maxConnections)
		.setInputType(InputType.TYPE_CLASS_NUMBER)
		.setPositiveListener(new MaxConnectionsSaveListener(this, dialog, listView));
		dialog.show();
	}
}
