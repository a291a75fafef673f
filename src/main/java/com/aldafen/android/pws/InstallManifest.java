/*
 * Describes, for each group of installed versions, which bundled paths belong to the app, and
 * answers whether those files exist on the device. Each PathManifest holds a list of version
 * labels plus lists of absolute paths per key. A lookup takes the first manifest whose version
 * list contains the given label and reads one key from it. Separate helpers read the version
 * string from the phpMyAdmin README on external storage and compare it with the expected one.
 */
package com.aldafen.android.pws;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstallManifest {
	/**
	 * PathManifest entries in search order; a version label listed in two manifests resolves to
	 * the first.
	 */
	private List manifests;
	
	public InstallManifest(Context context) {
		this.manifests = new ArrayList();
		
		// This manifest lists no component paths, so its INTERNAL_COMPON and EXTERNAL_COMPON lists
		// stay empty. areFilesPresent then returns true for those keys, since nothing can be
		// missing.
		PathManifest manifest1 = new PathManifest(context);
		manifest1.addVersions(new String[] {"BEFORE_VERSION_2.0.0"});
		// Paths are given relative; addPaths prefixes internal keys with the app data directory,
		// so "bin/php" is stored as dataDir + "/bin/php".
		manifest1.addPaths("INTERNAL_UPDATE", new String[] {"bin/lighttpd", "bin/msmtp", "bin/mysqld", "bin/php", "share", "tmp", "www"});
		manifest1.addPaths("INTERNAL_REMOVE", new String[] {".auth", "bin", "data/mysql", "share", "tmp", "www"});
		manifest1.addPaths("EXTERNAL_UPDATE", new String[] {"pws/logs"});
		manifest1.addPaths("EXTERNAL_REMOVE", new String[] {"pws/logs", "pws/phpmyadmin"});
		this.manifests.add(manifest1);
		
		PathManifest manifest2 = new PathManifest(context);
		// Several version labels share one manifest, so any of them selects the same path lists.
		manifest2.addVersions(new String[] {"140817", "140719", "140717", "140715", "140714"});
		// Repeated addPaths calls on one key append to the same list in call order, so
		// INTERNAL_COMPON ends up as one combined list.
		manifest2.addPaths("INTERNAL_COMPON", new String[] {".auth", "bin", "data", "share", "tmp", "www"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"bin/lighttpd", "bin/lighttpd.conf", "bin/msmtp", "bin/msmtprc"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"bin/my.cnf", "bin/mysqld", "bin/php", "bin/php.ini", "bin/resolv.conf"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql", "data/mysql/columns_priv.frm", "data/mysql/columns_priv.MYD", "data/mysql/columns_priv.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/db.frm", "data/mysql/db.MYD", "data/mysql/db.MYI", "data/mysql/db.opt"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/event.frm", "data/mysql/event.MYD", "data/mysql/event.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/func.frm", "data/mysql/func.MYD", "data/mysql/func.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/general_log.CSM", "data/mysql/general_log.CSV", "data/mysql/general_log.frm"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/help_category.frm", "data/mysql/help_category.MYD", "data/mysql/help_category.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/help_keyword.frm", "data/mysql/help_keyword.MYD", "data/mysql/help_keyword.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/help_relation.frm", "data/mysql/help_relation.MYD", "data/mysql/help_relation.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/help_topic.frm", "data/mysql/help_topic.MYD", "data/mysql/help_topic.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/host.frm", "data/mysql/host.MYD", "data/mysql/host.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/ndb_binlog_index.frm", "data/mysql/ndb_binlog_index.MYD", "data/mysql/ndb_binlog_index.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/plugin.frm", "data/mysql/plugin.MYD", "data/mysql/plugin.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/proc.frm", "data/mysql/proc.MYD", "data/mysql/proc.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/procs_priv.frm", "data/mysql/procs_priv.MYD", "data/mysql/procs_priv.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/servers.frm", "data/mysql/servers.MYD", "data/mysql/servers.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/slow_log.CSM", "data/mysql/slow_log.CSV", "data/mysql/slow_log.frm"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/tables_priv.frm", "data/mysql/tables_priv.MYD", "data/mysql/tables_priv.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/time_zone.frm", "data/mysql/time_zone.MYD", "data/mysql/time_zone.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/time_zone_leap_second.frm", "data/mysql/time_zone_leap_second.MYD", "data/mysql/time_zone_leap_second.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/time_zone_name.frm", "data/mysql/time_zone_name.MYD", "data/mysql/time_zone_name.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/time_zone_transition.frm", "data/mysql/time_zone_transition.MYD", "data/mysql/time_zone_transition.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/time_zone_transition_type.frm", "data/mysql/time_zone_transition_type.MYD", "data/mysql/time_zone_transition_type.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"data/mysql/user.frm", "data/mysql/user.MYD", "data/mysql/user.MYI"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"share/charsets", "share/charsets/armscii8.xml", "share/charsets/ascii.xml", "share/charsets/cp850.xml"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"share/charsets/cp852.xml", "share/charsets/cp866.xml", "share/charsets/cp1250.xml", "share/charsets/cp1251.xml"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"share/charsets/cp1256.xml", "share/charsets/cp1257.xml", "share/charsets/dec8.xml", "share/charsets/geostd8.xml"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"share/charsets/greek.xml", "share/charsets/hebrew.xml", "share/charsets/hp8.xml", "share/charsets/Index.xml"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"share/charsets/keybcs2.xml", "share/charsets/koi8r.xml", "share/charsets/koi8u.xml", "share/charsets/languages.html"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"share/charsets/latin1.xml", "share/charsets/latin2.xml", "share/charsets/latin5.xml", "share/charsets/latin7.xml"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"share/charsets/macce.xml", "share/charsets/macroman.xml", "share/charsets/README", "share/charsets/swe7.xml"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"share/mysql", "share/mysql/english", "share/mysql/english/errmsg.sys"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"www/index.php", "www/functions.php", "www/phpinfo.php", "www/webinfo.php"});
		manifest2.addPaths("INTERNAL_COMPON", new String[] {"www/webadmin.js", "www/webadmin.css", "www/jquery-1.11.1.min.js", "www/fontawesome-webfont.ttf", "www/RobotoCondensed-Regular.ttf"});
		// The update and remove lists match those of the first manifest; only the component lists
		// differ.
		manifest2.addPaths("INTERNAL_UPDATE", new String[] {"bin/lighttpd", "bin/msmtp", "bin/mysqld", "bin/php", "share", "tmp", "www"});
		manifest2.addPaths("INTERNAL_REMOVE", new String[] {".auth", "bin", "data/mysql", "share", "tmp", "www"});
		// External keys resolve against external storage, so "pws/www" becomes the storage root +
		// "/pws/www".
		manifest2.addPaths("EXTERNAL_COMPON", new String[] {"pws/logs", "pws/phpmyadmin", "pws/www"});
		manifest2.addPaths("EXTERNAL_UPDATE", new String[] {"pws/logs"});
		manifest2.addPaths("EXTERNAL_REMOVE", new String[] {"pws/logs", "pws/phpmyadmin"});
		this.manifests.add(manifest2);
	}
	
	/**
	 * Treats the phpMyAdmin README under external storage as the marker that those files are
	 * present; readPhpMyAdminVersion reads the same path.
	 */
	public boolean hasPhpMyAdminFiles() {
		String phpMyAdminReadMe = Environment.getExternalStorageDirectory().toString() + "/pws/phpmyadmin/README";
		return new File(phpMyAdminReadMe).exists();
	}
	
	/**
	 * Returns true only when a manifest lists the version, the key has a list, and every path in
	 * it exists; it stops at the first missing path. An unknown version or key gives false, while
	 * an empty list gives true. For example, key "EXTERNAL_UPDATE" with version "140717" checks
	 * only storage root + "/pws/logs".
	 */
	public boolean areFilesPresent(String key, String version) {
		boolean arePresent;

		PathManifest currentPathManifest = null;
		List<String> currentListToCheck = null;
		Iterator iterator = this.manifests.iterator();
		while(iterator.hasNext()) {
			PathManifest checkPathManifest = (PathManifest) iterator.next();
			// Every PathManifest creates a VERSION list in its constructor, so this never returns
			// null.
			List<String> versions = checkPathManifest.getList("VERSION");
			if(versions.contains(version)) {
				currentPathManifest = checkPathManifest;
				break;
			}
		}
		
		if(currentPathManifest != null) {
			// getList returns null for a key the manifest never created, which leads to the false
			// branch below.
			currentListToCheck = currentPathManifest.getList(key);
		}
		
		if(currentListToCheck != null) {
			Iterator listIterator = currentListToCheck.iterator();
			arePresent = true;
			while(listIterator.hasNext()) {
				String pathToCheck = (String) listIterator.next();
				// Only existence is tested: a directory or a file both count, and contents are not
				// checked.
				if(!(new File(pathToCheck).exists())) {
					arePresent = false;
					break;
				}
			}
		} else {
			arePresent = false;
		}
		
		return arePresent;
	}
	
	/**
	 * Returns the text after "Version" on the first matching README line, or null when the file is
	 * missing, no line matches, or reading fails.
	 */
	public String readPhpMyAdminVersion() {
		String version;
		String phpMyAdminReadMe = Environment.getExternalStorageDirectory().toString() + "/pws/phpmyadmin/README";
		// Matches a line that starts, after optional whitespace, with "Version" and one whitespace
		// character; group 2 runs up to the first '#' or ';'. For "  Version 1.2.3 ; x", group 2
		// is "1.2.3 ", which is trimmed to "1.2.3".
		Pattern infoRegex = Pattern.compile("^\\s*(Version)\\s([^#;]*)");
			
		if(new File(phpMyAdminReadMe).exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(phpMyAdminReadMe));
				String line;
				
				while((line = reader.readLine()) != null) {
					Matcher regexMatcher = infoRegex.matcher(line);
					if(regexMatcher.find()) {
						version = regexMatcher.group(2).trim();
						// The reader is closed before returning the first match, so later lines
						// are never read.
						reader.close();
						return version;
					}
				}
				
				reader.close();
			} catch (Exception e ) {
				
			}
		}
		
		return null;
	}
	
	/**
	 * Uses the same first-match lookup as areFilesPresent, but returns the manifest's own path
	 * list, so changes to it change the manifest. Gives null for an unknown version or key.
	 */
	public List getFileList(String key, String version) {
		Iterator iterator = this.manifests.iterator();
		while(iterator.hasNext()) {
			PathManifest checkPathManifest = (PathManifest) iterator.next();
			List<String> versions = checkPathManifest.getList("VERSION");
			if(versions.contains(version)) {
				return checkPathManifest.getList(key);
			}
		}
		
		return null;
	}
	
	/**
	 * A null version, meaning a missing or unreadable README, counts as up to date. Otherwise only
	 * an exact string match with the expected version counts, so "4.1.14" reads as outdated.
	 */
	public boolean isUpToDate() {
		String version = readPhpMyAdminVersion();

		if(version == null || version.equals("4.1.14.1")) {
			return true;
		} else {
			return false;
		}
	}
}
