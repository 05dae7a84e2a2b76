package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.server.Other;
import com.midalio.android.fate_it.server.Store;

import java.net.URLDecoder;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start through AppSplash as the manifest launches it: new install, again, logged in, and its extras. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newInstallGoesThroughTheIntroThenStraightToNavUser() {
        Drive.backend();
        Robolectric.buildActivity(AppSplash.class).setup();
        WelcomeAct intro = Drive.next(WelcomeAct.class);
        ((ViewPager) intro.findViewById(R.id.viewPagerCore)).setCurrentItem(2);
        Drive.settle(300);
        intro.findViewById(R.id.edtHome).performClick();
        NavUserAct nav = Drive.next(NavUserAct.class);
        assertTrue(nav.findViewById(R.id.loginButton).isShown());

        Robolectric.buildActivity(AppSplash.class).setup();
        assertEquals(NavUserAct.class.getName(), nextStarted());
    }

    @Test
    public void loggedInLandsOnTheHomeTab() {
        Drive.login(Store.add("小青", 2, 24), AAMainAct.class);
        Robolectric.buildActivity(AppSplash.class).setup();
        AAMainAct main = Drive.next(AAMainAct.class);
        assertTrue(main.findViewById(R.id.home_tab).isSelected());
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
