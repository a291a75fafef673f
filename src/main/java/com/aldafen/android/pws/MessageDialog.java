/*
 * A chainable builder over Dialog: the setters only store the title, message, gravity and button
 * texts and listeners, and onCreate copies them into the dialog layout. onCreate runs when the
 * dialog is first created, so every setter call must come before show(), because later calls never
 * reach the views.
 */
package com.aldafen.android.pws;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/*
 * Message dialog with a title, a message and up to two buttons.
 */
public class MessageDialog extends Dialog {		
	private String title, message, positiveText;
	private String negativeText = null;
	private View.OnClickListener positiveListener, negativeListener = null;
	/**
	 * -1000 marks gravity as unset, so onCreate leaves the message gravity as the layout defines
	 * it.
	 */
	private int gravity = -1000;
    
    public MessageDialog(Context context) {
        super(context, R.style.Aldafen_Dialog);
    }
    
    public MessageDialog setGravity(int value) {
    	gravity = value;
        return this;
    }
    
    public MessageDialog setTitleText(String value) {
    	title = value;
        return this;
    }
    
    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
    	positiveText = text;
    	positiveListener = listener;
        return this;
    }
    
    public MessageDialog setMessage(String value) {
    	message = value;
        return this;
    }

    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
    	negativeText = text;
    	negativeListener = listener;
        return this;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {    	        
        super.onCreate(savedInstanceState);                
        setContentView(R.layout.dialog);
        TextView titleText = (TextView) findViewById(R.id.title);
        TextView messageText = (TextView) findViewById(R.id.message);
        Button positiveBtn = (Button) findViewById(R.id.positive);
        Button negativeBtn = (Button) findViewById(R.id.negative);
        
        titleText.setText(title);        
        messageText.setText(message);       
        if(gravity != -1000) messageText.setGravity(gravity);
        
        // The positive button is never hidden; without setPositiveButton it gets null text and no
        // listener.
        positiveBtn.setText(positiveText);
        positiveBtn.setOnClickListener(positiveListener);
        
        // The negative button is hidden only when neither its text nor its listener was set;
        // giving either one shows it.
        if(negativeText == null && negativeListener == null){        	
        	negativeBtn.setVisibility(View.GONE);
        } else {
        	negativeBtn.setText(negativeText);
        	negativeBtn.setOnClickListener(negativeListener);
        }
    }
}
