/*
 * Builds the fixed, ordered list of drawer entries and maps an action key to the Fragment it
 * opens. The list has four headers, each followed by two actions. Labels come from string
 * resources resolved in the constructor, so the stored Context is used only while the list is
 * built. createFragment is static and needs no menu instance.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenu {

	/**
	 * These keys are stored in the action entries and compared with equals in createFragment;
	 * changing one changes both ends at once.
	 */
	public static String HOME_KEY = "HOME";
	public static String WEB_ADMIN_KEY = "WEB_ADMIN";
	public static String WEB_SERVER_KEY = "WEB_SERVER";
	public static String WEB_SERVER_SETTINGS_KEY = "WEB_SERVER_SETTINGS";
	public static String DB_SERVER_KEY = "DB_SERVER";
	public static String DB_SERVER_SETTINGS_KEY = "DB_SERVER_SETTINGS";
	public static String SETTINGS_KEY = "SETTINGS";
	public static String ABOUT_KEY = "ABOUT";

	/**
	 * ConfigEntry items in display order; getItems hands out this same list, not a copy.
	 */
	private List items;
	private Context context;

	public NavigationMenu(Context ctx){

		context = ctx;

		items = new ArrayList();

		// Header entries have a null key and icon 0; only action entries carry a key and a
		// drawable.
		items.add(new ConfigEntry(null, ConfigEntry.TYPE_HEADER, getStringResource(R.string.header_home), 0));
		items.add(new ConfigEntry(HOME_KEY, ConfigEntry.TYPE_ACTION, getStringResource(R.string.action_home), R.drawable.ic_action_home));
		items.add(new ConfigEntry(WEB_ADMIN_KEY, ConfigEntry.TYPE_ACTION, getStringResource(R.string.action_webadmin), R.drawable.ic_action_webadmin));
		items.add(new ConfigEntry(null, ConfigEntry.TYPE_HEADER, getStringResource(R.string.header_webserver), 0));
		items.add(new ConfigEntry(WEB_SERVER_KEY, ConfigEntry.TYPE_ACTION, getStringResource(R.string.action_webserver), R.drawable.ic_action_server));
		items.add(new ConfigEntry(WEB_SERVER_SETTINGS_KEY, ConfigEntry.TYPE_ACTION, getStringResource(R.string.action_webserver_settings), R.drawable.ic_action_settings));
		items.add(new ConfigEntry(null, ConfigEntry.TYPE_HEADER, getStringResource(R.string.header_dbserver), 0));
		items.add(new ConfigEntry(DB_SERVER_KEY, ConfigEntry.TYPE_ACTION, getStringResource(R.string.action_dbserver), R.drawable.ic_action_mysql));
		items.add(new ConfigEntry(DB_SERVER_SETTINGS_KEY, ConfigEntry.TYPE_ACTION, getStringResource(R.string.action_dbserver_settings), R.drawable.ic_action_settings));
		items.add(new ConfigEntry(null, ConfigEntry.TYPE_HEADER, getStringResource(R.string.header_others), 0));
		items.add(new ConfigEntry(SETTINGS_KEY, ConfigEntry.TYPE_ACTION, getStringResource(R.string.action_settings), R.drawable.ic_action_settings));
		items.add(new ConfigEntry(ABOUT_KEY, ConfigEntry.TYPE_ACTION, getStringResource(R.string.action_about), R.drawable.ic_action_about));
	}

	/**
	 * An unknown action falls back to the home screen. action must be non-null because equals is
	 * called on it. args is handed to setArguments on every fragment created.
	 */
	public static Fragment createFragment(String action, Bundle args){
		Fragment fragment;

		if(action.equals(HOME_KEY)){
			fragment = new HomeFragment();
		}else if(action.equals(WEB_ADMIN_KEY)){
			fragment = new WebAdminFragment();
		}else if(action.equals(WEB_SERVER_KEY)){
			fragment = new WebServerFragment();
		}else if(action.equals(WEB_SERVER_SETTINGS_KEY)){
			fragment = new WebSettingsFragment();
		}else if(action.equals(DB_SERVER_KEY)){
			fragment = new DbServerFragment();
		}else if(action.equals(DB_SERVER_SETTINGS_KEY)){
			// The database settings key opens PreferencesFragment.
			fragment = new PreferencesFragment();
		}else if(action.equals(SETTINGS_KEY)){
			fragment = new ServerSettingsFragment();
		}else if(action.equals(ABOUT_KEY)){
			fragment = new AboutFragment();
		}else{
			fragment = new HomeFragment();
		}

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Resolves a string resource through the Context saved in the constructor; in this class it is
	 * called only while building items.
	 */
	private String getStringResource(int resId){
		return context.getString(resId);
	}

	/**
	 * Callers share this list with the menu, so any change they make to it changes the menu too.
	 */
	public List getItems() {
		return items;
	}
}
