/*
 * Saves the edited port to the config file, refreshes the "Port" row only on success, and
 * dismisses the dialog in every case.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class PortSaveListener2 implements View.OnClickListener {
	final PortClickListener3 parent;
	private final EditTextDialog dialog;
	private final ListView listView;
	
	PortSaveListener2(PortClickListener3 parent, EditTextDialog dialog, ListView listView) {
		this.parent = parent;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		// The row shows the typed text as is, while the file line gets one trailing space after
		// it.
		boolean success = parent.preferencesFragment.saveConfigValue("port", dialog.getInputText());
		if (success) PreferenceAdapter.setRowValue(listView, "Port", dialog.getInputText());
		dialog.dismiss();
	}
}
