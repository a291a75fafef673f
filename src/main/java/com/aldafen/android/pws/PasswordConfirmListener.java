/*
 * Stores the typed password as the "password" setting with updateConfig. On success it shows the
 * same text in the Password row, and the dialog is dismissed either way.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class PasswordConfirmListener implements View.OnClickListener {
	final PasswordEditListener editListener;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	PasswordConfirmListener(PasswordEditListener editListener, EditTextDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		if(editListener.fragment.updateConfig("password", dialog.getInputText())){
			// The row shows the password as typed; no masking is done here.
			PreferenceAdapter.setRowValue(listView, "Password", dialog.getInputText());
		}
		dialog.dismiss();
	}
}
