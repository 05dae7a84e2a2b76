/*
 * Runnable that briefly acquires and at once releases a partial wake lock (flag 1) from the
 * activity's PowerManager, but only while the screen is off; when the screen is on or there is no
 * PowerManager, it does nothing.
 */
package com.midalio.android.fate_it.ui;

import android.os.PowerManager;

class WakeLockReleaseTask implements Runnable {
    final Wake_LockAct activity;

    WakeLockReleaseTask(Wake_LockAct act) {
        activity = act;
    }

    @Override
    public void run() {
        if (activity.pm != null && !activity.pm.isScreenOn()) {
            PowerManager.WakeLock lock = activity.pm.newWakeLock(1, "My Tag");
            lock.acquire();
            lock.release();
        }
    }
}
