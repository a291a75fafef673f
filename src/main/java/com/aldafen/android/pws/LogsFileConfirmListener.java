package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class LogsFileConfirmListener implements View.OnClickListener {
	final LogsFileEditListener owner;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	LogsFileConfirmListener(LogsFileEditListener owner, EditTextDialog dialog, ListView listView) {
		this.owner = owner;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.owner.updateConfig("logfile", dialog.getInputText())){
			String logFile = null;
			// The full path is saved, but only its last segment is displayed. For example,
			// "/sdcard/logs/msmtp.log" shows as "msmtp.log".
			String[] logFileSplit = dialog.getInputText().split("/");
			logFile = logFileSplit[logFileSplit.length - 1];
			PreferenceAdapter.setRowValue(listView, "Logs File", logFile);
		}
		dialog.dismiss();
	}
}
