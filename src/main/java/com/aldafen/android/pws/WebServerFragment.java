/*
 * Hosts the web server page. onCreateView inflates the layout, creates the ServerController and
 * preferences, registers a battery receiver, starts a WebStatusTask, and wires the start, stop,
 * restart and arrow buttons to their listeners. The status task and the start, stop and restart
 * tasks read this fragment's package-visible fields. The running flag is what ends a status task's
 * loop.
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

public class WebServerFragment extends Fragment {
	AppPreferences preferences;

	View rootView;
	Button startButton, stopButton, restartButton;
	/**
	 * Holds stop or restart, whichever is offered while the service runs; the arrow listeners swap
	 * it and the status task shows it.
	 */
	Button currentButton;
	ImageButton prevButton, nextButton;

	ServerController serviceManager;
	private WebStatusTask webStatusTask;
	private BroadcastReceiver batteryReceiver;
	/**
	 * Read by the status task's loop; clearing it ends polling.
	 */
	boolean running;

	final void startStatusTask() {
		running = true;
		// Each call creates a new task; the reference is kept so stopStatusTask and onResume can
		// cancel it.
		webStatusTask = (WebStatusTask) new WebStatusTask(this).execute();
	}

	final void stopStatusTask() {
		webStatusTask.cancel(true);
		running = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		serviceManager = new ServerController(getActivity());
		preferences = new AppPreferences(getActivity());
		rootView = inflater.inflate(R.layout.fragment_home_webserver,
				container, false);

		batteryReceiver = new BatteryReceiver3(this);
		getActivity().registerReceiver(batteryReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		startStatusTask();

		startButton = ((Button) rootView.findViewById(R.id.action_start));
		stopButton = ((Button) rootView.findViewById(R.id.action_stop));
		restartButton = ((Button) rootView.findViewById(R.id.action_restart));

		startButton.setOnClickListener(new StartClickListener3(this));
		stopButton.setOnClickListener(new StopClickListener3(this));
		restartButton.setOnClickListener(new RestartClickListener3(this));

		prevButton = ((ImageButton) rootView.findViewById(R.id.prev));
		nextButton = ((ImageButton) rootView.findViewById(R.id.next));

		prevButton.setOnClickListener(new PrevClickListener3(this));
		nextButton.setOnClickListener(new NextClickListener3(this));

		// Initial display
			currentButton = stopButton;

		return rootView;
	}

	// Restarts status polling when it is not running
	@Override
	public void onResume() {
		// On the first resume after onCreateView, running is already true, so the task started
		// there is kept.
		if (!running) {
			webStatusTask.cancel(true);
			startStatusTask();
		}

		super.onResume();
	}

	// Stops status polling
	@Override
	public void onPause() {
		stopStatusTask();
		super.onPause();
	}

	// Unregisters the battery receiver and stops status polling
	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(batteryReceiver);
		stopStatusTask();
		super.onDestroy();
	}
}
