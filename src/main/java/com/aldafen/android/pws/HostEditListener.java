/*
 * Opens a Host editing dialog prefilled with the host from loadSettings, or null when the key is
 * missing or null. It attaches a HostConfirmListener that shares this dialog and list.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class HostEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment fragment;

	HostEditListener(MsmtpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		// Settings are loaded on each click, not cached in this listener.
		Map settings = fragment.loadSettings();

		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("Host")
			.setText(settings.containsKey("host") && settings.get("host") != null ? (String)settings.get("host") : null)
			.setPositiveListener(new HostConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
