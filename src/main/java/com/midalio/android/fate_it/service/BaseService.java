package com.midalio.android.fate_it.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.midalio.android.fate_it.AppCtx;

/**
 * The background service: new-message alerts (LockScreenManager, NotificationHelper), the
 * 20-minute periodic task and the desktop float window.
 */
public class BaseService extends Service {
	private LockScreenManager lockScreenManager = new LockScreenManager();
	private NotificationHelper notificationHelper = new NotificationHelper();
	private PeriodicTaskManager periodicTaskManager = new PeriodicTaskManager();
	private DesktopFloatManager desktopFloatManager = new DesktopFloatManager();

	@Override
	public void onCreate() {
		super.onCreate();
		lockScreenManager.init(this, this);
		notificationHelper.init(this);
		desktopFloatManager.init(this);
		periodicTaskManager.start(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lockScreenManager.handleStart(intent, flags, startId);
		notificationHelper.onStartCommand(intent, flags, startId);
		desktopFloatManager.checkAndShow();
		return START_STICKY;
	}

	/**
	 * Keeps the last known network position in AppCtx.mapLatitude/mapLongitude.
	 */
	public void requestLocation() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				AppCtx.mapLatitude = location.getLatitude();
				AppCtx.mapLongitude = location.getLongitude();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		lockScreenManager.unregister();
		periodicTaskManager.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
