package com.midalio.android.fate_it.ui;

/**
 * Looks up this app, the one the cover opens, off the main thread and reports it to the handler.
 */
class LoadingThread extends Thread {
	final NoticeCover_Show_Act activity;

	LoadingThread(NoticeCover_Show_Act activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.packageManager = activity.getPackageManager();
			activity.targetPackage = activity.getPackageName();
			activity.appInfo = activity.packageManager.getApplicationInfo(activity.targetPackage, 0);
			activity.handler.sendEmptyMessage(NoticeCover_Show_Act.refreshMessageWhat);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
