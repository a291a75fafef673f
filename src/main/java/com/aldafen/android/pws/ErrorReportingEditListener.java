/*
 * Opens an EditTextDialog for PHP error_reporting, prefilled from a fresh read of php.ini, or
 * given null when the key is missing, and wires an ErrorReportingConfirmListener to its positive
 * button.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class ErrorReportingEditListener implements View.OnClickListener {
	private final ListView listView;
	final PhpPreferencesFragment fragment;

	ErrorReportingEditListener(PhpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map map = fragment.readPhpConfig();

		// The confirm listener gets this same dialog instance so it can read the input and dismiss
		// it.
		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("Error Reporting")
			.setText(map.containsKey("error_reporting") && map.get("error_reporting") != null ? (String)map.get("error_reporting") : null)
			.setPositiveListener(new ErrorReportingConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
