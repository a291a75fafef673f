/*
 * Handles the confirm button of the error_reporting dialog. It saves the typed text with
 * savePhpSetting, updates the Error Reporting row if the save worked, and closes the dialog either
 * way.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class ErrorReportingConfirmListener implements View.OnClickListener {
	/**
	 * Kept to reach the PhpPreferencesFragment that does the save.
	 */
	final ErrorReportingEditListener editListener;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	ErrorReportingConfirmListener(ErrorReportingEditListener editListener, EditTextDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {

		// The text is written as typed, after "error_reporting = ", on each matching php.ini line.
		if(editListener.fragment.savePhpSetting("error_reporting", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "Error Reporting", dialog.getInputText());
		}

		dialog.dismiss();
	}
}
