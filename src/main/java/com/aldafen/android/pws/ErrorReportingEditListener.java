package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class ErrorReportingEditListener implements View.OnClickListener {
	private final ListView listView;
	final PhpPreferencesFragment owner;

	ErrorReportingEditListener(PhpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map map = owner.readPhpConfig();

		final EditTextDialog dialog = new EditTextDialog(owner.getActivity());
		// Prefills error_reporting as read, without quotes or an inline comment. A missing entry
		// leaves the field unset.
		dialog
			.setDialogTitle("Error Reporting")
			.setText(map.containsKey("error_reporting") && map.get("error_reporting") != null ? (String)map.get("error_reporting") : null)
			.setPositiveListener(new ErrorReportingConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
