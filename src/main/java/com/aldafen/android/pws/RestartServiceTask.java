/*
 * Restarts both the web and database servers in the background. onPreExecute shows a blocking
 * dialog and pauses polling on the HomeFragment. restartServices checks the port setting, saves
 * it, kills both processes found in a snapshot of running processes, starts web then DB, and waits
 * for a log file if either is missing afterwards. Every failure is returned, not thrown, so
 * onPostExecute can dismiss the dialog, restart polling and show the error text on the UI thread.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

import java.io.File;
import java.util.Map;
import java.util.Set;

class RestartServiceTask extends AsyncTask
{
	final HomeFragment panel;
	
	private Map processes;
	
	private TitledProgressDialog progressDialog;

    RestartServiceTask(final HomeFragment panel)
    {
    	super();
    	this.panel = panel;
    }

    /**
     * Reverse lookup in the processes snapshot: returns the first key whose value equals the given
     * name, or null when nothing matches. Entries are treated as String pairs, and processes must
     * be filled before the call.
     */
    private String findKeyByValue(String value) 
    {
        for (Map.Entry<String, String> entry : ((Set<Map.Entry<String, String>>) processes.entrySet())) 
        {
            if (entry.getValue().equals(value)) 
            {
                return entry.getKey();
            }
        }
        return null;
    }

    protected Exception restartServices(Void... params)
    {
    	Exception ret = null;
    	
    	try
    	{
	    	// A null port stops the restart before anything is killed. The port is then saved for
	    	// the web admin screen, and a failed save also aborts.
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
		    	// The snapshot is taken before killing so findKeyByValue can find the key of each
		    	// running server. A server that is not running yields a null key.
		    	processes = panel.processController.getRunningProcesses();
		    	
		    	panel.processController.killProcess("WEB", findKeyByValue("WEB"));
		    	panel.processController.killProcess("DB", findKeyByValue("DB"));
		    	
	            // Gives both killed processes 2 seconds to exit before they are started again.
	            Thread.sleep(2000);
	            
	            // Each start result goes through the same code mapping: -1 to -5 throw, and
	            // anything else is success. A web failure means DB is never started.
	            int webStatus = panel.processController.startServer("WEB");
	            
	            switch(webStatus)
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
	            
	            int dbStatus = panel.processController.startServer("DB");
	            
	            switch(dbStatus)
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
	            // A fresh snapshot replaces the pre-kill one to check which servers came back up.
	            processes = panel.processController.getRunningProcesses();
	            
	            if(!processes.containsValue("WEB") || !processes.containsValue("DB"))
	            {
	            	// Wait for either server to create its log file
			    	File webLogFile = new File(panel.getActivity().getApplicationInfo().dataDir + "/tmp" + "/web.log");
			    	File dbLogFile = new File(panel.getActivity().getApplicationInfo().dataDir + "/tmp" + "/db.log");
	    	
			    	int attempt = 0;
			    	boolean isTimeout = false;
			    	
			    	// The wait ends as soon as either log exists, so one server's log is enough
			    	// even if the other server is absent. Five 2-second sleeps bound it to about
			    	// 10 seconds.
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
		            	throw new Exception("Restarting service is taking longer than usual");
			    	}
	            }
		    }
    	}
    	catch(Exception e)
    	{
    		// Any exception, including an interrupted sleep, becomes the result for onPostExecute.
    		ret = e;
    	}
    	
    	return ret;
    }

    protected void showRestartResult(Exception e)
    {
    	progressDialog.dismiss();
    	
    	// Polling resumes in every outcome, because onPreExecute stopped it.
    	panel.startStatusRefresh();

    	if(e != null)
    	{
    		((MainActivity) panel.getActivity()).showErrorMessage(String.format(panel.getString(R.string.restarting_failed), e.getLocalizedMessage()));
    	}
    }

    @Override
    protected Object doInBackground(Object... params)
    {
    	return restartServices();
    }

    @Override
    protected void onPostExecute(Object e)
    {
    	showRestartResult((Exception) e);
    }

    @Override
    protected void onPreExecute()
    {
    	progressDialog = new TitledProgressDialog(panel.getActivity());
    	progressDialog.setTitleResource(R.string.please_wait)
    	.setMessageResource(R.string.restarting)
    	.setCancelable(false);
    	
    	progressDialog.show();
    	
    	// Pausing the status poller keeps it from reporting the servers while they are being
    	// killed and started.
    	panel.stopStatusRefresh();
    }
}
