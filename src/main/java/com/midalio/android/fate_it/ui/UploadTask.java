package com.midalio.android.fate_it.ui;

/**
 * Sends the online time a former session left unsent.
 */
class UploadTask implements Runnable {

    final MainAct activity;

    UploadTask(MainAct act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.uploadOnlineStatus();
    }
}
