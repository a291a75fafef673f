/*
 * Dialog that shows the web and database server logs kept in dataDir/tmp as read-only text. The
 * constructor only records whether each file exists and is non-empty, and callers can ask through
 * isWebLogExists and isDbLogExists before showing it. onCreate then reveals each present section,
 * reads its file line by line with tabs widened to four spaces, and shows the divider only when
 * both logs are present.
 */
package com.aldafen.android.pws;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class LogDialog extends Dialog {

	private boolean webLogExists=false;
	private boolean dbLogExists=false;
	private File webLogFile;
	private File dbLogFile;
	
	public LogDialog(Context context) {
		super(context,R.style.Aldafen_Dialog);		
		
		this.webLogFile=new File(context.getApplicationInfo().dataDir+"/tmp/web.log");
		this.dbLogFile=new File(context.getApplicationInfo().dataDir+"/tmp/db.log");
		
		// Checked once at construction, so a log written later is not shown by this instance; a
		// zero-length file counts as absent and its section stays hidden.
		if(this.webLogFile.exists() && this.webLogFile.length()>0)
			this.webLogExists=true;
		
		if(this.dbLogFile.exists() && this.dbLogFile.length()>0)
			this.dbLogExists=true;		
	}
	
	public boolean isWebLogExists() {
		return this.webLogExists;
	}
	
	public boolean isDbLogExists() {
		return this.dbLogExists;		
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.console_msg);
        setCancelable(true);
        LinearLayout webLayout=(LinearLayout)findViewById(R.id.web);
        LinearLayout dbLayout=(LinearLayout)findViewById(R.id.db);
        EditText webMsg=(EditText)findViewById(R.id.web_msg);
        EditText dbMsg=(EditText)findViewById(R.id.db_msg);
        View divider=findViewById(R.id.divider);
        BufferedReader br;
        String line;
        String displayText="";
        
        if(this.webLogExists) {        	
        	// The layout is made visible before reading, so a read error, which is swallowed,
        	// leaves an empty but visible section.
        	try {
        		webLayout.setVisibility(View.VISIBLE);
        		br=new BufferedReader(new FileReader(this.webLogFile));	        	
        		while((line=br.readLine())!=null) {
        			displayText+=line.replaceAll("\t","    ")+"\n";
        		}
        		br.close();
        		webMsg.setText(displayText.trim());
        		// With no key listener the text cannot be typed into.
        		webMsg.setKeyListener(null);
        		if(this.dbLogExists) {
        			divider.setVisibility(View.VISIBLE);
        		}
        	} catch(Exception ex) {
        	}        	
        }
        
        if(this.dbLogExists) {
        	try {
        		dbLayout.setVisibility(View.VISIBLE);
        		// Reset so the database text does not start with the web log built up above.
        		displayText="";
        		br=new BufferedReader(new FileReader(this.dbLogFile));
        		while((line=br.readLine())!=null) {
        			displayText+=line.replaceAll("\t","    ")+"\n";
        		}	        
        		br.close();
        		dbMsg.setText(displayText.trim());
        		dbMsg.setKeyListener(null);
        	} catch(Exception ex) {
        	}
        }
	}
}
