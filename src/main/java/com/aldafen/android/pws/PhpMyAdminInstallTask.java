/*
 * Downloads the phpMyAdmin archive into pws/phpmyadmin on external storage and extracts it. It
 * moves the extracted top folder's contents up into pws/phpmyadmin, then has the fragment fix the
 * phpMyAdmin config. onPreExecute shows a cancelable progress dialog on the UI thread, and the
 * background thread publishes percent and "Installing..." messages to it. finish or onCancelled
 * closes the dialog, ends the activity's task state and reports the result. Errors are returned as
 * the result rather than thrown, so null means success.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class PhpMyAdminInstallTask extends AsyncTask<Boolean, String, Exception> {
	final PreferencesFragment fragment;
	/**
	 * Created in onPreExecute and used by every later callback, including from the background
	 * thread.
	 */
	TitledProgressDialog progressDialog;

	/**
	 * Set on the background thread and read on the UI thread afterwards to choose between update
	 * and install messages.
	 */
	boolean isUpdate = false;

	PhpMyAdminInstallTask(PreferencesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		((MainActivity)fragment.getActivity()).onTaskStarted();

		progressDialog = new TitledProgressDialog(fragment.getActivity());
		progressDialog.setTitleText("phpMyAdmin").setMessageText(
				"Downloading...");
		progressDialog.setOnCancelListener(new CancelDownloadListener(this));
		progressDialog.show();
	}

	@Override
	protected Exception doInBackground(Boolean... option) {
		try {
			boolean isCanceled = false;
			// An update deletes the existing install folder before downloading the new archive.
			if (option[0]) {
				this.isUpdate = true;
				File old = new File(Environment.getExternalStorageDirectory().toString()+
						"/pws/phpmyadmin");
				PackagesFragment.deleteRecursively(old);
			}
			URL url = new URL("https://jaist.dl.sourceforge.net/project/phpmyadmin/phpMyAdmin/4.1.14.1/phpMyAdmin-4.1.14.1-english.zip");
			URLConnection connection = url.openConnection();
			connection.connect();
			// this will be useful to display download percentage
			// might be -1: server did not report the length
			InputStream input = connection.getInputStream();
			int fileLength = connection.getContentLength();

			// download the file
			int progress = 0;
			int percentCopied = 0; // used for file transfers

			File destinationFolder = new File(Environment.getExternalStorageDirectory().toString()+
					"/pws/phpmyadmin");
			File destinationFile = new File(destinationFolder
					+ "/phpMyAdmin-4.1.14.1-english.zip");

			if (!destinationFolder.exists())
				destinationFolder.mkdirs();

			// A leftover archive is deleted and recreated empty so the append-mode stream below
			// starts from zero bytes.
			if (destinationFile.exists())
				destinationFile.delete();
			destinationFile.createNewFile();

			OutputStream output = new FileOutputStream(destinationFolder
					+ "/phpMyAdmin-4.1.14.1-english.zip", true);
			byte data[] = new byte[1024];
			int count = 0;
			// The loop ends when the reported length is reached or read returns -1; with an
			// unknown length only end of stream stops it. Cancellation is checked before every
			// read.
			while ((fileLength < 0 || progress < fileLength) && count !=-1) {
				// download stopped
				if (isCancelled()) {
					isCanceled = true;
					break;
				}
				count = input.read(data);
				if (count > -1) {
					output.write(data, 0, count);
					progress += count;
					// publishing the progress....
					int percent = progress * 100 / fileLength;
					// Example: 3072 of 10240 bytes gives 30; a message is published only when the
					// whole percent rises, so there are at most 100 updates.
					if (percent > percentCopied) {
						percentCopied = percent;
						publishProgress(String.valueOf(percentCopied)
								+ "% Downloading...");
					}
				}
			}

			output.flush();
			output.close();
			input.close();

			// A cancelled download keeps its partial archive; AsyncTask then calls onCancelled
			// instead of onPostExecute.
			if (isCanceled)
				return null;

			// From here on the dialog cannot be cancelled, so extraction and the moves run to the
			// end.
			progressDialog.setCancelable(false);

			publishProgress("Installing...");

			ZipExtractor extractor = new ZipExtractor(fragment.getActivity(), null, Environment.getExternalStorageDirectory().toString()+
					"/pws/phpmyadmin");
			extractor.setZipPath(Environment.getExternalStorageDirectory().toString()+
					"/pws/phpmyadmin/" + "phpMyAdmin-4.1.14.1-english" + ".zip");
			extractor.extract();
			// The archive is removed only after extraction has returned without an exception.
			destinationFile.delete();

			// moving extracted files to sdcard
			String srcRoot = Environment.getExternalStorageDirectory()
					.toString() + "/pws/phpmyadmin/" + "phpMyAdmin-4.1.14.1-english";
			File srcFolder = new File(srcRoot);
			// If the extracted folder is missing, list() returns null, and the resulting exception
			// is reported as an install or update failure.
			for (String name : srcFolder.list()) {
				File source = new File(srcRoot+"/"+name);
				PreferencesFragment.moveRecursively(source,
						Environment.getExternalStorageDirectory().toString()+"/pws/phpmyadmin/");
			}
			new File(srcRoot).delete();
			
			// Fixing the config runs last, once the files are in their final place.
			fragment.fixPhpMyAdminConfig();
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Exception exception) {
		finish(exception);
	}

	/**
	 * Reports the cancellation using the update or install failure string with "Download
	 * Cancelled" as its detail.
	 */
	@Override
	protected void onCancelled() {
		progressDialog.dismiss();

		((MainActivity)fragment.getActivity()).onTaskFinished();
		((MainActivity)fragment.getActivity()).showMessage(String.format(fragment.getString(isUpdate ? R.string.update_failed
				: R.string.install_failed), "Download Cancelled"));
	}

	@Override
	protected void onProgressUpdate(String... messages) {
		showProgress(messages);
	}

	/**
	 * Runs on the UI thread and always closes the dialog and ends the task state before showing
	 * the success or failure message.
	 */
	protected void finish(Exception exception) {
		progressDialog.dismiss();

		((MainActivity)fragment.getActivity()).onTaskFinished();
		if (exception == null)
			((MainActivity)fragment.getActivity()).showMessage(fragment.getString(isUpdate ? R.string.update_succeeded
					: R.string.install_succeeded));
		else
			((MainActivity)fragment.getActivity()).showMessage(String.format(fragment.getString(isUpdate ? R.string.update_failed
					: R.string.install_failed), exception.getLocalizedMessage()));
	}

	protected void showProgress(String... messages) {
		progressDialog.showMessage(messages[0]);
	}
}
