/*
 * Wraps the app's default SharedPreferences with a fixed table of defaults for known keys. Each
 * get or put looks the preferences up again through the application context, so an instance caches
 * no values and several can be used side by side. Reads never throw: a failing boolean read gives
 * false and a failing string read gives null.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class AppPreferences {
	private Context context;
	/**
	 * Known preference keys mapped to their fallback values, filled once by the constructor and
	 * read only through getDefault.
	 */
	private Map defaults;
	
	public AppPreferences(Context context) {
		this.defaults = new HashMap();
		this.context = context;
		// Kept as a String, so only getString can read it; getBoolean on this key fails the cast
		// and returns false.
		this.defaults.put("refresh_interval", "60000");
		this.defaults.put("lock_wifi", false);
		this.defaults.put("screen_on", false);
		this.defaults.put("db_root", false);
		this.defaults.put("db_start_onboot", false);
		this.defaults.put("web_root", false);
		this.defaults.put("web_start_onboot", false);	
	}
	
	private Object getDefault(String id) {
		if(!this.defaults.containsKey(id)) {
			return null;
		} else {
			return this.defaults.get(id);
		}		
	}
	
	public boolean putString(String id, String value) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(id, value);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	
	public boolean putBoolean(String id, boolean value) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(id, value);
		return editor.commit();
	}
	
	public boolean getBoolean(String id) {
		boolean value;
		
		try {
			// For an unknown key the default is null, and unboxing it throws NullPointerException
			// before anything is read, so the catch returns false even when a value is stored. A
			// stored value of another type also ends in false.
			boolean defaultValue = (boolean) getDefault(id);
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
			value = sharedPrefs.getBoolean(id, defaultValue);
		} catch (Exception e) {
			value = false;
		}
		
		return value;
	}
	
	public String getString(String id) {
		String value;
		
		try {
			// For an unknown key the default is null, so a missing value reads as null. A value
			// stored as another type throws and also gives null.
			String defaultValue = (String) getDefault(id);
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
			value = sharedPrefs.getString(id, defaultValue);
		} catch (Exception e) {
			value = null;
		}

		return value;
	}
}
