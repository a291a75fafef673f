/*
 * Builds the home screen: it inflates the layout, registers a battery receiver that writes into
 * it, and starts a background status-refresh task. It wires the start, stop and restart buttons to
 * their task listeners, and the prev/next arrows to swap which of stop or restart is shown. The
 * running flag and refreshTask are shared with the lifecycle callbacks, which stop the refresh on
 * pause and start a new one on resume. onCreateView must run before onResume and onPause because
 * refreshTask is first created there.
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

public class HomeFragment extends Fragment {
	
	ServerController processController;
    AppPreferences serverSettings;
    View rootView;
    
    Button startButton;
    Button stopButton;
    Button restartButton;
    Button activeButton;
    ImageButton prevButton;
    ImageButton nextButton;
    
    /**
     * True between startStatusRefresh and stopStatusRefresh; onResume reads it to decide whether a
     * new refresh task is needed.
     */
    boolean running;

    private StatusUpdateTask refreshTask;
    private BroadcastReceiver batteryReceiver;

    /**
     * The started task is kept so it can be cancelled later, and the flag is set before execute.
     */
    final void startStatusRefresh(){
            running =true;
            refreshTask = (StatusUpdateTask) new StatusUpdateTask(this).execute();
    }
    /**
     * refreshTask must already exist, so this depends on startStatusRefresh having run at least
     * once.
     */
    final void stopStatusRefresh(){
            refreshTask.cancel(true);
            running =false;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
    	processController = new ServerController(getActivity());
    	serverSettings = new AppPreferences(getActivity());
    	
    	rootView = inflater.inflate(R.layout.fragment_home, container, false);
    	// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires right after
    	// registration with the current level.
    	batteryReceiver = new BatteryReceiver(this);
        getActivity().registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        startStatusRefresh();
        
        startButton = ((Button) rootView.findViewById(R.id.action_start));
		stopButton = ((Button) rootView.findViewById(R.id.action_stop));
		restartButton = ((Button) rootView.findViewById(R.id.action_restart));
        startButton.setOnClickListener(new StartClickListener(this));
        stopButton.setOnClickListener(new StopClickListener(this));
        restartButton.setOnClickListener(new RestartClickListener(this));
        prevButton = (ImageButton) rootView.findViewById(R.id.prev);
        nextButton = (ImageButton) rootView.findViewById(R.id.next);
        prevButton.setOnClickListener(new PrevClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        
        // Stop is the button of the stop/restart pair that starts out current, so activeButton
        // starts as stopButton; the arrow listeners change it later.
        activeButton = stopButton;
    	
		return rootView;
	}
	@Override
	public void onResume(){
        // After onPause, running is false, so resuming cancels the old task again and starts a
        // fresh one.
        if(!running){
                refreshTask.cancel(true);
                startStatusRefresh();
        }
        super.onResume();
	}
	@Override
	public void onPause(){
        stopStatusRefresh();
        super.onPause();
	}
	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreateView before the final refresh stop.
		getActivity().unregisterReceiver(batteryReceiver);
		stopStatusRefresh();
		super.onDestroy();
	}
}
