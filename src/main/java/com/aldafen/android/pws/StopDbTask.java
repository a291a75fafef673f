/*
 * Stops the database service in the background while a non-cancellable progress dialog is shown
 * and the database page's refresh is paused. stopDatabase returns any exception instead of
 * throwing it. showStopDbResult dismisses the dialog, resumes the refresh, and shows an error only
 * when one was returned.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

class StopDbTask extends AsyncTask<Void, Void, Exception> {
	private TitledProgressDialog progressDialog;
	final DbServerFragment fragment;

	StopDbTask(DbServerFragment dbServerFragment) {
		this.fragment = dbServerFragment;
	}

	protected Exception stopDatabase(Void... params) {
		try {
			// The stop result is not checked; a 2 s pause follows the request before the refresh
			// resumes.
			fragment.serviceManager.stopServer("DB");

			/**
			 * Handle the database service stop process.
			 */
			Thread.sleep(2000);
		} catch (Exception e) {
			return e;
		}

		return null;
	}

	protected void showStopDbResult(Exception errorException) {
		progressDialog.dismiss();
		fragment.startStatusRefresh();

		if (errorException != null) {
			((MainActivity) fragment.getActivity()).showErrorMessage(String
					.format(fragment.getString(R.string.stoping_failed), errorException
							.getLocalizedMessage()));
		}
	}

	@Override
	protected Exception doInBackground(Void... args) {
		return stopDatabase(args);
	}

	@Override
	protected void onPostExecute(Exception errorException) {
		showStopDbResult(errorException);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new TitledProgressDialog(fragment.getActivity());
		progressDialog.setTitleResource(R.string.please_wait)
				.setMessageResource(R.string.stoping).setCancelable(false);
		progressDialog.show();
		fragment.stopStatusRefresh();
	}

}
