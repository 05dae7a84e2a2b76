package com.midalio.android.fate_it.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.midalio.android.fate_it.bean.Mail_Info;

/**
 * 定时广播 action，收到后由 AlarmReceiver 启动后台服务
 */
public class AlarmScheduler {

	private static AlarmScheduler instance;
	private String action = "android.fate_it.service.user_message";
	private AlarmReceiver receiver;

	public static synchronized AlarmScheduler getInstance() {
		if (instance == null) {
			instance = new AlarmScheduler();
		}
		return instance;
	}

	public void registerAction(Context context, String action) {
		this.action = action;
		if (receiver == null) {
			receiver = new AlarmReceiver();
			IntentFilter filter = new IntentFilter(action);
			if (Build.VERSION.SDK_INT >= 33) {
				context.getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.getApplicationContext().registerReceiver(receiver, filter);
			}
		}
	}

	private PendingIntent buildIntent(Context context, int requestCode, Mail_Info mail) {
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		if (mail != null) {
			intent.putExtra("mail_info", mail);
		}
		return PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	// 每 20 分钟唤醒一次后台服务
	public void start(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 20 * 60 * 1000L,
				20 * 60 * 1000L, buildIntent(context, 1, null));
	}

	public void schedule(Context context, long delay) {
		schedule(context, delay, null);
	}

	public void schedule(Context context, long delay, Mail_Info mail) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, buildIntent(context, 0, mail));
	}
}
