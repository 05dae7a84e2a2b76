package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.MailboxTest.member;
import static com.midalio.android.fate_it.ui.MailboxTest.say;
import static com.midalio.android.fate_it.ui.MailboxTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.service.BaseService;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.MailNotifier;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NewMessageAlertTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** The stand-in's first (ver 1) and second (ver 10) replies. */
    static final List<String> REPLIES = Arrays.asList("你好呀，很高兴认识你", "嗨，谢谢你的招呼", "我刚下班，你在做什么呢？");

    final Application app = RuntimeEnvironment.getApplication();

    /** The device's side: the app's process in front of the user or behind another app. */
    void inFront(boolean front) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = front ? new ComponentName(app, AAMainAct.class) : new ComponentName("launcher", "Home");
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Creates and starts the BaseService the app asked the system for, as the system does. */
    ServiceController<BaseService> started() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (new ComponentName(app, BaseService.class).equals(intent.getComponent())) {
                return Robolectric.buildService(BaseService.class, intent).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("BaseService not started");
    }

    /** Leads from the screen the app started through its start screen into the chat with her. */
    static void leadsIntoTheChat(Store.Member her) {
        Drive.next(AppSplash.class);
        Drive.next(AAMainAct.class);
        assertEquals(String.valueOf(her.uid), Drive.next(Mail_Chat_Act.class).mailInfo.getOtherId());
    }

    @Test
    public void aMessageBehindAnotherAppPopsUpNotifiesAndLeadsIntoTheChat() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member her = member("小红", 2);
        Drive.login(me, AAMainAct.class);
        inFront(false);
        ServiceController<BaseService> service = started();
        say(her, me, "你好");
        UserMailNotifyAct notice = Drive.next(UserMailNotifyAct.class);
        assertEquals("小红", ((TextView) notice.findViewById(R.id.notify_userName)).getText().toString());
        assertEquals("你好", ((TextView) notice.findViewById(R.id.notify_content)).getText().toString());

        service.startCommand(0, 2);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(AppSplash.class.getName(), shadowOf(shadowOf(notifications).getNotification(100).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        notice.findViewById(R.id.btn_notify_reject).performClick();
        leadsIntoTheChat(her);
    }

    @Test
    public void aMessageOnTheLockedScreenWakesItAndADoubleTapOpensTheChat() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member her = member("小红", 2);
        Drive.login(me, AAMainAct.class);
        inFront(false);
        started();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        say(her, me, "你好");
        Wake_LockAct wake = Drive.next(Wake_LockAct.class);
        TextView name = (TextView) wake.findViewById(R.id.tv_wake_lock_name);
        assertEquals("小红", name.getText().toString());
        name.performClick();
        name.performClick();
        leadsIntoTheChat(her);
    }

    /** The replies of a kefu greeting (MailNotifier.addSlot): Msg/rRAll's texts first, then msg/rR's. */
    @Test
    public void scheduledRepliesArriveWhenTheirCountdownEnds() throws Exception {
        AAMainAct main = Drive.login(member("小林", 1), AAMainAct.class);
        inFront(true);
        main.findViewById(R.id.mail_tab).performClick();
        final Store.Member[] women = { member("小红", 2), member("小美", 2), member("小雪", 2) };
        for (Store.Member her : women) {
            MailNotifier.getInstance().addSlot(her.uid);
        }
        Callable<Boolean> replied = new Callable<Boolean>() {
            public Boolean call() {
                int n = 0;
                for (Object o : MailListController.getInstance(null).getMailList()) {
                    Mail_Info mail = (Mail_Info) o;
                    for (Store.Member her : women) {
                        if (mail.getOtherId().equals(String.valueOf(her.uid)) && REPLIES.contains(mail.getContent())) {
                            n++;
                        }
                    }
                }
                return n == women.length;
            }
        };
        assertFalse(replied.call());
        assertTrue(Drive.until(replied) || Drive.until(replied) || Drive.until(replied));
    }

    @Test
    public void aHelpLetterStaysOnTopAfterItsAutomaticReply() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member her = member("小红", 2);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        inFront(true);
        main.findViewById(R.id.mail_tab).performClick();
        Drive.settle(100);
        final ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        final int top = list.getHeaderViewsCount() + 3;
        PowerNoticeTest.helpLetter(her, me, "帅哥，我正在挖宝征集助力帮我助力一下吧！");
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getItemAtPosition(top) instanceof Mail_Info;
            }
        }));
        final Mail_Info help = (Mail_Info) list.getItemAtPosition(top);
        MailNotifier.getInstance().addSlot(her.uid);
        Callable<Boolean> replied = new Callable<Boolean>() {
            public Boolean call() {
                return help.getUnreadCount() > 0;
            }
        };
        assertTrue(Drive.until(replied) || Drive.until(replied) || Drive.until(replied));
        say(member("小美", 2), me, "你好");
        assertTrue(Drive.until(shows(list, "你好")));
        assertSame(help, list.getItemAtPosition(top));
    }
}
