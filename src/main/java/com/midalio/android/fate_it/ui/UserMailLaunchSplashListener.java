/*
 * Click handler that reopens the app through AppSplash. It passes the start-source key and value
 * from FateApiClient plus the activity's mail info, then finishes the notification screen.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.view.View;

import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.FateApiClient;

class UserMailLaunchSplashListener implements View.OnClickListener {
    final UserMailNotifyAct activity;

    UserMailLaunchSplashListener(UserMailNotifyAct act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AppSplash.class);
        intent.putExtra(FateApiClient.getInstance().startFromKey, FateApiClient.getInstance().typeSecond);
        intent.putExtra("wake_lock_desktop", activity.mailInfo);
        intent.putExtra("wake_lock", 1000);
        activity.startActivity(intent);
        // Finishing after startActivity leaves the splash screen in front and takes this screen
        // off the back stack.
        activity.finish();
    }
}
