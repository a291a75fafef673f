/*
 * Cancels the phpMyAdmin download task when its progress dialog is cancelled, passing true so the
 * background thread is interrupted.
 */
package com.aldafen.android.pws;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnCancelListener {

	  final PhpMyAdminInstallTask task;
	  
	  CancelDownloadListener(PhpMyAdminInstallTask task) {
	    this.task = task;
	  }
	  
	  @Override
	  public void onCancel(DialogInterface dialog) {
	    task.cancel(true);
	  }

	}
