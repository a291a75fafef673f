/*
 * Confirm handler for the Port dialog: it saves the typed text as "port" with updateConfig,
 * updates the Port row when that returns true, and always dismisses the dialog.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class PortConfirmListener2 implements View.OnClickListener {
	final PortEditListener editListener;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	PortConfirmListener2(PortEditListener editListener, EditTextDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		// The port is passed as a string, and no numeric check is made here.
		if(editListener.fragment.updateConfig("port", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "Port", dialog.getInputText());
		}

		dialog.dismiss();
	}
}
