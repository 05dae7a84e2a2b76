package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The QZone and Weibo task shares, from the task list's rows, and the coins the server gives for them (user/shareAddYb). */
@RunWith(RobolectricTestRunner.class)
public class ShareRewardTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    private static Intent share(Class<?> screen, int requestType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("request_type", requestType)
                .putExtra("good_name", "50元话费").putExtra("type", 2).putExtra("num", 50).putExtra("unit", "元");
    }

    /** Taps the action icon of the task list's row and returns the share screen it starts. */
    private static <T extends Activity> T tap(Do_Task_Act tasks, int row, Class<T> screen) {
        ((ListView) tasks.findViewById(R.id.task_list)).getChildAt(row).findViewById(R.id.share_list_item_action).performClick();
        return Drive.next(screen);
    }

    @Test
    public void qZoneTaskShareEarnsCoinsOnceAWeek() {
        Store.Member me = Store.add("小周", 2, 24);
        me.height = 163;
        Do_Task_Act tasks = AppTaskTest.tasks(me);
        int coins = UserManager.getInstance().getProfile().getCoins();

        TencentShareAct act = tap(tasks, 3, TencentShareAct.class);
        assertTrue(Drive.toast("分享成功，获得5Y币"));
        assertEquals(5, me.ycoin);
        assertTrue(act.isFinishing());
        shadowOf(tasks).receiveResult(shadowOf(tasks).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(String.valueOf(coins + 5), ProfileTest.text(tasks, R.id.points));

        tap(tasks, 3, TencentShareAct.class);
        assertTrue(Drive.toast("本周已领取过分享奖励"));
        assertEquals(5, me.ycoin);
        assertEquals(coins + 5, UserManager.getInstance().getProfile().getCoins());
    }

    @Test
    public void weiboSharesEarnForATaskAndLeadOn() {
        Store.Member me = Store.add("小吴", 1, 30);
        me.height = 176;

        SinaShareAct task = tap(AppTaskTest.tasks(me), 2, SinaShareAct.class);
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
