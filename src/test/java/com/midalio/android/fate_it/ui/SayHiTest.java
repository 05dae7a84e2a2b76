package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 8: say hi from a profile, the daily batch greeting and the automatic greeting. */
@RunWith(RobolectricTestRunner.class)
public class SayHiTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void greetsFromTheProfileOnce() {
        Store.Member me = BrowseTest.man(0, 0);
        Store.Member her = Store.add("打招呼的她", 2, 24);
        UserInfoAct info = ProfileTest.open(me, her);
        info.findViewById(R.id.ibtn_userinfo_sayhello).performClick();
        assertTrue(Drive.toast("打招呼成功"));
        assertEquals(1, greetings(me, her, false));

        info.findViewById(R.id.ibtn_userinfo_sayhello).performClick();
        assertEquals("对不起，已经打招呼了!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, greetings(me, her, false));
    }

    @Test
    public void placeholderNicknameOrRefusedAvatarCannotGreet() {
        Store.Member me = BrowseTest.man(0, 0);
        me.nickname = "帅哥";
        Store.Member her = Store.add("打招呼的她", 2, 24);
        ProfileTest.open(me, her).findViewById(R.id.ibtn_userinfo_sayhello).performClick();
        assertEquals("请修改昵称", ShadowToast.getTextOfLatestToast());
        Drive.next(UserDetailAct.class);

        Store.Member refused = BrowseTest.man(0, 0);
        refused.avatarStatus = 2;
        ProfileTest.open(refused, her).findViewById(R.id.ibtn_userinfo_sayhello).performClick();
        assertEquals("您的头像被拒绝，请重新上传头像，通过审核后才能继续打招呼", ShadowToast.getTextOfLatestToast());
        Drive.next(UserNoHeadUploadAct.class);
        Drive.settle(1000);
        assertEquals(0, greetings(me, her, false) + greetings(refused, her, false));
    }

    @Test
    public void dailyBatchGreetsThoseListedThenTheAutomaticGreetingOthers() {
        while (women().size() < 21) {
            Store.add("她", 2, 22);
        }
        final List<Store.Member> women = women();
        final Store.Member me = BrowseTest.man(0, 0);
        Drive.login(me, AAMainAct.class);
        final BatchSayhi_Act_Ex batch = Drive.next(BatchSayhi_Act_Ex.class);
        assertTrue(Drive.until(BrowseTest.shown(batch.getWindow().getDecorView(), "向TA们打个招呼，缘分从这里开始")));
        batch.findViewById(R.id.sayhi_ex_button).performClick();
        assertTrue(batch.isFinishing());
        // the batch greets the sixth to tenth listed at once and the first 5 s later over chat (j 1),
        // the automatic greeting (RecommendLoader, on code 8 after one of them) those not yet greeted
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (int i = 0; i < 10; i = i == 0 ? 5 : i + 1) {
                    if (greetings(me, women.get(i), true) == 0) {
                        return false;
                    }
                }
                return greetings(me, women.get(10), false) > 0;
            }
        }));
        // code 8 comes once: one automatic greeting of at most ten, none of them to those the batch greets
        Drive.settle(3000);
        int automatic = 0;
        for (Store.Member her : women()) {
            automatic += greetings(me, her, false) - greetings(me, her, true);
        }
        assertTrue(automatic <= 10);
        // the second to fifth follow one a message, 20 to 40 s apart: each listed woman gets one greeting
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            Drive.settle(500);
        }
        for (int i = 0; i < 10; i++) {
            assertEquals(1, greetings(me, women.get(i), true));
            assertEquals(1, greetings(me, women.get(i), false));
        }
    }

    @Test
    public void dailyBatchOnlyOnceADayAndOnlyForMenWithoutVip() {
        Store.Member vip = BrowseTest.man(0, 0);
        vip.vip = true;
        Drive.login(vip, AAMainAct.class);
        assertFalse(batchStarted());
        Drive.login(Store.add("她", 2, 22), AAMainAct.class);
        assertFalse(batchStarted());

        Store.Member me = BrowseTest.man(0, 0);
        Drive.login(me, AAMainAct.class);
        BatchSayhi_Act_Ex batch = Drive.next(BatchSayhi_Act_Ex.class);
        assertTrue(Drive.until(BrowseTest.shown(batch.getWindow().getDecorView(), "向TA们打个招呼，缘分从这里开始")));
        Drive.login(me, AAMainAct.class);
        assertFalse(batchStarted());
    }

    private static boolean batchStarted() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(BatchSayhi_Act_Ex.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private static List<Store.Member> women() {
        List<Store.Member> women = new ArrayList<Store.Member>();
        for (Store.Member m : Store.members()) {
            if (m.gender == 2) {
                women.add(m);
            }
        }
        return women;
    }

    /** The greetings (chat mtp 3) the server keeps from one to the other; batch: only those with j 1. */
    static int greetings(Store.Member from, Store.Member to, boolean batch) {
        int n = 0;
        for (JSONObject m : Chat.messages()) {
            if (m.optInt("mtp") == 3 && m.optInt("fid") == from.uid && m.optInt("tid") == to.uid
                    && (!batch || m.optInt("j") == 1)) {
                n++;
            }
        }
        return n;
    }
}
