/*
 * Opens the Port dialog prefilled with the current port from loadSettings, or null if unset, with
 * numeric input. It attaches a PortConfirmListener2 that saves on confirm.
 */
package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class PortEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment fragment;

	PortEditListener(MsmtpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map settings = fragment.loadSettings();

		// TYPE_CLASS_NUMBER is the standard Android input class for digits; the dialog is shared
		// with the confirm listener for reading and dismissal.
		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("Port")
			.setText(settings.containsKey("port") && settings.get("port") != null ? (String)settings.get("port") : null)
			.setInputType(InputType.TYPE_CLASS_NUMBER)
			.setPositiveListener(new PortConfirmListener2(this, dialog, listView))
			;
		dialog.show();
	}
}
