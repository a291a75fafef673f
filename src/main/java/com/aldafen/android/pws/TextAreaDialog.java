/*
 * Shows a full-screen styled dialog with a title, an editable configuration text and two buttons.
 * The setters must run before the dialog is first shown, since onCreate copies the title, text and
 * positive listener into the layout. The negative button dismisses the dialog.
 */
package com.aldafen.android.pws;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TextAreaDialog extends Dialog {
	private String title;
	private String config;
	
	private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener = new TextAreaDismissListener(this);
	
	public TextAreaDialog(Context context) {
		super(context, R.style.Aldafen_Dialog_Fullscreen);
	}
	
	public TextAreaDialog setDialogTitle(String title) {
		this.title = title;
		return this;
	}
	
	/**
	 * Reads the edit field directly, so it returns the user's edits only after onCreate has set
	 * the content view.
	 */
	public String getConfigText() {
		return ((EditText) findViewById(R.id.config)).getText().toString();
	}
	
	public TextAreaDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }
	
	public TextAreaDialog setConfigText(String text) {
		this.config = text;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_textarea);
		
		((TextView) findViewById(R.id.title)).setText(this.title);
		((EditText) findViewById(R.id.config)).setText(this.config);
		
        ((Button) findViewById(R.id.positive)).setOnClickListener(this.positiveListener);
        ((Button) findViewById(R.id.negative)).setOnClickListener(this.negativeListener);
	}
}
