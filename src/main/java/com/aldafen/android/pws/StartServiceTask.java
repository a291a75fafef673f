/*
 * Starts the web and database servers in the background. onPreExecute shows a blocking dialog and
 * stops HomeFragment polling. startServices validates and saves the port, starts web then DB, and
 * waits for a log file if either is not running 2 seconds later. Failures are returned as an
 * Exception, and onPostExecute dismisses the dialog, restarts polling, then shows either a log
 * dialog or an error message.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

import java.io.File;
import java.util.Map;

class StartServiceTask extends AsyncTask
{
	final HomeFragment panel;
	
	private TitledProgressDialog progressDialog;
	
	StartServiceTask(final HomeFragment panel)
    {
    	super();
    	this.panel = panel;
    }
	
	protected Exception startServices(Void... params)
    {
    	Exception ret = null;
    	
    	try
    	{
	    	// A null port aborts with the configuration error. Otherwise the port is saved for the
	    	// web admin screen, and a failed save also aborts.
	    	String lighttpdPort = WebAdminFragment.getLighttpdPort(panel.getActivity().getApplicationContext());
	    	
		    if(lighttpdPort == null)
		    {
		    	throw new Exception("Invalid Lighttpd configurations");
		    }
		    else if(!WebAdminFragment.saveWebAdminPort(panel.getActivity().getApplicationContext(), lighttpdPort))
		    {
		    	throw new Exception("Can't write configurations");
		    }
		    else 
		    {
	            // Codes -1 to -5 map to messages and abort the start. Any other value is success,
	            // and only then is DB started.
	            int status = panel.processController.startServer("WEB");
	            
	            switch(status)
	            {
	            	case -5:
	            	{
	            		throw new Exception("No process created");
	            	}
	            	case -4:
	            	{
	            		throw new Exception("Can't clear log file");
	            	}
	            	case -3:
	            	{
	            		throw new Exception("No server packages found");
	            	}
	            	case -2:
	            	{
	            		throw new Exception("Invalid service parameter");
	            	}
	            	case -1:
	            	{
	            		throw new Exception("No executable found");
	            	}
	            }
	            
	            // The same status variable is reused for the DB result, with the same code
	            // mapping.
	            status = panel.processController.startServer("DB");
	            
	            switch(status)
	            {
	            	case -5:
	            	{
	            		throw new Exception("No process created");
	            	}
	            	case -4:
	            	{
	            		throw new Exception("Can't clear log file");
	            	}
	            	case -3:
	            	{
	            		throw new Exception("No server packages found");
	            	}
	            	case -2:
	            	{
	            		throw new Exception("Invalid service parameter");
	            	}
	            	case -1:
	            	{
	            		throw new Exception("No executable found");
	            	}
	            }
		    	
	            // Gives both servers 2 seconds before the running-process snapshot is checked.
	            Thread.sleep(2000);
	            Map processes = panel.processController.getRunningProcesses();
	            
	            if(!processes.containsValue("WEB") || !processes.containsValue("DB"))
	            {
	            	// Wait for either server to create its log file
			    	File webLogFile = new File(panel.getActivity().getApplicationInfo().dataDir + "/tmp" + "/web.log");
			    	File dbLogFile = new File(panel.getActivity().getApplicationInfo().dataDir + "/tmp" + "/db.log");
	    	
			    	int attempt = 0;
			    	boolean isTimeout = false;
			    	
			    	// Either log file existing ends the wait. After five 2-second sleeps without
			    	// one, the start is reported as too slow.
			    	while(!webLogFile.exists() && !dbLogFile.exists())
			    	{
			    		Thread.sleep(2000);
			    		attempt++;
			    		
			    		if(attempt == 5)
			    		{
			    			isTimeout = true;
			    			break;
			    		}
			    	}
			    	
			    	if(isTimeout)
			    	{
		            	throw new Exception("Starting service is taking longer than usual");
			    	}
	            }
		    }
    	}
    	catch(Exception e)
    	{
    		// Any exception, including an interrupted sleep, becomes the return value.
    		ret = e;
    	}
    	
    	return ret;
    }

    protected void showStartResult(Exception e)
    {
    	progressDialog.dismiss();
    	
    	panel.startStatusRefresh();

    	// On success, the log dialog opens only when a web or DB log file exists. On failure, the
    	// error text is placed into the starting_failed string.
    	if(e == null)
    	{
    		LogDialog logDialog = new LogDialog(panel.getActivity());
    	
    		if(logDialog.isWebLogExists() || logDialog.isDbLogExists())
    		{
    			logDialog.show();
    		}
    	}
    	else 
    	{
    		((MainActivity) panel.getActivity()).showErrorMessage(String.format(panel.getString(R.string.starting_failed), e.getLocalizedMessage()));
    	}
    }

    @Override
    protected Object doInBackground(Object... params)
    {
    	return startServices();
    }

    @Override
    protected void onPostExecute(Object e)
    {
    	showStartResult((Exception) e);
    }

    @Override
    protected void onPreExecute()
    {    	
    	progressDialog = new TitledProgressDialog(panel.getActivity());
    	progressDialog.setTitleResource(R.string.please_wait)
    	.setMessageResource(R.string.starting)
    	.setCancelable(false);
    	
    	progressDialog.show();
    	
    	// Status polling is paused during the start, and showStartResult turns it back on.
    	panel.stopStatusRefresh();
    }
}
