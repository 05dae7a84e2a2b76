/*
 * Runnable that finishes UserMailNotifyAct whenever it is run.
 */
package com.midalio.android.fate_it.ui;

class UserMailFinishTask implements Runnable {
    final UserMailNotifyAct activity;

    UserMailFinishTask(UserMailNotifyAct act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
