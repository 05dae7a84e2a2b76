package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.wxapi.WXEntryActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 27: a woman's greeting or follow whose reply carries a prize opens the prize pop-up. */
@RunWith(RobolectricTestRunner.class)
public class PrizePopupTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Before
    public void setUp() {
        // the pop-up's animations repeat forever: let frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        // its player is given no sound, which the host's player can't take: hand it a second of silence
        final DataSource silence = DataSource.toDataSource("silence");
        ShadowMediaPlayer.addMediaInfo(silence, new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.doSetDataSource(silence);
                shadow.setState(ShadowMediaPlayer.State.PREPARED);
            }
        });
    }

    /** Her first greeting digs a treasure: the pop-up names it, its dig button shows her digs, a dig opens its detail. */
    @Test
    public void greetingPrizeLeadsToMyDigs() {
        Store.Member me = Store.add("小林", 2, 25);
        Store.Member him = Store.add("大林", 1, 28);
        final UserInfoAct info = openProfile(me, him);
        info.findViewById(R.id.ibtn_userinfo_sayhello).performClick();
        final LotteryActivity lottery = Drive.next(LotteryActivity.class);
        // the host can't play the gif, so the test plays its frames; the reveal waits for the prize's picture
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                lottery.onFrameChanged(900);
                return lottery.findViewById(R.id.digButton).isShown();
            }
        }));
        String won = ProfileTest.text(lottery, R.id.resultText).replace(" ", "");
        lottery.findViewById(R.id.digButton).performClick();
        Dig_Treasure_Act digs = Drive.next(Dig_Treasure_Act.class);
        final ListView mine = (ListView) digs.secondPage.getView().findViewById(R.id.fate_dig_mine_dyn_list);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                // the list first shows blank placeholder rows
                return mine.getChildCount() > 2 && text(mine.getChildAt(1), R.id.treasure_name).length() > 0;
            }
        }));
        String name = text(mine.getChildAt(1), R.id.treasure_name);
        assertTrue(won + " / " + name, won.endsWith(name));
        mine.performItemClick(mine.getChildAt(1), 1, 1);
        Dig_Treasure_Detail_Act detail = Drive.next(Dig_Treasure_Detail_Act.class);
        assertEquals(name, ProfileTest.text(detail, R.id.titleView));
    }

    /** A follow's reply is handed on the same way; each button of the pop-up's share panel reaches the share it names. */
    @Test
    public void followPrizeOpensThePopup() throws Exception {
        Store.Member me = Store.add("小雅", 2, 24);
        Store.Member him = Store.add("大伟", 1, 30);
        openProfile(me, him).findViewById(R.id.ibtn_userinfo_follow).performClick();
        LotteryActivity lottery = Drive.next(LotteryActivity.class);
        share(lottery, R.id.btnShareWechat);
        Drive.nextIntent(WXEntryActivity.class.getName());
        share(lottery, R.id.btnShareWeibo);
        assertEquals(lottery.prizeName, Drive.nextIntent(SinaShareAct.class.getName()).getStringExtra("good_name"));
        share(lottery, R.id.btnShareQQZone);
        assertEquals(lottery.prizeName, Drive.nextIntent(TencentShareAct.class.getName()).getStringExtra("good_name"));
    }

    /** Only a Y币 prize (type 1) is credited at once; a reply without a prize opens nothing. */
    @Test
    public void prizeParsing() {
        Activity host = Robolectric.setupActivity(Activity.class);
        UserInfo profile = UserManager.getInstance().getProfile();
        int coins = profile.getCoins();
        ActivityNavigator.openLottery(host, "{\"s\":0,\"precious\":{\"auto_id\":3,\"coin\":10,\"name\":\"手机话费\",\"unit\":\"元\",\"type\":3}}");
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(coins, profile.getCoins());
        assertEquals(3, shown.getIntExtra("type", 0));
        assertEquals(10, shown.getIntExtra("num", 0));
        assertEquals("手机话费", shown.getStringExtra("name"));
        ActivityNavigator.openLottery(host, "{\"s\":0,\"precious\":{\"auto_id\":1,\"coin\":5,\"name\":\"Y币\",\"unit\":\"个\",\"type\":1}}");
        assertEquals(coins + 5, profile.getCoins());
        shadowOf(host).getNextStartedActivity();
        ActivityNavigator.openLottery(host, "{\"s\":0,\"m\":\"7\"}");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Opens the share panel (it takes taps 300 ms apart) and taps its button. */
    private static void share(LotteryActivity lottery, int button) throws InterruptedException {
        Thread.sleep(400);
        lottery.findViewById(R.id.ruleButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    private static UserInfoAct openProfile(Store.Member me, Store.Member him) {
        AAMainAct main = Drive.login(me, AAMainAct.class);
        ActivityNavigator.openUserInfo(main, him.uid + "", him.nickname, him.gender);
        final UserInfoAct info = Drive.next(UserInfoAct.class);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return ProfileTest.text(info, R.id.text_headview_default_follow).startsWith("关注:");
            }
        }));
        return info;
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
