/*
 * Hosts the database server screen. onCreateView inflates the layout, registers a battery
 * receiver, starts a background status task and wires the start, stop, restart, prev and next
 * buttons to listeners that get this fragment. The listeners and tasks read and change its
 * package-visible fields directly. The running flag and statusTask tie the status polling to the
 * lifecycle: onPause cancels the polling, onResume starts it again and onDestroy also unregisters
 * the receiver.
 */
package com.aldafen.android.pws;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

public class DbServerFragment extends Fragment
{
	private DbStatusTask statusTask;
	
	private BroadcastReceiver batteryReceiver;
	
	ServerController serviceManager;
	AppPreferences settings;
	
	View rootView;
	/**
	 * Set to true when a status task is launched and to false when one is cancelled. onResume
	 * reads it to decide whether to launch a new task.
	 */
	boolean running;
	
	Button startButton;
	Button stopButton;
	Button restartButton;
	/**
	 * Whichever of stop or restart the prev/next listeners last made visible. It starts as
	 * stopButton.
	 */
	Button currentActionButton;
	
	ImageButton prevButton;
	ImageButton nextButton;
	
	
	/**
	 * A new task object is created on each call because an AsyncTask instance can execute only
	 * once.
	 */
	final void startStatusRefresh()
	{
		running = true;
		statusTask = (DbStatusTask) new DbStatusTask(this).execute(new Void[0]);
	}
	
	final void stopStatusRefresh()
	{
		// Needs startStatusRefresh to have run at least once, or statusTask is still null.
		statusTask.cancel(true);
		running = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		serviceManager = new ServerController(getActivity());
		settings = new AppPreferences(getActivity());
		rootView = inflater.inflate(R.layout.fragment_home_dbserver, container, false);
		
		batteryReceiver = new BatteryReceiver2(this);
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		startStatusRefresh();
		
		startButton = (Button) rootView.findViewById(R.id.action_start);
		stopButton = (Button) rootView.findViewById(R.id.action_stop);
		restartButton = (Button) rootView.findViewById(R.id.action_restart);
		
		startButton.setOnClickListener(new StartClickListener2(this));
		stopButton.setOnClickListener(new StopClickListener2(this));
		restartButton.setOnClickListener(new RestartClickListener2(this));
		
		prevButton = (ImageButton) rootView.findViewById(R.id.prev);
		nextButton = (ImageButton) rootView.findViewById(R.id.next);
		
		prevButton.setOnClickListener(new PrevClickListener2(this));
		nextButton.setOnClickListener(new NextClickListener2(this));
		
		// Stop is the first action shown. The prev/next listeners swap it with restart.
		currentActionButton = stopButton;
		
		return rootView;
	}
	
	@Override
	public void onResume()
	{
		// After onPause has cleared running, the old task is cancelled again and a fresh one
		// replaces it.
		if(!running)
		{
			statusTask.cancel(true);
			startStatusRefresh();
		}
		
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		stopStatusRefresh();
		
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		// Unregisters the receiver registered in onCreateView, so the battery receiver lives for
		// exactly the fragment's lifetime.
		getActivity().unregisterReceiver(batteryReceiver);
		stopStatusRefresh();
		
		super.onDestroy();
	}
}
