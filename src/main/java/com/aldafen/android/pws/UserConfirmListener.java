/*
 * Saves the typed text as the "user" setting with updateConfig, refreshes the User row if that
 * succeeds, and dismisses the dialog in either case.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class UserConfirmListener implements View.OnClickListener {
	/**
	 * Kept to reach the fragment whose updateConfig does the write.
	 */
	final UserEditListener editListener;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	UserConfirmListener(UserEditListener editListener, EditTextDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		if(editListener.fragment.updateConfig("user", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "User", dialog.getInputText());
		}
		dialog.dismiss();
	}
}
