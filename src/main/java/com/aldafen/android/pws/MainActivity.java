/*
 * Hosts every screen of the app in one container behind a navigation drawer. onCreate builds the
 * drawer from NavigationMenu's entries, and refreshContent then picks the first screen from
 * PackagesFragment's install state; later drawer taps go through selectEntry. Every screen switch
 * clears the back stack, so the only screens that can be backed out of are those the screens push
 * themselves. Package tasks wrap their work in onTaskStarted and onTaskFinished, which lock the
 * drawer and the back key. showRunningState and hideRunningState apply the wifi lock and
 * keep-screen-on settings while a server runs.
 */
package com.aldafen.android.pws;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

/**
 * The app's start: the navigation drawer, the screen in R.id.container chosen by the install state,
 * and the calls its screens make.
 */
public class MainActivity extends FragmentActivity {
	List entries;
	CharSequence title;
	CharSequence drawerTitle;
	/**
	 * Set by the first back press on the top screen; ResetFlagRunnable clears it.
	 */
	boolean pending = false;

	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private DrawerToggle drawerToggle;
	/**
	 * True while a package or phpMyAdmin task runs: the screen can't be left.
	 */
	private boolean taskRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		title = drawerTitle = getTitle();
		entries = new NavigationMenu(this).getItems();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.drawer);
		drawerList.setAdapter(new MenuItemAdapter(this, R.layout.drawer_item, entries));
		drawerList.setOnItemClickListener(new ItemClickListener(this));

		drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
		drawerLayout.setDrawerListener(drawerToggle);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Runs last because selectEntry closes the drawer, so drawerLayout and drawerList must
		// already be set.
		refreshContent();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// While a task runs, the drawer toggle is skipped and the press falls through to the
		// superclass, so the home button can't open the drawer.
		if (!taskRunning && drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the entry's screen under its title. A header entry does nothing.
	 */
	void selectEntry(ConfigEntry entry) {
		if (entry.getKey() == null) {
			return;
		}
		showScreen(NavigationMenu.createFragment(entry.getKey(), new Bundle()), entry.getLabel());
		drawerLayout.closeDrawer(drawerList);
	}

	/**
	 * Home when the packages are installed and current, else the packages screen in install
	 * (MODE 1) or update (MODE 2) mode.
	 */
	void refreshContent() {
		int state = PackagesFragment.detectInstallState(this);

		// State 1 opens the drawer's second entry. State 2 gives the packages screen with MODE 2
		// and the update title. Any other state gives MODE 1 with the install title.
		if (state == 1) {
			selectEntry((ConfigEntry) entries.get(1));
		} else {
			Bundle args = new Bundle();
			args.putInt("MODE", state == 2 ? 2 : 1);
			PackagesFragment fragment = new PackagesFragment();
			fragment.setArguments(args);
			showScreen(fragment, getString(state == 2 ? R.string.update : R.string.install) + " " + getString(R.string.packages));
		}
	}

	private void showScreen(Fragment fragment, CharSequence screenTitle) {
		FragmentManager manager = getSupportFragmentManager();
		// Popping the whole stack makes the new screen the top one, so a back press on it asks to
		// exit instead of returning to an earlier screen.
		manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		manager.beginTransaction().replace(R.id.container, fragment).commit();
		title = screenTitle;
		getActionBar().setTitle(title);
	}

	void onTaskStarted() {
		taskRunning = true;
		// Locked closed so the user can't switch screens mid-task; onBackPressed also ignores
		// presses while taskRunning is set.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	void onTaskFinished() {
		taskRunning = false;
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	void showErrorMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * While a server runs: the wifi lock when "lock_wifi" is on, the screen kept on when
	 * "screen_on" is on.
	 */
	void showRunningState() {
		AppPreferences preferences = new AppPreferences(this);
		if (preferences.getBoolean("lock_wifi")) {
			startService(new Intent(this, WlanLockService.class));
		}
		if (preferences.getBoolean("screen_on")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * Stops the service and clears the flag whatever the settings now say, so a setting switched
	 * off while a server ran is still undone.
	 */
	void hideRunningState() {
		stopService(new Intent(this, WlanLockService.class));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// No screen has an action or page that depends on a running server beyond what each status
	// task already shows and hides itself, so these switches have nothing more to change.
	void enableRunningActions() {
	}

	void disableRunningActions() {
	}

	void enableDependentPages() {
	}

	void disableDependentPages() {
	}

	void enableDependentActions() {
	}

	void disableDependentActions() {
	}

	@Override
	public void onBackPressed() {
		if (taskRunning) {
			return;
		}
		// A pushed screen is popped as usual. If pending is still set from a press less than 2 s
		// ago, the default back handling finishes the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0 || pending) {
			super.onBackPressed();
			return;
		}
		pending = true;
		showMessage(getString(R.string.exit_confirm));
		// Two presses 1 s apart leave the app. If the second press comes 2.1 s later,
		// ResetFlagRunnable has already cleared pending, so the user is warned again.
		new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
	}
}
