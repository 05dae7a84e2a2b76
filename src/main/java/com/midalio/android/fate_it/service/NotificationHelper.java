package com.midalio.android.fate_it.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.Random;

/**
 * @ClassName: NotificationHelper
 * @Description: 消息提示（状态栏)
 */
public class NotificationHelper {
    private int[] avatarsForFemaleUser = {R.drawable.man_head_3, R.drawable.man_head_6, R.drawable.man_head_5, R.drawable.man_head_2, R.drawable.man_head_1, R.drawable.man_head_4};
    private int[] avatarsForMaleUser = {R.drawable.girl_head_3, R.drawable.girl_head_6, R.drawable.girl_head_5, R.drawable.girl_head_2, R.drawable.girl_head_1, R.drawable.girl_head_4};


    /**
     * A fixed id, so each new notification replaces the previous one instead of stacking.
     */
    public int notificationId = 100;
    /**
     * init must run first: context is used here, and only notificationManager is recovered if
     * missing.
     */
    public void showNotification(){
        if (notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;

        // Sound and vibration are added only when the user's settings allow them.
        if (AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_VOICE))
            notification.defaults |= Notification.DEFAULT_SOUND;

        if (AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_VIBRATION))
            notification.defaults |= Notification.DEFAULT_VIBRATE;

        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(context, AppSplash.class);
        intent.putExtra(settings.startFromKey, settings.typeThird);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_msg);

        // A missing setting reads as "null" and takes the first branch with the default title and
        // icon.
        String sex = AppCtx.getStringOr("user_sex", "null");

        String path = "缘份吧交友";
        int imageResourceId = R.drawable.ic_launcher;
        remoteViews.setTextViewText(R.id.content, "有新的未读消息，立即查看");
        // "男" takes a random entry of avatarsForMaleUser and "女" one of avatarsForFemaleUser. Any
        // other value falls back to the default.
        if (sex == null || "null".equals(sex)){
            path = "缘份吧交友";
            imageResourceId = R.drawable.ic_launcher;
            remoteViews.setImageViewResource(R.id.image, imageResourceId);
        }
        else if ("男".equals(sex)){
            path = "她想和你聊聊天";
            Random rand = new Random();
            int index = rand.nextInt(avatarsForMaleUser.length);
            imageResourceId = avatarsForMaleUser[index];
            remoteViews.setImageViewResource(R.id.image, imageResourceId);
        }
        else if ("女".equals(sex)){
            path = "他想和你聊聊天";
            Random rand = new Random();
            int index = rand.nextInt(avatarsForFemaleUser.length);
            imageResourceId = avatarsForFemaleUser[index];
            remoteViews.setImageViewResource(R.id.image, imageResourceId);
        }
        else{
            path = "缘份吧交友";
            imageResourceId = R.drawable.ic_launcher;
            remoteViews.setImageViewResource(R.id.image, imageResourceId);
        }
        remoteViews.setTextViewText(R.id.title, path);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras.
        notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView = remoteViews;
        notificationManager.notify(notificationId, notification);
    }
    private FateApiClient settings;
    private NotificationManager notificationManager;
    private Context context;

    public void init(Context context){
        this.context = context;
        this.settings = FateApiClient.getInstance();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void onStartCommand(Intent intent, int flags, int startId) {
        String auth = AppCtx.getString2("auth");
        // Runs only with the message setting on and an "auth" value present. The "is_show_message"
        // stamp is written even when the unread count is zero.
        if(AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_MESSAGE) && auth != null) {
            AppCtx.putString("is_show_message", TimeUtil.getCompactDateString());
            int totalCount = MailListController.getInstance(context).computeTotalCount();
            if (totalCount > 0) {
                showNotification();
            }
        }
    }

}
