/*
 * Keeps Wi-Fi and the CPU awake for as long as the service exists. onCreate takes a full Wi-Fi
 * lock and a partial wake lock, and onDestroy releases whichever of them is still held. onBind
 * returns null, so binding gives clients no interface.
 */
package com.aldafen.android.pws;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;

public class WlanLockService extends Service {
	
	private WifiManager.WifiLock wifiLock = null;
	private PowerManager.WakeLock wakeLock = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onCreate() {
		super.onCreate();
		WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL,"PWSWifiLock");
		if(!wifiLock.isHeld())
			wifiLock.acquire();
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"PWSWakeLock");
		// These locks are reference counted by default, so the isHeld checks keep to one acquire,
		// matching the single release in onDestroy.
		if(!wakeLock.isHeld())
			wakeLock.acquire();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(wifiLock != null && wifiLock.isHeld())
			wifiLock.release();
		if(wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

}
