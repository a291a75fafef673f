/*
 * Confirm handler for Memory Limit: it passes the typed text to savePhpSetting("memory_limit",
 * ...), updates the row on success, and closes the dialog in every case.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class MemoryLimitConfirmListener implements View.OnClickListener {
	final MemoryLimitEditListener editListener;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	MemoryLimitConfirmListener(MemoryLimitEditListener editListener, EditTextDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {

		// The text is written raw, so "256M" becomes the line "memory_limit = 256M " in php.ini.
		if(editListener.fragment.savePhpSetting("memory_limit", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "Memory Limit", dialog.getInputText());
		}

		dialog.dismiss();
	}
}
