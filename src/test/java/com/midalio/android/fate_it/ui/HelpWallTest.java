package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.OrderInfoHolder;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Prizes;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.utils.ActivityNavigator;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 26: the help wall on a man's brilliant tab, and a woman asking for help. */
@RunWith(RobolectricTestRunner.class)
public class HelpWallTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** He finds a woman asking on his wall, picks a question and helps her. */
    @Test
    public void manHelpsAWoman() {
        final Store.Member her = Store.add("小红", 2, 23), me = Store.add("小明", 1, 28);
        Prizes.ask(her, 0, "谁帮我助力我就关注谁！");
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.brilliant_tab).performClick();
        assertEquals("助力墙", ((TextView) main.findViewById(R.id.bar_title)).getText().toString());
        View row = TreasureDigTest.row(TreasureDigTest.view(main, R.id.lv_winnerlist), "小红");
        row.findViewById(R.id.btn_opt).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.btn_work).performClick();
        question.findViewById(R.id.btn_question_ok).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                for (JSONObject m : Chat.messages()) {
                    if (m.optString("fid").equals(String.valueOf(me.uid)) && m.optString("tid").equals(String.valueOf(her.uid))
                            && m.optInt("mtp") == 6 && m.optInt("w") == 4 && m.optString("mct").startsWith("请问你是做什么工作的！")) {
                        return true;
                    }
                }
                return false;
            }
        }));
        final ListView wall = (ListView) main.findViewById(R.id.lv_winnerlist);
        final int at = wall.getPositionForView(row);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return ((OrderInfoHolder) wall.getItemAtPosition(at)).isStatus();
            }
        }));
    }

    /** A new question dialog starts from the first question: what he picked for another woman is not sent again. */
    @Test
    public void eachQuestionDialogStartsAfresh() {
        final Store.Member her = Store.add("小红", 2, 23), other = Store.add("小芳", 2, 24), me = Store.add("小明", 1, 28);
        Prizes.ask(her, 0, "谁帮我助力我就关注谁！");
        Prizes.ask(other, 0, "帮我助力，我请你喝咖啡！");
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.brilliant_tab).performClick();
        View wall = TreasureDigTest.view(main, R.id.lv_winnerlist);
        TreasureDigTest.row(wall, "小红").findViewById(R.id.btn_opt).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.btn_work).performClick();
        question.findViewById(R.id.btn_question_ok).performClick();
        TreasureDigTest.row(wall, "小芳").findViewById(R.id.btn_opt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_question_ok).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                for (JSONObject m : Chat.messages()) {
                    if (m.optString("tid").equals(String.valueOf(other.uid)) && m.optInt("mtp") == 6) {
                        return m.optString("mct").startsWith("请问你叫什么名字！");
                    }
                }
                return false;
            }
        }));
    }

    /** She publishes a promise; a second within 20 minutes gets the pause notice and stores nothing. */
    @Test
    public void womanAsksOnceIn20Minutes() {
        Store.Member me = Store.add("小丽", 2, 25);
        me.avatar = "http://upload.img.lovematch.example/pic/1.jpg";
        Brilliant_LookingPowerAct ask = openAsk(me);
        View second = TreasureDigTest.row(ask.findViewById(R.id.powerList), "助力满了就和你视频聊天哦");
        ListView list = (ListView) ask.findViewById(R.id.powerList);
        list.performItemClick(second, list.getPositionForView(second), 0);
        ask.findViewById(R.id.brilliant_public).performClick();
        assertTrue(Drive.until(shows("发布成功")));
        assertEquals(1, asks(me.uid, "助力满了就和你视频聊天哦"));
        ask.findViewById(R.id.brilliant_public).performClick();
        assertTrue(Drive.until(shows("20分钟内不能重复发布")));
        assertEquals(1, asks(me.uid, "助力满了就和你视频聊天哦"));
    }

    /** Without an avatar she is sent to upload one, and nothing is published. */
    @Test
    public void askingNeedsAnAvatar() {
        Store.Member me = Store.add("小兰", 2, 26);
        openAsk(me).findViewById(R.id.brilliant_public).performClick();
        Drive.next(UserRegHeadUploadAct.class);
        assertEquals(0, asks(me.uid, null));
    }

    private static Brilliant_LookingPowerAct openAsk(Store.Member me) {
        ActivityNavigator.openBrilliantLooking(Drive.login(me, AAMainAct.class));
        Brilliant_LookingPowerAct ask = Drive.next(Brilliant_LookingPowerAct.class);
        TreasureDigTest.row(ask.findViewById(R.id.powerList), "帮我助力，我请你喝咖啡！");
        return ask;
    }

    /** Whether the latest dialog shows text. */
    private static Callable<Boolean> shows(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && Drive.text(d.getWindow().getDecorView(), text) != null;
            }
        };
    }

    /** Her requests (with that promise, unless null). */
    private static int asks(int uid, String text) {
        int n = 0;
        for (Prizes.Ask a : Prizes.ASKS.toArray(new Prizes.Ask[0])) {
            n += a.uid == uid && (text == null || text.equals(a.text)) ? 1 : 0;
        }
        return n;
    }
}
