/*
 * Runs the positive button of the phpMyAdmin prompt. "Install" or "Update" starts the download
 * task with the update flag false or true, and any other label starts removal. The dialog is
 * closed in every case.
 */
package com.aldafen.android.pws;

import android.view.View;

class InstallDialogListener implements View.OnClickListener {

	final PhpMyAdminInstallListener owner;
	private final MessageDialog dialog;
	private final String label;
	
	InstallDialogListener(PhpMyAdminInstallListener owner, String label,
			MessageDialog dialog) {
		this.owner = owner;
		this.label = label;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if ("Install".equals(label) || "Update".equals(label)) {
			// Without a network connection only a message is shown and no task starts, yet the
			// dialog is still dismissed below.
			if(!SystemUtils.isNetworkConnected(owner.fragment.getActivity().getApplicationContext()))
				((MainActivity)owner.fragment.getActivity()).showMessage("Internet Connection Unavaliable");
			else
				if ("Install".equals(label))
					new PhpMyAdminInstallTask(owner.fragment).execute(false);
				else
					new PhpMyAdminInstallTask(owner.fragment).execute(true);
		} else
			new PhpMyAdminRemoveTask(owner.fragment).execute();
		dialog.dismiss();
	}
	
}
