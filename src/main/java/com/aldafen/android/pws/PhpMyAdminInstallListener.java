/*
 * Picks the phpMyAdmin prompt from the install manifest: Install/Cancel when not installed,
 * Update/Remove when outdated, and Remove/Cancel when up to date. The positive label goes to
 * InstallDialogListener and the negative one to CancelRemoveListener. Both listeners compare those
 * exact strings, so renaming a label here changes what the buttons do.
 */
package com.aldafen.android.pws;

import android.view.Gravity;
import android.view.View;

//Listener to prompt user to install, update or remove phpMyAdmin
class PhpMyAdminInstallListener implements View.OnClickListener {

	final PreferencesFragment fragment;
	
	PhpMyAdminInstallListener(PreferencesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		String title="phpMyAdmin", message, posBtnLabel, negBtnLabel;
		InstallManifest manifest = new InstallManifest(fragment.getActivity());
		// The up-to-date check is made only once the files are known to be present.
		if (!manifest.hasPhpMyAdminFiles()) {
			message = "phpMyAdmin is not installed, click button below to install. It's require internet connection for download of phpMyAdmin.";
			posBtnLabel = "Install";
			negBtnLabel = "Cancel";
		} else if (!manifest.isUpToDate()) {
			message = "New version of phpMyAdmin is avaliable, click button below to update. It's require internet connection for download of phpMyAdmin.";
			posBtnLabel = "Update";
			negBtnLabel = "Remove";
		} else {
			message = "phpMyAdmin is installed.";
			posBtnLabel = "Remove";
			negBtnLabel = "Cancel";
		}

		MessageDialog dialog = new MessageDialog(fragment.getActivity());
		dialog.setTitleText(title).setMessage(message)
				.setGravity(Gravity.CENTER);
		dialog.setPositiveButton(posBtnLabel, new InstallDialogListener(this,
				posBtnLabel, dialog));
		if (negBtnLabel != null)
			dialog.setNegativeButton(negBtnLabel, new CancelRemoveListener(this,
					dialog, negBtnLabel));
		dialog.show();
	}
	
	
}
