/*
 * Saves the dialog's text as the character set, updates the "Default Character" row only if the
 * write succeeded, and closes the dialog either way.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class CharsetSaveListener implements View.OnClickListener {
	final CharsetClickListener parent;
	private final EditTextDialog dialog;
	private final ListView listView;
	
	CharsetSaveListener(CharsetClickListener parent, EditTextDialog dialog, ListView listView) {
		this.parent = parent;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	public void onClick(View view) {
		// For this key saveConfigValue rewrites both the default-character-set and the
		// character-set-server lines.
		boolean success = parent.preferencesFragment.saveConfigValue("character-set-server", dialog.getInputText());
		if (success) PreferenceAdapter.setRowValue(listView, "Default Character", dialog.getInputText());
		dialog.dismiss();
	}
}
