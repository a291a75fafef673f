/*
 * Stops the web service in the background behind a non-cancellable progress dialog, with the
 * fragment's status polling stopped until the task ends. stopWeb clears the web admin port, asks
 * the service manager to stop the web server, and waits 2 s. Any exception becomes the task
 * result, which showStopWebResult reports after polling restarts.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

class StopWebTask extends AsyncTask<Void, Void, Exception> {
	private TitledProgressDialog progressDialog;
	final WebServerFragment fragment;

	StopWebTask(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	protected Exception stopWeb(Void... params) {
		try {
			// The port is cleared before the stop request, so it stays cleared even if stopping
			// then fails.
			WebAdminFragment.clearWebAdminPort(fragment.getActivity().getApplicationContext());

			fragment.serviceManager.stopServer("WEB");

			/**
			 * Handle the service stop process.
			 */
			Thread.sleep(2000);
		} catch (Exception e) {
			return e;
		}

		return null;
	}

	protected void showStopWebResult(Exception errorException) {
		progressDialog.dismiss();
		fragment.startStatusTask();

		if (errorException != null) {
			((MainActivity) fragment.getActivity()).showErrorMessage(String
					.format(fragment.getString(R.string.stoping_failed), errorException
							.getLocalizedMessage()));
		}
	}

	@Override
	protected Exception doInBackground(Void... args) {
		return stopWeb(args);
	}

	@Override
	protected void onPostExecute(Exception errorException) {
		showStopWebResult(errorException);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new TitledProgressDialog(fragment.getActivity());
		progressDialog.setTitleResource(R.string.please_wait)
				.setMessageResource(R.string.stoping).setCancelable(false);
		progressDialog.show();
		fragment.stopStatusTask();
	}

}
