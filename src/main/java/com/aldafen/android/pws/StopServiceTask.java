/*
 * Stops both servers in the background. onPreExecute shows a blocking dialog and pauses
 * HomeFragment polling. stopServices clears the saved web admin port, kills the web and DB
 * processes found in a fresh snapshot, then waits 2 seconds. Any failure is returned so
 * onPostExecute can dismiss the dialog, restart polling and report the error.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;

import java.util.Map;
import java.util.Set;

class StopServiceTask extends AsyncTask
{
	final HomeFragment panel;
	
	private Map processes;
	
	private TitledProgressDialog progressDialog;
	
	StopServiceTask(final HomeFragment panel)
    {
    	super();
    	this.panel = panel;
    }
	
	/**
	 * Returns the first key in the processes snapshot whose value equals the name, or null if
	 * there is none. The snapshot must be taken first.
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
	
	protected Exception stopServices(Void... params)
    {
    	Exception ret = null;
    	
    	try
    	{
	    	// The port is cleared before killing, so the web admin setting goes away even if a
	    	// kill later fails.
	    	WebAdminFragment.clearWebAdminPort(panel.getActivity().getApplicationContext());
	    	
	    	processes = panel.processController.getRunningProcesses();
	    	
	    	panel.processController.killProcess("WEB", findKeyByValue("WEB"));
	    	panel.processController.killProcess("DB", findKeyByValue("DB"));
	    		    	
            // Gives the processes 2 seconds to exit before polling resumes and reads the new
            // state.
            Thread.sleep(2000);
    	}
    	catch(Exception e)
    	{
    		ret = e;
    	}
    	
    	return ret;
    }

    protected void showStopResult(Exception e)
    {
    	progressDialog.dismiss();
    	
    	// Polling restarts whether the stop worked or not, because onPreExecute paused it.
    	panel.startStatusRefresh();

    	if(e != null)
    	{
    		((MainActivity) panel.getActivity()).showErrorMessage(String.format(panel.getString(R.string.stoping_failed), e.getLocalizedMessage()));
    	}
    }

    @Override
    protected Object doInBackground(Object... params)
    {
    	return stopServices();
    }

    @Override
    protected void onPostExecute(Object e)
    {
    	showStopResult((Exception) e);
    }

    @Override
    protected void onPreExecute()
    {
    	progressDialog = new TitledProgressDialog(panel.getActivity());
    	progressDialog.setTitleResource(R.string.please_wait)
    	.setMessageResource(R.string.stoping)
    	.setCancelable(false);
    	
    	progressDialog.show();
    	
    	panel.stopStatusRefresh();
    }
}
