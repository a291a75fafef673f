/*
 * Saves the typed path as the "logfile" setting and shows only its last path segment in the Logs
 * File row.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class LogsFileConfirmListener implements View.OnClickListener {
	final LogsFileEditListener editListener;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	LogsFileConfirmListener(LogsFileEditListener editListener, EditTextDialog dialog, ListView listView) {
		this.editListener = editListener;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		if(editListener.fragment.updateConfig("logfile", dialog.getInputText())){
			// Only the part after the last slash is shown, so "/sdcard/logs/msmtp.log" shows as
			// "msmtp.log", and text without a slash shows whole.
			String[] logFileSplit = dialog.getInputText().split("/");
			PreferenceAdapter.setRowValue(listView, "Logs File", logFileSplit[logFileSplit.length - 1]);
		}
		dialog.dismiss();
	}
}
