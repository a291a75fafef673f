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
	public void onClick(View arg0) {
		String title="phpMyAdmin", message, posBtnLabel, negBtnLabel;
		InstallManifest im = new InstallManifest(fragment.getActivity());
		if (!im.hasPhpMyAdminFiles()) {
			message = "phpMyAdmin is not installed, click button below to install. It's require internet connection for download of phpMyAdmin.";
			posBtnLabel = "Install";
			negBtnLabel = "Cancel";
		} else if (!im.isOldVersion()) {
			message = "New version of phpMyAdmin is avaliable, click button below to update. It's require internet connection for download of phpMyAdmin.";
			posBtnLabel = "Update";
			negBtnLabel = "Remove";
		} else {
			message = "phpMyAdmin is installed.";
			posBtnLabel = "Remove";
			negBtnLabel = "Cancel";
		}

		MessageDialog dial = new MessageDialog(fragment.getActivity());
		dial.setTitleText(title).setMessage(message)
				.setGravity(Gravity.CENTER);
		dial.setPositiveButton(posBtnLabel, new InstallDialogListener(this,
				posBtnLabel, dial));
		if (negBtnLabel != null)
			dial.setNegativeButton(negBtnLabel, new CancelRemoveListener(this,
					dial, negBtnLabel));
		dial.show();
	}
	
	
}
