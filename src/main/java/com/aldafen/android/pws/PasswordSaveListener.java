/*
 * Overwrites the .auth file in the app's data directory with one admin:<input> line, the format
 * LoadWebAdminTask splits on the colon. It then reports the result through MainActivity and closes
 * the dialog.
 */
package com.aldafen.android.pws;

import android.view.View;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * Writes the "admin" credentials with the entered password to the .auth file.
 */
class PasswordSaveListener implements View.OnClickListener {
	final PasswordClickListener	passwordClickListener;
	private final EditTextDialog	dialog;

	PasswordSaveListener(PasswordClickListener passwordClickListener, EditTextDialog dialog) {
		this.passwordClickListener = passwordClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try{
			File authFile = new File(passwordClickListener.fragment.getActivity().getApplicationInfo().dataDir + "/.auth");
			if (!authFile.exists()){
				authFile.createNewFile();
			}
			
			// FileWriter without append truncates the file, so the previous login is replaced
			// rather than added to.
			FileWriter fw = new FileWriter(authFile.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write("admin:" + dialog.getInputText());
			bw.close();			
			
			((MainActivity) passwordClickListener.fragment.getActivity()).showMessage(passwordClickListener.fragment.getString(R.string.save_succeeded));
		} catch (Exception e) {
			((MainActivity) passwordClickListener.fragment.getActivity()).showMessage(passwordClickListener.fragment.getString(R.string.save_failed));
		}		
		// Any failure, including the create or the write, shows save_failed; the dialog is
		// dismissed in both cases.
		dialog.dismiss();
	}
}
