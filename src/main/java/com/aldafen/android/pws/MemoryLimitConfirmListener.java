package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class MemoryLimitConfirmListener implements View.OnClickListener {
	final MemoryLimitEditListener owner;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	MemoryLimitConfirmListener(MemoryLimitEditListener owner, EditTextDialog dialog, ListView listView) {
		this.owner = owner;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {

		// The text goes verbatim into the memory_limit line. The row changes only if the rewrite
		// reports success.
		if(owner.owner.savePhpSetting("memory_limit", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "Memory Limit", dialog.getInputText());
		}

		dialog.dismiss();
	}
}
