/*
 * Asks for confirmation before resetting the MySQL user table. The save button runs
 * ResetUserSaveListener and the cancel button runs DismissListener. Both are handed this listener
 * and the same dialog, so either one can dismiss it.
 */
package com.aldafen.android.pws;

import android.view.Gravity;
import android.view.View;

class ResetUserListener implements View.OnClickListener {

	final PreferencesFragment fragment;

	ResetUserListener(PreferencesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		MessageDialog dialog = new MessageDialog(fragment.getActivity());
		dialog.setTitleText("Reset MySQL User")
				.setMessage(
						"Are you sure you want to hard reset MySQL user table?"
								+ " The username will be root with no password (blank).")
				.setGravity(Gravity.CENTER);
		dialog.setPositiveButton(fragment.getString(R.string.save),
				new ResetUserSaveListener(this, dialog));
		dialog.setNegativeButton(fragment.getString(R.string.cancel),
				new DismissListener(this, dialog));

		dialog.show();
	}

}
