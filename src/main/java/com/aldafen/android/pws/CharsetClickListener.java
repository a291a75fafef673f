/*
 * Opens an edit dialog for the server character set, prefilled from the config file, and gives the
 * dialog to CharsetSaveListener, which writes the answer back.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class CharsetClickListener implements View.OnClickListener {
	final PreferencesFragment preferencesFragment;
	private final ListView listView;
	
	CharsetClickListener(PreferencesFragment preferencesFragment, ListView listView) {
		this.preferencesFragment = preferencesFragment;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		// The config is reread on every click, so the dialog shows the file's current value rather
		// than the one read when the screen was built.
		Map<String, String> configs = preferencesFragment.readConfig();
		String charset = (configs.containsKey("character-set-server") && configs.get("character-set-server") != null) ? configs.get("character-set-server") : null;
		final EditTextDialog dialog = new EditTextDialog(preferencesFragment.getActivity());
		dialog.setDialogTitle("Default Character").setText(charset)
		.setPositiveListener(new CharsetSaveListener(this, dialog, listView));
		dialog.show();
	}
}
