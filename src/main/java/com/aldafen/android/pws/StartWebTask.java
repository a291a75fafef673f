/*
 * Starts the web service in the background behind a non-cancellable progress dialog, with the
 * fragment's status polling stopped until the task ends. startWeb stores the Lighttpd port as the
 * web admin port, then starts the service and waits for it. Failures come back as the task result.
 * showStartWebResult turns them into an error message or, on success, opens the log dialog when a
 * log file exists.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

import java.io.File;

class StartWebTask extends AsyncTask<Void, Void, Exception> {
	private TitledProgressDialog progressDialog;
	final WebServerFragment fragment;

	StartWebTask(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	protected Exception startWeb(Void... params) {
		boolean serviceStartTimedOut = false;

		try {
			// A null Lighttpd port or a failed save ends the attempt before startServer is called.
			String lighttpdPort = WebAdminFragment
					.getLighttpdPort(fragment.getActivity().getApplicationContext());

			if (lighttpdPort == null)
				throw new Exception("Invalid Lighttpd configurations");

			if (!WebAdminFragment.saveWebAdminPort(fragment.getActivity().getApplicationContext(), lighttpdPort))
				throw new Exception("Can't write configurations");

			// Codes -1 to -5 map to exceptions; any other return value is treated as started.
			switch (fragment.serviceManager.startServer("WEB")) {
			case -1:
				throw new Exception("No executable found");
			case -2:
				throw new Exception("Invalid service parameter");
			case -3:
				throw new Exception("No server packages found");
			case -4:
				throw new Exception("Can't clear log file");
			case -5:
				throw new Exception("No process created");
			default:
				break;
			}

			/**
			 * Handle the service start-up process.
			 */
			Thread.sleep(2000);

			// If the process is not running after 2 s, the task waits up to five 2 s steps for
			// web.log under the app's data directory; a file that appears in time counts as
			// success.
			if (!fragment.serviceManager.isRunning("WEB")) {
				File logFile = new File(fragment.getActivity()
						.getApplicationInfo().dataDir
						+ "/tmp/web.log");
				int attempt = 0;

				while (!logFile.exists()) {
					Thread.sleep(2000);

					attempt++;

					if (attempt >= 5) {
						serviceStartTimedOut = true;
						break;
					}
				}

				if (serviceStartTimedOut)
					throw new Exception(
							"Starting service is taking longer than usual");
			}
		} catch (Exception e) {
			return e;
		}

		return null;
	}

	protected void showStartWebResult(Exception errorException) {
		progressDialog.dismiss();
		fragment.startStatusTask();

		if (errorException == null) {
			LogDialog logDialog = new LogDialog(fragment.getActivity());

			if (logDialog.isWebLogExists() || logDialog.isDbLogExists()) {
				logDialog.show();
			}
		} else {
			((MainActivity) fragment.getActivity()).showErrorMessage(String
					.format(fragment.getString(R.string.starting_failed), errorException
							.getLocalizedMessage()));
		}
	}

	@Override
	protected Exception doInBackground(Void... args) {
		return startWeb(args);
	}

	@Override
	protected void onPostExecute(Exception errorException) {
		showStartWebResult(errorException);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new TitledProgressDialog(fragment.getActivity());
		progressDialog.setTitleResource(R.string.please_wait)
				.setMessageResource(R.string.starting).setCancelable(false);
		progressDialog.show();
		fragment.stopStatusTask();
	}

}
