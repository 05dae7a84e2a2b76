package com.midalio.android.fate_it.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.update.InstallManager;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.AlarmScheduler;
import com.midalio.android.fate_it.utils.DeskIconLoader;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.UserPrefs;

class PeriodicTaskHandler extends Handler {
    PeriodicTaskHandler(PeriodicTaskManager periodicTaskManager) {
        manager = periodicTaskManager;
    }
    final PeriodicTaskManager manager;

    @Override
    public void handleMessage(Message message) {
        // Each day-keyed action compares its stored compact date with today, so it runs at most
        // once per date.
        if (message.what == 1) {
            String SONLINE = AppCtx.getStringOr("SONLINE", "-1");
            String time = TimeUtil.getCompactDateString();
            // The analytics event fires on the first tick of each day.
            if ("-1".equals(SONLINE) ||! time.equals(SONLINE)) {
                AppCtx.putString("SONLINE", time);
                MobclickAgent.onEvent(manager.context, FateApiClient.getInstance().code10007);
            }
            SONLINE = AppCtx.getStringOr("Baidu", "-1");
            time = TimeUtil.getCompactDateString();
            // Also requires user state 1. The date is not stored otherwise, so the next tick
            // retries.
            if (("-1".equals(SONLINE) ||!time.equals(SONLINE)) && UserManager.getInstance().getState() == 1) {
                AppCtx.putString("Baidu", time);
               DeskIconLoader.getInstance(manager.context).loadDeskIcon();
            }
            // The flag is saved only when installPending returns true. Until then, every tick
            // retries.
            if (UserPrefs.isAccountChanged("Install") && AppUtils.canShowAd(AppCtx.getAppContext()) == false) {
                if (InstallManager.getInstance().installPending()) {
                    UserPrefs.saveForAccount("Install");
                }
            }
            Log.i("aaa", "handler timer");
            manager.context.startService(new Intent(FateApiClient.getInstance().onShowAction).setPackage(manager.context.getPackageName()));
            // Schedules an alarm 30 s out, alongside this handler's 20-minute repeat below.
            AlarmScheduler.getInstance().schedule(manager.context.getApplicationContext(), 30000);
            manager.handler.sendEmptyMessageDelayed(1, 20*60*1000);
        }
    }
}
