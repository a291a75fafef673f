/*
 * Overwrites data/mysql/user.MYD under the app data directory with a fixed byte table stored as
 * Base64. It then has the fragment fix the phpMyAdmin config and shows a saved or failed message.
 * The dialog is dismissed after either outcome.
 */
package com.aldafen.android.pws;

import android.util.Base64;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

class ResetUserSaveListener implements View.OnClickListener {

	final ResetUserListener owner;
	private final MessageDialog dialog;

	ResetUserSaveListener(ResetUserListener owner, MessageDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		try {
			byte[] userTable = Base64
					.decode("AwAvAf8DCWxvY2FsaG9zdARyb290AAICAgICAgICAgICAgICAgICAgICAgICAgICAgIBAAMALwH/AwkxMjcuMC4wLjEEcm9vdAACAgICAgICAgICAgICAgICAgICAgICAgICAgICAQADACsB/wMJbG9jYWxob3N0AAABAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQA=",
							Base64.DEFAULT);
			// FileOutputStream without append replaces the file, and if data/mysql does not exist
			// the open throws and only the failure message appears.
			OutputStream out = new FileOutputStream(owner.fragment
					.getActivity().getApplicationInfo().dataDir
					+ "/data/mysql/user.MYD");
			out.write(userTable);
			out.close();

			// Reached only after the write has succeeded, because any exception above skips
			// straight to the failure message.
			owner.fragment.fixPhpMyAdminConfig();
			((MainActivity)owner.fragment.getActivity()).showMessage(owner.fragment.getString(R.string.save_succeeded));
		} catch (Exception e) {
			((MainActivity)owner.fragment.getActivity()).showMessage(owner.fragment.getString(R.string.save_failed));
		}
		dialog.dismiss();
	}

}
