/*
 * Opens a text dialog prefilled with the current PHP date.timezone value. Confirming goes to a
 * TimezoneClickListener, which gets this listener, the dialog and the list so it can save the
 * value and update the row.
 */
package com.aldafen.android.pws;

import android.view.View;
import android.widget.ListView;

import java.util.Map;

class DateTimezoneEditListener implements View.OnClickListener {
	private final ListView listView;
	final PhpPreferencesFragment fragment;

	DateTimezoneEditListener(PhpPreferencesFragment fragment, ListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		// readPhpConfig rereads php.ini on every click, so the prefill matches the file as it is
		// now, not as it was when the list was built.
		Map map = fragment.readPhpConfig();

		final EditTextDialog dialog = new EditTextDialog(fragment.getActivity());
		dialog
			.setDialogTitle("Date Timezone")
			.setText(map.containsKey("date.timezone") && map.get("date.timezone") != null ? (String)map.get("date.timezone") : null)
			.setPositiveListener(new TimezoneClickListener(this, dialog, listView))
			;
		dialog.show();
	}
}
