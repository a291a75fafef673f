/*
 * Holds, for one group of installed versions, a list of version labels and six lists of absolute
 * paths keyed by role. addPaths turns each relative path into an absolute one by prefixing the app
 * data directory or the external storage root, so callers pass only relative names.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class PathManifest {
	private String internalDir;
	private String externalDir;
	/**
	 * Seven keys, each given an empty list in the constructor; getList returns those lists
	 * themselves, not copies.
	 */
	private android.support.v4.util.ArrayMap entries;
	
	public PathManifest (Context context) {
		this.internalDir = context.getApplicationInfo().dataDir;
		this.externalDir = Environment.getExternalStorageDirectory().toString();
		
		this.entries = new android.support.v4.util.ArrayMap();
		this.entries.put("VERSION", new ArrayList());
		this.entries.put("INTERNAL_COMPON", new ArrayList());
		this.entries.put("INTERNAL_UPDATE", new ArrayList());
		this.entries.put("INTERNAL_REMOVE", new ArrayList());
		this.entries.put("EXTERNAL_COMPON", new ArrayList());
		this.entries.put("EXTERNAL_UPDATE", new ArrayList());
		this.entries.put("EXTERNAL_REMOVE", new ArrayList());
	}
	
	public List getList(String key) {
		return (ArrayList)this.entries.get(key);
	}
	
	/**
	 * An empty array adds nothing. The key should be one of the six path keys: any key the
	 * constructor did not create has no list, and the add throws NullPointerException.
	 */
	public void addPaths(String key, String[] values) {
		if (values.length < 1) return;
		
		List paths = (ArrayList)this.entries.get(key);
		String prefix = null;
		
		// Internal keys resolve against the app data dir, external ones against external storage
		switch (key) {
		case "INTERNAL_COMPON":
			prefix = this.internalDir;
			break;
		case "INTERNAL_UPDATE":
			prefix = this.internalDir;
			break;
		case "INTERNAL_REMOVE":
			prefix = this.internalDir;
			break;
		case "EXTERNAL_COMPON":
			prefix = this.externalDir;
			break;
		case "EXTERNAL_UPDATE":
			prefix = this.externalDir;
			break;
		case "EXTERNAL_REMOVE":
			prefix = this.externalDir;
			break;
		}
		
		for (String value : values) {
			// For example, "www" under an internal key becomes internalDir + "/www". Values are
			// appended in order and duplicates are kept.
			paths.add(prefix+"/"+value);
		}
		this.entries.put(key, paths);
	}
	
	public void addVersions(String[] values) {
		if (values.length < 1) return;
		
		List versions = (ArrayList)this.entries.get("VERSION");
		
		for(String value: values) {
			versions.add(value);
		}
		this.entries.put("VERSION", versions);
	}
}
