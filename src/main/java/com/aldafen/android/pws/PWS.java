/*
 * start checks its arguments and the installed files, empties the server's log and launches the
 * server through a shell. It returns a positive handle for the process, or a negative error code.
 * exit takes that handle, blocks until the process ends and returns its exit value. Both share the
 * processes map and the handle counter, and touch them only while holding the map's lock.
 */
package com.aldafen.android.pws;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the web (lighttpd) and database (mysqld) servers from the installed packages. The
 * server's output goes to tmp/web.log or tmp/db.log.
 */
public class PWS {

	private static final String DATA_DIR = "/data/data/com.aldafen.android.pws";

	// Started processes, keyed by the handle that start returns
	private static final Map<Integer, Process> processes = new HashMap<Integer, Process>();
	private static int lastHandle = 0;

	/**
	 * Start a server
	 * @param su 1 to run the command through "su -c", 0 to run it directly
	 * @param type 1 for the web server, 2 for the database server
	 * @return a handle (> 0) for exit, or -1 no executable, -2 invalid service parameter, -3 no
	 *         server packages, -4 can't clear log file, -5 no process created
	 */
	public static int start(int su, int type) {
		if ((su != 0 && su != 1) || (type != 1 && type != 2))
			return -2;

		String bin = DATA_DIR + "/bin";
		String exe = bin + (type == 1 ? "/lighttpd" : "/mysqld");
		String conf = bin + (type == 1 ? "/lighttpd.conf" : "/my.cnf");
		// For example, type 2 uses bin/mysqld with bin/my.cnf and logs to tmp/db.log, while type 1
		// uses the lighttpd files and tmp/web.log.
		String log = DATA_DIR + "/tmp/" + (type == 1 ? "web.log" : "db.log");

		if (!new File(bin).isDirectory())
			return -3;
		if (!new File(exe).isFile())
			return -1;
		if (!new File(conf).isFile())
			return -3;

		// clear the log file
		try {
			new File(log).getParentFile().mkdirs();
			// mkdirs creates tmp if it is missing, and opening the stream truncates the log to
			// zero bytes, so each run starts with a fresh log.
			new FileOutputStream(log).close();
		} catch (Exception e) {
			return -4;
		}

		String command = type == 1 ? exe + " -D -f " + conf : exe + " --defaults-file=" + conf;
		// exec: the shell becomes the server, so the process waited for is the server itself
		command = "exec " + command + " >" + log + " 2>&1 </dev/null";

		try {
			Process process = Runtime.getRuntime().exec(
					su == 1 ? new String[] {"su", "-c", command} : new String[] {"sh", "-c", command});
			synchronized (processes) {
				lastHandle++;
				processes.put(lastHandle, process);
				return lastHandle;
			}
		} catch (Exception e) {
			return -5;
		}
	}

	/**
	 * Wait for a started server to end
	 * @param handle value returned by start
	 * @return the exit value of the process, or -1 for an unknown handle
	 */
	public static int exit(int handle) {
		Process process;
		synchronized (processes) {
			process = processes.get(handle);
		}
		if (process == null)
			return -1;
		try {
			// The wait runs outside the lock, so a long-running server doesn't block other starts
			// or exits. The entry is removed only after the process has ended; an interrupted wait
			// leaves it in place for a later exit.
			int code = process.waitFor();
			synchronized (processes) {
				processes.remove(handle);
			}
			return code;
		} catch (InterruptedException e) {
			return -1;
		}
	}
}
