/*
 * Saves the text from the From dialog as the "from" setting with updateConfig, relabels the From
 * row only when that call returns true, and always dismisses the dialog.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class FromConfirmListener implements View.OnClickListener {
	final FromEditListener editListener;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	FromConfirmListener(FromEditListener editListener, EditTextDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		// Both getInputText reads happen before dismiss, while the dialog is still open.
		if(editListener.fragment.updateConfig("from", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "From", dialog.getInputText());
		}
		dialog.dismiss();
	}
}
