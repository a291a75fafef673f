/*
 * Polls server status in the background and paints it on the HomeFragment. onPreExecute looks up
 * the text views once. pollStatus loops while the panel's running flag is set and the task is not
 * cancelled, saving a process snapshot and web stats in fields, then calls publishProgress.
 * onProgressUpdate runs updateViews on the UI thread, which reads those fields to fill the CPU,
 * memory, address, port and stats views and to switch the action buttons between the running and
 * stopped layouts. Any exception while updating switches every view to unknown.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

class StatusUpdateTask extends AsyncTask
{
	final HomeFragment panel;
	
	/**
	 * Latest running-process map, written by the background loop and read by updateViews.
	 */
	private Map processes;
	/**
	 * Refreshed only on passes where WEB is running, so it keeps the values from the last such
	 * pass and is null before the first.
	 */
	private Map<String, String> webStats;
	
	private TextView cpuUsage;
	private TextView memoryUsage;
	
	private TextView webStatus;
	private TextView webIp;
	private TextView webPort;
	private TextView webProcesses;
	
	private TextView webUptime;
    private TextView webCurrentConnections;
    private TextView webTotalConnections;
    private TextView webTraffic;
    
    private TextView dbStatus;
    private TextView dbIp;
    private TextView dbPort;
    
    private TextView publicIpView;
	
	StatusUpdateTask(final HomeFragment panel)
    {
    	super();
    	this.panel = panel;
    }
    
	protected Void pollStatus(Void... params)
	{
        try
        {
            // Initial 2-second delay before the first poll. An interruption is ignored.
            Thread.sleep(2000);
        }
        catch (Exception e)
        {
            
        }
        
        // Each pass takes a snapshot, fetches web stats only if WEB is present, publishes, then
        // sleeps for the refresh_interval setting read as milliseconds.
        while(panel.running && !this.isCancelled())
        {
        	processes = panel.processController.getRunningProcesses();
        	
        	if(processes.containsValue("WEB"))
        	{
        		webStats = panel.processController.getServerStatus();
        	}
        	
        	// publishProgress hands control to onProgressUpdate on the UI thread, which reads the
        	// fields just set.
        	publishProgress(new Void[0]);
        	try
            {
        		Thread.sleep(Integer.parseInt(panel.serverSettings.getString("refresh_interval")));
            }
            catch (Exception e)
            {
                
            }
        }
		
		return null;
	}
    
    protected void updateViews(Void... params)
    {
    	try 
    	{
			// CPU usage is shown with two decimals, so 12.345 becomes "12.35%". Memory is shown in
			// whole MB.
			cpuUsage.setText(String.format("%.2f", SystemUtils.readCpuUsage(true)).concat("%"));
	    	memoryUsage.setText(String.valueOf(SystemUtils.getAvailableMemoryMb(panel.getActivity().getApplicationContext())).concat("MB"));
	    	
	    	String ip = "";
	    	boolean mobileIpDetected = false;
	    	
	    	if(processes.containsValue("WEB")||processes.containsValue("DB")) 
	    	{
	    		Map<String, String> ipAddrs = panel.processController.getNetworkAddresses();
	    		
	    		// Addresses on rmnet interfaces are marked with "*"
	    		for(Map.Entry<String,String> entry : ipAddrs.entrySet())
	    		{
	    			ip = ip.concat(entry.getValue()).concat(entry.getKey().startsWith("rmnet")?"*":"").concat(", ");
	    			
	    			if(entry.getKey().startsWith("rmnet"))
	    			{
	    				mobileIpDetected = true;
	    			}
	    		}
	    	}
	    	
	    	if(processes.containsValue("WEB"))
	    	{
	    		// One entry is the web server and one is DB if present, so the rest are counted.
	    		// For example, 4 entries holding WEB and DB give 2.
	    		int webProcessesCountValue = processes.size() - 1;
		    	
		    	if(processes.containsValue("DB"))
		    	{
		    		webProcessesCountValue = webProcessesCountValue - 1;
		    	}
	    		
	    		webStatus.setText(panel.getActivity().getString(R.string.running));
	    		// Drops the trailing ", ". An empty address list makes substring throw, which
	    		// lands in the catch below and shows unknown.
	    		webIp.setText(ip.substring(0, ip.length()- 2));

	    		String webPortValue = panel.processController.getWebPort();
                webPort.setText(webPortValue != null ? webPortValue 
                    : panel.getActivity().getString(R.string.unknown));

                webProcesses.setText(String.valueOf(webProcessesCountValue));
                
                // These keys must match the map returned by getServerStatus. A missing key makes
                // setText receive null.
                webUptime.setText(webStats.get("uptime"));
                webCurrentConnections.setText(webStats.get("current_connections"));
               	webTotalConnections.setText(webStats.get("total_connections"));
               	webTraffic.setText(webStats.get("traffics"));
	    	}
	    	else 
	    	{
	    		webStatus.setText(panel.getActivity().getString(R.string.stopped));
	    		webIp.setText("---");
	    		webPort.setText("---");
	            webProcesses.setText("---");

	            webUptime.setText("---");
        		webCurrentConnections.setText("---");
        		webTotalConnections.setText("---");
        		webTraffic.setText("---");
	    	}
	    	
	    	if(processes.containsValue("DB"))
	    	{
	    		dbStatus.setText(panel.getActivity().getString(R.string.running));
	    		dbIp.setText(ip.substring(0, ip.length()- 2));

	    		String dbPortValue = panel.processController.getDbPort();
	    		dbPort.setText(dbPortValue != null ? dbPortValue 
	        			: panel.getActivity().getString(R.string.unknown));
	    	}
	    	else 
	    	{
	    		dbStatus.setText(panel.getActivity().getString(R.string.stopped));
	    		dbIp.setText("---");
	    		dbPort.setText("---");
	    	}
	    	
	    	// While any server runs, start, stop and restart are hidden and then only the active
	    	// action button is shown again, with prev/next to swap it.
	    	if(processes.containsValue("WEB")||processes.containsValue("DB")) 
	    	{
	    		panel.prevButton.setVisibility(View.VISIBLE);
		    	panel.nextButton.setVisibility(View.VISIBLE);
		    	
		    	panel.startButton.setVisibility(View.GONE);
		    	panel.stopButton.setVisibility(View.GONE);
		    	panel.restartButton.setVisibility(View.GONE);
		    	
		    	panel.activeButton.setVisibility(View.VISIBLE);
		    	
		    	((MainActivity) panel.getActivity()).showRunningState();
		    	((MainActivity) panel.getActivity()).enableRunningActions();
		    	
		    	// The public-IP note appears only when an rmnet address was found.
		    	if(mobileIpDetected)
	    		{
		    		publicIpView.setVisibility(View.VISIBLE);
	    		}
		    	else 
		    	{
		    		publicIpView.setVisibility(View.GONE);
		    	}
	    	}
	    	else 
	    	{
	    		panel.prevButton.setVisibility(View.GONE);
		    	panel.nextButton.setVisibility(View.GONE);
		    	
		    	panel.startButton.setVisibility(View.VISIBLE);
		    	panel.stopButton.setVisibility(View.GONE);
		    	panel.restartButton.setVisibility(View.GONE);
		    	
		    	// Resets the active action so the next running state starts on stop.
		    	panel.activeButton = panel.stopButton;
		    	
		    	((MainActivity) panel.getActivity()).hideRunningState();
		    	((MainActivity) panel.getActivity()).disableRunningActions();
		    	
		    	publicIpView.setVisibility(View.GONE);
	    	}
    	}
    	catch (Exception e) 
    	{
    		cpuUsage.setText(R.string.unknown);
        	memoryUsage.setText(R.string.unknown);
        	
        	webStatus.setText(R.string.unknown);
        	webIp.setText(R.string.unknown);
        	webPort.setText(R.string.unknown);
            webProcesses.setText(R.string.unknown);
    		
            webUptime.setText(R.string.unknown);
            webCurrentConnections.setText(R.string.unknown);
            webTotalConnections.setText(R.string.unknown);
            webTraffic.setText(R.string.unknown);
            
            dbStatus.setText(R.string.unknown);
            dbIp.setText(R.string.unknown);
            dbPort.setText(R.string.unknown);
            
            panel.prevButton.setVisibility(View.GONE);
            panel.nextButton.setVisibility(View.GONE);
            
            panel.startButton.setVisibility(View.GONE);
            panel.stopButton.setVisibility(View.GONE);
            panel.restartButton.setVisibility(View.GONE);
            
            ((MainActivity) panel.getActivity()).hideRunningState();
            ((MainActivity) panel.getActivity()).disableRunningActions();
            
            publicIpView.setVisibility(View.GONE);
		}
    }

    @Override
    protected Object doInBackground(Object... params)
    {
    	return pollStatus();
    }
    
    /**
     * Overridden as a no-op, so cancelling does nothing beyond ending the loop.
     */
    @Override
    protected void onCancelled()
    {
    	
    }
    
    /**
     * Views are looked up once on the UI thread before the background loop starts, so
     * panel.rootView must already exist.
     */
    @Override
    protected void onPreExecute()
    {
    	cpuUsage = (TextView) panel.rootView.findViewById(R.id.cpu_usage);
    	memoryUsage = (TextView) panel.rootView.findViewById(R.id.memory);
    	
    	webStatus = (TextView) panel.rootView.findViewById(R.id.status_web);
    	webIp = (TextView) panel.rootView.findViewById(R.id.ip_web);
    	webPort = (TextView) panel.rootView.findViewById(R.id.port_web);
    	webProcesses = (TextView) panel.rootView.findViewById(R.id.php_processes_web);
    	
    	webUptime = (TextView) panel.rootView.findViewById(R.id.uptime_web);
        webCurrentConnections = (TextView) panel.rootView.findViewById(R.id.current_cons_web);
        webTotalConnections = (TextView) panel.rootView.findViewById(R.id.total_cons_web);
        webTraffic = (TextView) panel.rootView.findViewById(R.id.traffics_web);
        
        dbStatus = (TextView) panel.rootView.findViewById(R.id.status_db);
        dbIp = (TextView) panel.rootView.findViewById(R.id.ip_db);
        dbPort = (TextView) panel.rootView.findViewById(R.id.port_db);
        
        publicIpView = (TextView) panel.rootView.findViewById(R.id.about_ip_public);
    }
    
    @Override
    protected void onProgressUpdate(Object... values)
    {
    	// publishProgress passes a Void array, so the cast holds.
    	updateViews((Void[]) values);
    }
}
