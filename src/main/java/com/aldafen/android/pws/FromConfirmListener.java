package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class FromConfirmListener implements View.OnClickListener {
	final FromEditListener owner;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	FromConfirmListener(FromEditListener owner, EditTextDialog dialog, ListView listView) {
		this.owner = owner;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		// The "From" row changes only after a successful write. The dialog always closes.
		if(owner.owner.updateConfig("from", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "From", dialog.getInputText());
		}
		dialog.dismiss();
	}
}
