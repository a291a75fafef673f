/*
 * Starts the database service in the background behind a non-cancellable progress dialog and
 * pauses the database page's status refresh meanwhile. startDatabase returns any failure as a
 * value. showStartDbResult then dismisses the dialog, resumes the refresh, and either opens the
 * log dialog or shows the error.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

import java.io.File;

class StartDbTask extends AsyncTask<Void, Void, Exception> {
	private TitledProgressDialog progressDialog;
	final DbServerFragment fragment;

	StartDbTask(DbServerFragment dbServerFragment) {
		this.fragment = dbServerFragment;
	}

	protected Exception startDatabase(Void... params) {
		boolean serviceStartTimedOut = false;

		try {
			// Codes -1 to -5 become exceptions with a fixed message; other values count as
			// success.
			switch (fragment.serviceManager.startServer("DB")) {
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
			 * Handle the database service start-up process.
			 */
			Thread.sleep(2000);

			// When the process is not seen after 2 s, the task checks for db.log every 2 s, for up
			// to five tries, before returning a timeout error.
			if (!fragment.serviceManager.isRunning("DB")) {
				File logFile = new File(fragment.getActivity()
						.getApplicationInfo().dataDir
						+ "/tmp/db.log");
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

	protected void showStartDbResult(Exception errorException) {
		progressDialog.dismiss();
		fragment.startStatusRefresh();

		if (errorException == null) {
			LogDialog logDialog = new LogDialog(fragment.getActivity());

			// The log dialog opens only when a web or database log file exists.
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
		return startDatabase(args);
	}

	@Override
	protected void onPostExecute(Exception errorException) {
		showStartDbResult(errorException);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new TitledProgressDialog(fragment.getActivity());
		progressDialog.setTitleResource(R.string.please_wait)
				.setMessageResource(R.string.starting).setCancelable(false);
		progressDialog.show();
		fragment.stopStatusRefresh();
	}

}
