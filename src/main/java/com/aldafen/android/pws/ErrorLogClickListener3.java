/*
 * Opens an edit dialog for the error-log path, read fresh from the config file, with
 * ErrorLogSaveListener writing the edited path back.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class ErrorLogClickListener3 implements View.OnClickListener {
	final PreferencesFragment preferencesFragment;
	private final ListView listView;
	
	ErrorLogClickListener3(PreferencesFragment preferencesFragment, ListView listView) {
		this.preferencesFragment = preferencesFragment;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		Map<String, String> configs = preferencesFragment.readConfig();
		// The dialog gets the full path, while the preferences row shows only its last segment.
		String errorLog = (configs.containsKey("log-error") && configs.get("log-error") != null) ? configs.get("log-error") : null;
		final EditTextDialog dialog = new EditTextDialog(preferencesFragment.getActivity());
		dialog.setDialogTitle("Error Logs").setText(errorLog)
		.setPositiveListener(new ErrorLogSaveListener(this, dialog, listView));
		dialog.show();
	}
}
