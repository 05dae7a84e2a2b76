package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.server.Other;
import com.midalio.android.fate_it.server.Store;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start through AppSplash as the manifest launches it: new install, again, logged in, and its extras. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** Starts the app as the launcher does, with the manifest's launch intent. */
    private static void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppSplash.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(AppSplash.class, intent).setup();
    }

    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newInstallGoesThroughTheIntroThenStraightToNavUser() {
        Drive.backend();
        launch();
        WelcomeAct intro = Drive.next(WelcomeAct.class);
        ((ViewPager) intro.findViewById(R.id.viewPagerCore)).setCurrentItem(2);
        Drive.settle(300);
        intro.findViewById(R.id.edtHome).performClick();
        NavUserAct nav = Drive.next(NavUserAct.class);
        assertTrue(nav.findViewById(R.id.loginButton).isShown());

        launch();
        assertEquals(NavUserAct.class.getName(), nextStarted());
    }

    @Test
    public void loggedInLandsOnTheHomeTab() {
        Drive.login(Store.add("小青", 2, 24), AAMainAct.class);
        launch();
        AAMainAct main = Drive.next(AAMainAct.class);
        assertTrue(main.findViewById(R.id.home_tab).isSelected());
    }

    @Test
    public void aRestartKeepsTheLoginAndTheGender() throws Exception {
        Store.Member m = Store.add("阿强", 1, 26);
        Drive.login(m, AAMainAct.class);
        Field process = UserManager.class.getDeclaredField("instance");
        process.setAccessible(true);
        process.set(null, null); // a new process: UserManager comes back from the stored account
        launch();
        Drive.next(AAMainAct.class);
        assertEquals(m.uid, UserManager.getInstance().getProfile().getUid());
        assertEquals(1, UserManager.getInstance().getProfile().getGender());
    }

    @Test
    public void extrasOpenTheMailChatAndReachTheStats() throws Exception {
        final Store.Member m = Store.add("小紫", 2, 24);
        Drive.login(m, AAMainAct.class);
        Mail_Info mail = new Mail_Info();
        mail.setLoginId(String.valueOf(m.uid));
        mail.setOtherId("100004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSplash.class)
                .putExtra("wake_lock", 1000).putExtra("wake_lock_desktop", mail)
                .putExtra(FateApiClient.getInstance().startFromKey, FateApiClient.getInstance().typeSecond);
        Robolectric.buildActivity(AppSplash.class, intent).setup();
        AAMainAct main = Drive.next(AAMainAct.class);
        assertTrue(main.findViewById(R.id.mail_tab).isSelected());
        assertEquals("100004", Drive.next(Mail_Chat_Act.class).getIntent().getStringExtra("otherid"));

        final String[] stats = new String[1];
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                synchronized (Other.STATS) {
                    for (JSONObject s : Other.STATS) {
                        if ("A".equals(s.getString("path")) && s.getInt("uid") == m.uid) {
                            stats[0] = s.getString("hash");
                        }
                    }
                }
                return stats[0] != null;
            }
        }));
        String sent = FateApiClient.getInstance().decryptDes(URLDecoder.decode(stats[0], "UTF-8"), "CHANGEME");
        assertTrue(sent, sent.contains("&from_type=2&"));
    }
}
