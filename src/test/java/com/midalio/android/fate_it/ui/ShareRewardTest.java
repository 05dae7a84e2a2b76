package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QZone and Weibo task shares and the coins the server gives for them (user/shareAddYb). */
@RunWith(RobolectricTestRunner.class)
public class ShareRewardTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    private static Intent share(Class<?> screen, int requestType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("request_type", requestType)
                .putExtra("good_name", "50元话费").putExtra("type", 2).putExtra("num", 50).putExtra("unit", "元");
    }

    @Test
    public void qZoneTaskShareEarnsCoinsOnceAWeek() {
        Store.Member me = Store.add("小周", 2, 24);
        me.height = 163;
        Drive.login(me, AAMainAct.class);
        int coins = UserManager.getInstance().getProfile().getCoins();

        TencentShareAct act = Robolectric.buildActivity(TencentShareAct.class, share(TencentShareAct.class, 1)).setup().get();
        assertTrue(Drive.toast("分享成功，获得5Y币"));
        assertEquals(5, me.ycoin);
        assertEquals(coins + 5, UserManager.getInstance().getProfile().getCoins());
        assertTrue(act.isFinishing());

        Robolectric.buildActivity(TencentShareAct.class, share(TencentShareAct.class, 1)).setup();
        assertTrue(Drive.toast("本周已领取过分享奖励"));
        assertEquals(5, me.ycoin);
        assertEquals(coins + 5, UserManager.getInstance().getProfile().getCoins());
    }

    @Test
    public void weiboSharesEarnForATaskAndLeadOn() {
        Store.Member me = Store.add("小吴", 1, 30);
        me.height = 176;
        Drive.login(me, AAMainAct.class);

        SinaShareAct task = Robolectric.buildActivity(SinaShareAct.class, share(SinaShareAct.class, 1)).setup().get();
        task.onNewIntent(Drive.nextIntent(SinaShareAct.class.getName()));
        assertTrue(Drive.toast("分享成功，获得5Y币"));
        assertEquals(5, me.ycoin);
        Drive.next(Do_Task_Act.class);

        SinaShareAct prize = Robolectric.buildActivity(SinaShareAct.class, share(SinaShareAct.class, 0)).setup().get();
        prize.onNewIntent(Drive.nextIntent(SinaShareAct.class.getName()));
        assertEquals("50元话费", Drive.nextIntent(LotteryActivity.class.getName()).getStringExtra("name"));
        assertEquals(5, me.ycoin);
    }
}
