/*
 * Confirm handler for the Host dialog: it writes the typed host with updateConfig("host", ...),
 * refreshes the Host row when the write succeeds, and dismisses the dialog either way.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class HostConfirmListener implements View.OnClickListener {
	/**
	 * Gives access to the MsmtpPreferencesFragment through its package-visible fragment field.
	 */
	final HostEditListener editListener;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	HostConfirmListener(HostEditListener editListener, EditTextDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {

		if(editListener.fragment.updateConfig("host", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "Host", dialog.getInputText());
		}

		dialog.dismiss();
	}
}
