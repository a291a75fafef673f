package com.aldafen.android.pws;

import android.view.Gravity;
import android.view.View;

class ResetUserListener implements View.OnClickListener {

	final PreferencesFragment fragment;

	ResetUserListener(PreferencesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {

		MessageDialog dial = new MessageDialog(fragment.getActivity());
		dial.setTitleText("Reset MySQL User")
				.setMessage(
						"Are you sure you want to hard reset MySQL user table?"
								+ " The username will be root with no password (blank).")
				.setGravity(Gravity.CENTER);
		dial.setPositiveButton(fragment.getString(R.string.save),
				new ResetUserSaveListener(this, dial));
		dial.setNegativeButton(fragment.getString(R.string.cancel),
				new DismissListener(this, dial));

		dial.show();
	}

}
