/*
 * Static helpers that read system state: CPU load from /proc, the CPU family from os.arch, whether
 * any network is connected, and free memory from Android system services. ZipExtractor uses
 * getCpuArch to drop binaries built for the other CPU family.
 */
package com.aldafen.android.pws;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.RandomAccessFile;
import java.util.Locale;

public class SystemUtils {
	/**
	 * Read CPU usage
	 * @param perShot true to read the one-minute load average from /proc/loadavg, false to sample /proc/stat twice
	 * @return float
	 */
	public static float readCpuUsage(boolean perShot) {
		RandomAccessFile reader;
		String loads,firstReading[],secondReading[];
		long idleTime[] = new long[2];
		long totalTime[] = new long[2];
		float cpuUsage=0;
		try {
			if(perShot) {
				reader = new RandomAccessFile("/proc/loadavg", "r");
				loads= reader.readLine();
				reader.close();
				// The first field of /proc/loadavg is the one-minute load average, not a fraction:
				// "0.52 0.40 0.35 ..." gives 0.52, and a busy multi-core device can exceed 1.
				cpuUsage=Float.parseFloat(loads.split(" ")[0]);				
			} else {
				reader = new RandomAccessFile("/proc/stat", "r");				
				// The first line is the aggregate cpu line. Splitting "cpu  123 ..." on single
				// spaces leaves an empty token after the double space, so index 2 is user, 3 nice,
				// 4 system, 5 idle, 6 iowait, 7 irq and 8 softirq.
				firstReading=reader.readLine().split(" ");				
				idleTime[0]=Long.parseLong(firstReading[5]);
				// This sum leaves out idle, so totalTime is busy time only.
				totalTime[0]=Long.parseLong(firstReading[2])+
						Long.parseLong(firstReading[3])+
						Long.parseLong(firstReading[4])+										
						Long.parseLong(firstReading[6])+
						Long.parseLong(firstReading[7])+
						Long.parseLong(firstReading[8]);
				// Blocks the calling thread for 360 ms between the two samples.
				Thread.sleep(360);
				// Rewinding rereads the file, which the kernel regenerates with the current
				// counters.
				reader.seek(0);
				secondReading=reader.readLine().split(" ");
				reader.close();
				idleTime[1]=Long.parseLong(secondReading[5]);
				totalTime[1]=Long.parseLong(secondReading[2])+
							Long.parseLong(secondReading[3])+
							Long.parseLong(secondReading[4])+										
							Long.parseLong(secondReading[6])+
							Long.parseLong(secondReading[7])+							
							Long.parseLong(secondReading[8]);
				// Busy delta divided by busy-plus-idle delta, from 0 to 1: if busy grows by 30 and
				// idle by 70, the result is 30/100 = 0.3. If no ticks passed, the float division
				// gives NaN.
				cpuUsage = (float)(totalTime[1]-totalTime[0])/((totalTime[1]+idleTime[1])-(totalTime[0]+idleTime[0]));
			}				
		} catch (Exception ex) {
			//nothing to complain
		}
        return cpuUsage;
	}
	
	/** 
	 * Get CPU Architecture
	 * @return String 
	 */
	public static String getCpuArch() {
		String arch=System.getProperty("os.arch").toLowerCase(Locale.getDefault());
		// For example, armv7l and aarch64 give ARM, and i686 gives x86. The results are string
		// literals, which ZipExtractor compares with ==.
		if(arch.contains("arm") || arch.contains("aarch64"))
            return "ARM";
		else if(arch.contains("mip"))
			return "MIPS";
		else if(arch.contains("x86") || arch.contains("i386") || arch.contains("i686"))
			return "x86";
		else
			return "Unknown";		
	}

	/**
	 * Check if network is connected
	 * @param ctx
	 * @return boolean 
	 */
	public static boolean isNetworkConnected(Context ctx) {
		boolean status=false;
	    ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager != null) {
	        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
	        if (networkInfos != null) {
	            for (int i = 0; i < networkInfos.length; i++) {
	                    // True as soon as any network of any type reports CONNECTED.
	                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
	                            status=true;
	                            break;
	                    }
	            }
	        }
	    }
	    return status;
	}

	/**
	 * Get available free ram in megabytes
	 * @param ctx
	 * @return long
	 */
	public static long getAvailableMemoryMb(Context ctx) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi); 
		// 1048576 bytes is one MiB; integer division truncates, so 1.9 MiB is reported as 1.
		return (mi.availMem/1048576L);
	}
}
