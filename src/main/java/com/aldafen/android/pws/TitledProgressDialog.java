/*
 * Shows a ProgressDialog with its own layout, title and message. The setters store the title and
 * message, and onCreate applies them; showMessage changes the displayed message afterwards.
 */
package com.aldafen.android.pws;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class TitledProgressDialog extends ProgressDialog {
	private String title;
	private String message;
	private Context context;
		
	public TitledProgressDialog(Context context) {
		super(context, R.style.Aldafen_Dialog);
		this.context = context;
	}
	
	public TitledProgressDialog setTitleResource(int resId) {
		this.title = context.getString(resId);
		return this;
	}
	
	/**
	 * The CharSequence is cast to String, so any other CharSequence type throws
	 * ClassCastException.
	 */
	public TitledProgressDialog setTitleText(CharSequence text) {
		this.title = (String) text;
		return this;
	}
	
	public TitledProgressDialog setMessageResource(int resId) {
		this.message = context.getString(resId);
		return this;
	}
	
	public TitledProgressDialog setMessageText(CharSequence text) {
		this.message = (String) text;
		return this;
	}
	
	/**
	 * Writes to the view directly, so it works only after onCreate has set the content view.
	 */
	public TitledProgressDialog showMessage(CharSequence text) {
		((TextView) findViewById(R.id.message)).setText(text);
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressdialog);
				
		((TextView) findViewById(R.id.title)).setText(this.title);
		((TextView) findViewById(R.id.message)).setText(this.message);
	}
}
