package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class UserConfirmListener implements View.OnClickListener {
	final UserEditListener owner;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	UserConfirmListener(UserEditListener owner, EditTextDialog dialog, ListView listView) {
		this.owner = owner;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		// The "User" row changes only after a successful write. The dialog always closes.
		if(owner.owner.updateConfig("user", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "User", dialog.getInputText());
		}
		dialog.dismiss();
	}
}
