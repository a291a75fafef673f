/*
 * Shows the From editor. It loads the current settings, prefills the dialog with the "from" value
 * (null if absent) and attaches a FromConfirmListener that saves the value on confirm.
 */
package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class FromEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment fragment;

	FromEditListener(MsmtpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map settings = fragment.loadSettings();

		// The standard Android email-address input variation is requested below, and the confirm
		// listener gets this dialog so it can read and dismiss it.
		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("From")
			.setText(settings.containsKey("from") && settings.get("from") != null ? (String)settings.get("from") : null)
			.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
			.setPositiveListener(new FromConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
