/*
 * Polls the web service on a background thread and mirrors it onto the page of the owning
 * WebServerFragment. onPreExecute finds the text views. pollStatus loops while the fragment's
 * running flag is set and the task is not cancelled; it fetches the process map and, when the web
 * service is up, its stats map, then calls publishProgress so updateViews redraws on the UI
 * thread. updateViews also drives the action buttons and the activity's dependent pages and
 * actions.
 */
package com.aldafen.android.pws;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

class WebStatusTask extends AsyncTask<Void, Void, Void> {
	private TextView cpuUsageView, memoryView, statusView, ipView, portView,
			phpProcessesView, uptimeView, currentConnectionsView,
			totalConnectionsView, trafficsView, publicIpView;
	/**
	 * Process map written by pollStatus; the web server counts as up when any value equals "WEB".
	 */
	private Map<String, String> serviceStatus;
	/**
	 * Uptime, connection and traffic strings, refreshed only on polls where the web service is up;
	 * updateViews reads them only in that branch.
	 */
	private Map<String, CharSequence> statsMap;
	final WebServerFragment fragment;

	WebStatusTask(WebServerFragment webServerFragment) {
		this.fragment = webServerFragment;
	}

	protected Void pollStatus(Void... params) {
		try {
			// The first poll waits 2 s; an interrupt from cancel(true) is swallowed, and the loop
			// condition then ends the task.
			Thread.sleep(2000);
		} catch (Exception e) {
		}

		while (fragment.running && !isCancelled()) {
			serviceStatus = fragment.serviceManager.getRunningProcesses();

			if (serviceStatus.containsValue("WEB"))
				statsMap = fragment.serviceManager.getServerStatus();

			publishProgress();

			try {
				// Sleeps for the refresh_interval preference in milliseconds. A value that does
				// not parse, or an interrupt, is swallowed and the next check runs at once.
				Thread.sleep(Integer
						.parseInt(fragment.preferences.getString("refresh_interval")));
			} catch (Exception e) {
			}
		}

		return null;
	}

	protected void updateViews(Void... params) {
		int phpProcesses = 0;

		try {
			cpuUsageView
					.setText(String.format("%.2f",
							SystemUtils.readCpuUsage(true))
							+ "%");
			memoryView.setText(SystemUtils.getAvailableMemoryMb(fragment.getActivity().getApplicationContext())
					+ "MB");

			if (serviceStatus.containsValue("WEB")) {
				String ipAddresses = "";
				boolean publicIpReached = false;

				// Joins the addresses with ", " and marks those whose key starts with rmnet with
				// an asterisk; any such key shows the public IP note. For example, A on wlan0 and
				// B on rmnet0 give "A, B*" once the trailing separator is cut.
				for (Iterator it = fragment.serviceManager.getNetworkAddresses().entrySet()
						.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					ipAddresses += entry.getValue()
							+ (((String) entry.getKey()).startsWith("rmnet") ? "*"
									: "") + ", ";

					if (((String) entry.getKey()).startsWith("rmnet"))
						publicIpReached = true;
				}

				// One entry is taken as the web server and one more as the database when present;
				// five entries including DB leave 3 PHP processes.
				phpProcesses = serviceStatus.size() - 1;

				if (serviceStatus.containsValue("DB"))
					phpProcesses--;

				statusView.setText(fragment.getActivity().getString(R.string.running));
				// With no addresses the string is empty, substring(0, -2) throws, and the catch
				// block shows every field as unknown.
				ipView.setText(ipAddresses.substring(0,
						ipAddresses.length() - 2));

				String port = fragment.serviceManager.getWebPort();
				portView.setText(port == null ? fragment.getActivity().getString(
						R.string.unknown) : port);
				phpProcessesView.setText(String.valueOf(phpProcesses));
				uptimeView.setText(statsMap.get("uptime"));
				currentConnectionsView.setText(statsMap
						.get("current_connections"));
				totalConnectionsView.setText(statsMap.get("total_connections"));
				trafficsView.setText(statsMap.get("traffics"));

				fragment.prevButton.setVisibility(View.VISIBLE);
				fragment.nextButton.setVisibility(View.VISIBLE);
				fragment.startButton.setVisibility(View.GONE);
				fragment.stopButton.setVisibility(View.GONE);
				fragment.restartButton.setVisibility(View.GONE);
				// Only the remembered stop or restart button is shown while running, so the arrows
				// choose which action is offered.
				fragment.currentButton.setVisibility(View.VISIBLE);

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
				phpProcessesView.setText("---");
				uptimeView.setText("---");
				currentConnectionsView.setText("---");
				totalConnectionsView.setText("---");
				trafficsView.setText("---");

				fragment.prevButton.setVisibility(View.GONE);
				fragment.nextButton.setVisibility(View.GONE);
				fragment.startButton.setVisibility(View.VISIBLE);
				fragment.stopButton.setVisibility(View.GONE);
				fragment.restartButton.setVisibility(View.GONE);
				// Resets the choice so the next running state offers stop first.
				fragment.currentButton = fragment.stopButton;

				((MainActivity) fragment.getActivity()).disableDependentPages();
				((MainActivity) fragment.getActivity()).disableDependentActions();
				publicIpView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure resets all ten text fields to unknown, hides the start, stop, restart
			// and arrow buttons, and disables the dependent pages and actions.
			cpuUsageView.setText(R.string.unknown);
			memoryView.setText(R.string.unknown);
			statusView.setText(R.string.unknown);
			ipView.setText(R.string.unknown);
			portView.setText(R.string.unknown);
			phpProcessesView.setText(R.string.unknown);
			uptimeView.setText(R.string.unknown);
			currentConnectionsView.setText(R.string.unknown);
			totalConnectionsView.setText(R.string.unknown);
			trafficsView.setText(R.string.unknown);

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
		statusView = (TextView) fragment.rootView.findViewById(R.id.status_web);
		ipView = (TextView) fragment.rootView.findViewById(R.id.ip_web);
		portView = (TextView) fragment.rootView.findViewById(R.id.port_web);
		phpProcessesView = (TextView) fragment.rootView
				.findViewById(R.id.php_processes_web);
		uptimeView = (TextView) fragment.rootView.findViewById(R.id.uptime_web);
		currentConnectionsView = (TextView) fragment.rootView
				.findViewById(R.id.current_cons_web);
		totalConnectionsView = (TextView) fragment.rootView
				.findViewById(R.id.total_cons_web);
		trafficsView = (TextView) fragment.rootView.findViewById(R.id.traffics_web);
		publicIpView = (TextView) fragment.rootView.findViewById(R.id.about_ip_public);
	}

	@Override
	protected void onProgressUpdate(Void... params) {
		updateViews(params);
	}

}
