package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

class ErrorReportingConfirmListener implements View.OnClickListener {
	final ErrorReportingEditListener owner;
		
	private final ListView listView;
	private final EditTextDialog dialog;
	
	ErrorReportingConfirmListener(ErrorReportingEditListener owner, EditTextDialog dialog, ListView listView) {
		this.owner = owner;
		this.dialog = dialog;
		this.listView = listView;
	}
	
	@Override
	public void onClick(View view) {

		// The text is written verbatim into the error_reporting line. The row changes only if the
		// rewrite reports success.
		if(owner.owner.savePhpSetting("error_reporting", dialog.getInputText())){
			PreferenceAdapter.setRowValue(listView, "Error Reporting", dialog.getInputText());
		}

		dialog.dismiss();
	}
}
