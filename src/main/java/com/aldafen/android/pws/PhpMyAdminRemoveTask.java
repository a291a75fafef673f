/*
 * Deletes the pws/phpmyadmin folder on external storage in the background behind a progress dialog
 * that cannot be cancelled, then reports the result. On success the empty install folder is made
 * again so the path exists for a later install. Exceptions are returned as the result so finish
 * can put their message into the failure text.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

class PhpMyAdminRemoveTask extends AsyncTask<Void, Void, Exception> {
	final PreferencesFragment fragment;
	TitledProgressDialog progressDialog;
	/**
	 * The path is fixed when the task is built and is shared by doInBackground and finish.
	 */
	File installDir = new File(Environment.getExternalStorageDirectory().toString()+
					"/pws/phpmyadmin");

	PhpMyAdminRemoveTask(PreferencesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		((MainActivity)fragment.getActivity()).onTaskStarted();

		progressDialog = new TitledProgressDialog(fragment.getActivity());
		progressDialog.setTitleText("phpMyAdmin").setMessageText("Removing...")
				.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Exception doInBackground(Void... option) {
		try {
			PackagesFragment.deleteRecursively(installDir);
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Exception exception) {
		finish(exception);
	}

	protected void finish(Exception exception) {
		progressDialog.dismiss();
		((MainActivity)fragment.getActivity()).onTaskFinished();

		if (exception == null) {
			// Deleting removed the folder itself, so it is made again here, only on success.
			if (!installDir.isDirectory())
				installDir.mkdirs();
			((MainActivity)fragment.getActivity()).showMessage(fragment.getString(R.string.remove_succeeded));
		} else
			((MainActivity)fragment.getActivity()).showMessage(String.format(fragment.getString(R.string.remove_failed), exception
					.getLocalizedMessage()));
	}

}
