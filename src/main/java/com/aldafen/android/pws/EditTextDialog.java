/*
 * Shows a styled dialog with a title, one editable text field and two buttons. Callers chain the
 * setters before the dialog is first shown, because onCreate copies the stored title, text, input
 * type and positive listener into the layout. The negative button always dismisses the dialog.
 */
package com.aldafen.android.pws;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextDialog extends Dialog {
	private String title;
	private String text;
	/**
	 * 0 keeps the input type set in the layout; any other value replaces it in onCreate.
	 */
	private int inputType = 0;
	
	private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener = new DialogDismissListener2(this);
	
	public EditTextDialog(Context context) {
		super(context, R.style.Aldafen_Dialog);
	}
	
	public EditTextDialog setDialogTitle(String title) {
		this.title = title;
		return this;
	}
	
	/**
	 * Reads the field live, so it works only after onCreate has set the content view.
	 */
	public String getInputText() {
		return ((EditText) findViewById(R.id.edittext)).getText().toString();
	}
	
	public EditTextDialog setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }
	
	public EditTextDialog setText(String text) {
		this.text = text;
		return this;
	}
	
	public EditTextDialog setInputType(int inputType) {
		this.inputType = inputType;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_edittext);
		
		((TextView) findViewById(R.id.title)).setText(this.title);
		((EditText) findViewById(R.id.edittext)).setText(this.text);

		if(this.inputType != 0) {
			((EditText) findViewById(R.id.edittext)).setInputType(this.inputType);
		}
		
        ((Button) findViewById(R.id.positive)).setOnClickListener(this.positiveListener);
        ((Button) findViewById(R.id.negative)).setOnClickListener(this.negativeListener);
	}
}
