package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.MailboxTest.member;
import static com.midalio.android.fate_it.ui.MailboxTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PowerNoticeTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** A help letter (mtp 6, w 4) for the box 7 "钻石项链", as the server hands it on. */
    static void helpLetter(Store.Member from, Store.Member to, String question) throws Exception {
        Chat.push(String.valueOf(to.uid), 6, new JSONObject().put("fid", String.valueOf(from.uid)).put("mtp", 6)
                .put("w", 4).put("bx", "7").put("mct", question + "###钻石项链"));
    }

    /** Waits for the main screen's help-notice bar and opens the notices from it. */
    static PowerNoticeAct openNotices(final AAMainAct main) {
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.notice_layout).isShown();
            }
        }));
        main.findViewById(R.id.notice_layout).performClick();
        return Drive.next(PowerNoticeAct.class);
    }

    @Test
    public void aManAnswersAHelpRequestFromTheNotices() throws Exception {
        final Store.Member me = member("小林", 1);
        final Store.Member her = member("小红", 2);
        final AAMainAct main = Drive.login(me, AAMainAct.class);
        helpLetter(her, me, "帅哥，我正在挖宝征集助力帮我助力一下吧！");
        PowerNoticeAct notices = openNotices(main);
        assertTrue(Drive.until(shows(notices.getWindow().getDecorView(), "小红")));

        notices.findViewById(R.id.txt_mail_help).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ta1).performClick();
        dialog.findViewById(R.id.txt_assistance).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                for (JSONObject m : Chat.messages()) {
                    if (m.optInt("mtp") == 6 && m.optInt("w") == 4 && m.optInt("fid") == me.uid
                            && m.optInt("tid") == her.uid && "7".equals(m.optString("bx"))
                            && "请问你叫什么名字！###钻石项链".equals(m.optString("mct"))) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }

    @Test
    public void aClosedNoticesScreenTakesNoMoreLists() throws Exception {
        Store.Member me = member("小林", 1);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        helpLetter(member("小红", 2), me, "帅哥，我正在挖宝征集助力帮我助力一下吧！");
        PowerNoticeAct closed = openNotices(main);
        assertTrue(Drive.until(shows(closed.getWindow().getDecorView(), "小红")));
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(closed);
        main.findViewById(R.id.heart_tab).performClick(); // the bar shows on the list tabs only
        helpLetter(member("小芳", 2), me, "帅哥，我正在挖宝征集助力帮我助力一下吧！");
        PowerNoticeAct again = openNotices(main);
        assertTrue(Drive.until(shows(again.getWindow().getDecorView(), "小芳")));
        assertEquals(1, closed.notices.size());
    }

    @Test
    public void eachHelpDialogStartsFromTheFirstQuestion() throws Exception {
        final Store.Member me = member("小林", 1);
        final Store.Member her = member("小红", 2);
        final Store.Member other = member("小芳", 2);
        final AAMainAct main = Drive.login(me, AAMainAct.class);
        helpLetter(her, me, "帅哥，我正在挖宝征集助力帮我助力一下吧！");
        helpLetter(other, me, "帅哥，我正在挖宝征集助力帮我助力一下吧！");
        PowerNoticeAct notices = openNotices(main);
        View list = notices.findViewById(R.id.notice_list);

        TreasureDigTest.row(list, "小红").findViewById(R.id.txt_mail_help).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ta2).performClick();
        dialog.findViewById(R.id.txt_assistance).performClick();
        TreasureDigTest.row(list, "小芳").findViewById(R.id.txt_mail_help).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_assistance).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                for (JSONObject m : Chat.messages()) {
                    if (m.optInt("mtp") == 6 && m.optInt("w") == 4 && m.optInt("tid") == other.uid) {
                        return "请问你叫什么名字！###钻石项链".equals(m.optString("mct"));
                    }
                }
                return false;
            }
        }));
    }

    @Test
    public void aWomanSeesWhoHelpedHerAndOpensTheChat() throws Exception {
        Store.Member me = member("小红", 2);
        Store.Member him = member("小林", 1);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        Drive.settle(100);
        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        helpLetter(him, me, "请问你叫什么名字！");
        assertTrue(Drive.until(shows(list, "小林")));
        main = Robolectric.buildActivity(AAMainAct.class).setup().get(); // the app opened again: the list comes from storage
        main.findViewById(R.id.mail_tab).performClick();
        Drive.settle(100);
        list = (ListView) main.findViewById(R.id.swipe_list_view);
        assertTrue(Drive.until(shows(list, "你有1位帅哥的助力消息。")));
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);

        PowerNoticeAct notices = Drive.next(PowerNoticeAct.class);
        View root = notices.getWindow().getDecorView();
        assertTrue(Drive.until(shows(root, "我为你钻石项链宝贝助力一次，快来查收！")));
        ListView helpers = (ListView) notices.findViewById(R.id.notice_list);
        helpers.performItemClick(null, helpers.getHeaderViewsCount(), 0);
        Drive.next(Mail_Chat_Act.class);
    }
}
