/*
 * Polls the database service on a background thread and mirrors its state onto the database page
 * of the owning DbServerFragment. onPreExecute looks up the text views once. doInBackground loops
 * in pollStatus while the fragment's running flag stays set and the task is not cancelled; each
 * pass stores the process map and calls publishProgress, so updateViews redraws on the UI thread.
 * The fragment starts and stops the task and holds the flag that ends the loop.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

class DbStatusTask extends AsyncTask<Void, Void, Void> {
	private TextView cpuUsageView, memoryView, statusView, ipView, portView,
			publicIpView;
	/**
	 * Process map written by the background loop and read by updateViews; the service counts as up
	 * when any value equals "DB".
	 */
	private Map<String, String> serviceStatus;
	final DbServerFragment fragment;

	DbStatusTask(DbServerFragment dbServerFragment) {
		this.fragment = dbServerFragment;
	}

	protected Void pollStatus(Void... params) {
		try {
			// Waits 2 s before the first poll; an interrupt from cancel(true) is swallowed, and
			// the loop condition then decides whether to poll.
			Thread.sleep(2000);
		} catch (Exception e) {
		}

		while (fragment.running && !isCancelled()) {
			serviceStatus = fragment.serviceManager.getRunningProcesses();

			publishProgress();

			try {
				// The delay is the refresh_interval setting in milliseconds. If the value cannot
				// be parsed, or the sleep is interrupted, the exception is swallowed and the loop
				// checks its condition at once.
				Thread.sleep(Integer
						.parseInt(fragment.settings.getString("refresh_interval")));
			} catch (Exception e) {
			}
		}

		return null;
	}

	protected void updateViews(Void... params) {
		try {
			cpuUsageView
					.setText(String.format("%.2f",
							SystemUtils.readCpuUsage(true))
							+ "%");
			memoryView.setText(SystemUtils.getAvailableMemoryMb(fragment.getActivity().getApplicationContext())
					+ "MB");

			if (serviceStatus.containsValue("DB")) {
				String ipAddresses = "";
				boolean publicIpReached = false;

				// Builds a comma-separated address list; an entry whose key starts with rmnet gets
				// a trailing asterisk and makes the public IP note visible.
				for (Iterator it = fragment.serviceManager.getNetworkAddresses().entrySet()
						.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					ipAddresses += entry.getValue()
							+ (((String) entry.getKey()).startsWith("rmnet") ? "*"
									: "") + ", ";

					if (((String) entry.getKey()).startsWith("rmnet"))
						publicIpReached = true;
				}

				statusView.setText(fragment.getActivity().getString(R.string.running));
				// Cuts the final ", ". With no addresses the length is 0, substring throws, and
				// the catch block shows every field as unknown.
				ipView.setText(ipAddresses.substring(0,
						ipAddresses.length() - 2));

				String port = fragment.serviceManager.getDbPort();
				portView.setText(port == null ? fragment.getActivity().getString(
						R.string.unknown) : port);

				fragment.prevButton.setVisibility(View.VISIBLE);
				fragment.nextButton.setVisibility(View.VISIBLE);
				fragment.startButton.setVisibility(View.GONE);
				fragment.stopButton.setVisibility(View.GONE);
				fragment.restartButton.setVisibility(View.GONE);
				fragment.currentActionButton.setVisibility(View.VISIBLE);

				((MainActivity) fragment.getActivity()).enableDependentPages();
				((MainActivity) fragment.getActivity()).enableDependentActions();

				if (publicIpReached)
					publicIpView.setVisibility(View.VISIBLE);
				else
					publicIpView.setVisibility(View.GONE);
			} else {
				statusView.setText(fragment.getActivity().getString(R.string.stopped));
				ipView.setText("---");
				portView.setText("---");

				fragment.prevButton.setVisibility(View.GONE);
				fragment.nextButton.setVisibility(View.GONE);
				fragment.startButton.setVisibility(View.VISIBLE);
				fragment.stopButton.setVisibility(View.GONE);
				fragment.restartButton.setVisibility(View.GONE);
				fragment.currentActionButton = fragment.stopButton;

				((MainActivity) fragment.getActivity()).disableDependentPages();
				((MainActivity) fragment.getActivity()).disableDependentActions();
				publicIpView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure while redrawing resets the fields to unknown, hides the start, stop,
			// restart and arrow buttons, and disables the dependent pages and actions.
			cpuUsageView.setText(R.string.unknown);
			memoryView.setText(R.string.unknown);
			statusView.setText(R.string.unknown);
			ipView.setText(R.string.unknown);
			portView.setText(R.string.unknown);

			fragment.prevButton.setVisibility(View.GONE);
			fragment.nextButton.setVisibility(View.GONE);
			fragment.startButton.setVisibility(View.GONE);
			fragment.stopButton.setVisibility(View.GONE);
			fragment.restartButton.setVisibility(View.GONE);
			
			((MainActivity) fragment.getActivity()).disableDependentPages();
			((MainActivity) fragment.getActivity()).disableDependentActions();
			publicIpView.setVisibility(View.GONE);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return pollStatus(params);
	}

	@Override
	protected void onCancelled() {
		return;
	}

	@Override
	protected void onPreExecute() {
		cpuUsageView = (TextView) fragment.rootView.findViewById(R.id.cpu_usage);
		memoryView = (TextView) fragment.rootView.findViewById(R.id.memory);
		statusView = (TextView) fragment.rootView.findViewById(R.id.status_db);
		ipView = (TextView) fragment.rootView.findViewById(R.id.ip_db);
		portView = (TextView) fragment.rootView.findViewById(R.id.port_db);
		publicIpView = (TextView) fragment.rootView.findViewById(R.id.about_ip_public);
	}

	@Override
	protected void onProgressUpdate(Void... params) {
		updateViews(params);
	}

}
