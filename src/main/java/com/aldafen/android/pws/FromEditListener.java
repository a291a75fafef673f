package com.aldafen.android.pws;

import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

class FromEditListener implements View.OnClickListener {
	private final ListView listView;
	final MsmtpPreferencesFragment owner;

	FromEditListener(MsmtpPreferencesFragment owner, ListView listView){
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		Map map = owner.loadSettings();

		final EditTextDialog dialog = new EditTextDialog(owner.getActivity());
		// Prefills the stored sender and requests the email-address input variation. A missing or
		// null entry leaves the field unset.
		dialog
			.setDialogTitle("From")
			.setText(map.containsKey("from") && map.get("from") != null ? (String)map.get("from") : null)
			.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
			.setPositiveListener(new FromConfirmListener(this, dialog, listView))
			;
		dialog.show();
	}
}
