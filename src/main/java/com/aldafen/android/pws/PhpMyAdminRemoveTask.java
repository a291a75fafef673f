package com.aldafen.android.pws;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

class PhpMyAdminRemoveTask extends AsyncTask<Void, Void, Exception> {
	final PreferencesFragment fragment;
	TitledProgressDialog progressDialog;
	File installDir = new File(Environment.getExternalStorageDirectory().toString()+
					"/pws/phpmyadmin");

	PhpMyAdminRemoveTask(PreferencesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		((MainActivity)fragment.c()).onTaskStarted();

		progressDialog = new TitledProgressDialog(fragment.c());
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
		((MainActivity)fragment.c()).onTaskFinished();

		if (exception == null) {
			if (!installDir.isDirectory())
				installDir.mkdirs();
			((MainActivity)fragment.c()).showMessage(fragment.a(R.string.remove_succeeded));
		} else
			((MainActivity)fragment.c()).showMessage(String.format(fragment.a(R.string.remove_failed), exception
					.getLocalizedMessage()));
	}

}
