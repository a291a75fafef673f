/*
 * Restarts the web service in the background behind a non-cancellable progress dialog.
 * onPreExecute shows the dialog and stops the fragment's status polling. restartService saves the
 * web admin port, stops and starts the service, and returns any failure as a value. onPostExecute
 * then dismisses the dialog, restarts polling and reports the error.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

import java.io.File;

class RestartWebTask extends AsyncTask<Void, Void, Exception> {
	private TitledProgressDialog progressDialog;
	final WebServerFragment fragment;

	RestartWebTask(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	protected Exception restartService(Void... params) {
		boolean serviceStartTimedOut = false;

		try {
			// The Lighttpd port is read and saved as the web admin port first; a null port or a
			// failed save aborts before the service is touched.
			String lighttpdPort = WebAdminFragment
					.getLighttpdPort(fragment.getActivity().getApplicationContext());

			if (lighttpdPort == null)
				throw new Exception("Invalid Lighttpd configurations");

			if (!WebAdminFragment.saveWebAdminPort(fragment.getActivity().getApplicationContext(), lighttpdPort))
				throw new Exception("Can't write configurations");

			fragment.serviceManager.stopServer("WEB");

			/**
			 * Handle the service stop process.
			 */
			Thread.sleep(2000);

			// Codes -1 to -5 from startServer become exceptions with a matching message; any other
			// value counts as success.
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

			// If the process is not seen after 2 s, the task waits for web.log in 2 s steps. After
			// the fifth step (about 12 s in all) it reports a slow restart. A log file that
			// appears earlier counts as success.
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
							"Restarting service is taking longer than usual");
			}
		} catch (Exception e) {
			// Errors are returned rather than thrown, so onPostExecute can show them on the UI
			// thread.
			return e;
		}

		return null;
	}

	protected void showRestartResult(Exception errorException) {
		progressDialog.dismiss();
		fragment.startStatusTask();

		if (errorException != null) {
			((MainActivity) fragment.getActivity()).showErrorMessage(String
					.format(fragment.getString(R.string.restarting_failed), errorException
							.getLocalizedMessage()));
		}
	}

	@Override
	protected Exception doInBackground(Void... args) {
		return restartService(args);
	}

	@Override
	protected void onPostExecute(Exception errorException) {
		showRestartResult(errorException);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new TitledProgressDialog(fragment.getActivity());
		progressDialog.setTitleResource(R.string.please_wait)
				.setMessageResource(R.string.restarting).setCancelable(false);
		progressDialog.show();
		fragment.stopStatusTask();
	}

}
