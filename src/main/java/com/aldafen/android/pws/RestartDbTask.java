/*
 * Restarts the database server off the UI thread. onPreExecute shows a non-cancelable dialog and
 * pauses status polling. restartDb stops the server, waits, starts it, then waits for its log if
 * it is not yet running, and returns any failure as an Exception instead of throwing it.
 * onPostExecute dismisses the dialog, resumes polling and shows an error message when the result
 * is not null.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

import java.io.File;

class RestartDbTask extends AsyncTask
{
	final DbServerFragment fragment;
		
	private TitledProgressDialog progressDialog;

    RestartDbTask(final DbServerFragment fragment)
    {
    	super();
    	this.fragment = fragment;
    }

    protected Exception restartDb(Void... params)
    {
    	Exception ret = null;
    	
    	try
    	{
	    	fragment.serviceManager.stopServer("DB");
		    	
            // The 2-second pause gives the stopped server time to exit before the start.
            Thread.sleep(2000);
	            
            int status = fragment.serviceManager.startServer("DB");
	            
            // Only codes -1 to -5 count as failures, each mapped to a message. Any other value,
            // zero or positive, falls through as success.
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
	      	   
            Thread.sleep(2000);
            
            // If the server is not reported running yet, poll every 2 seconds for db.log in the
            // app's tmp folder. The file is checked before each of five sleeps, so it must appear
            // within about 8 seconds, or the wait ends after about 10 seconds with a timeout.
            if(!fragment.serviceManager.isRunning("DB"))
            {
            	// Wait for the database server to create its log file
		    	File dbLogFile = new File(fragment.getActivity().getApplicationInfo().dataDir + "/tmp" + "/db.log");
    	
		    	int attempt = 0;
		    	boolean isTimeout = false;
		    	
		    	while(!dbLogFile.exists())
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
	            	throw new Exception("Restarting service is taking longer than usual");
		    	}
	        }
    	}
    	catch(Exception e)
    	{
    		// Any exception, including an interrupted sleep, becomes the return value so the UI
    		// thread can report it.
    		ret = e;
    	}
    	
    	return ret;
    }

    protected void showRestartDbResult(Exception e)
    {
    	progressDialog.dismiss();
    	
    	// Polling resumes whether the restart worked or not, because onPreExecute stopped it.
    	fragment.startStatusRefresh();

    	if(e != null)
    	{
    		((MainActivity) fragment.getActivity()).showErrorMessage(String.format(fragment.getString(R.string.restarting_failed), e.getLocalizedMessage()));
    	}
    }

    @Override
    protected Object doInBackground(Object... params)
    {
    	return restartDb();
    }

    @Override
    protected void onPostExecute(Object e)
    {
    	showRestartDbResult((Exception) e);
    }

    @Override
    protected void onPreExecute()
    {
    	progressDialog = new TitledProgressDialog(fragment.getActivity());
    	progressDialog.setTitleResource(R.string.please_wait)
    	.setMessageResource(R.string.restarting)
    	.setCancelable(false);
    	
    	progressDialog.show();
    	
    	// Stopping the status poller keeps it from updating the screen while the server is down.
    	// showRestartDbResult starts it again.
    	fragment.stopStatusRefresh();
    }
}
