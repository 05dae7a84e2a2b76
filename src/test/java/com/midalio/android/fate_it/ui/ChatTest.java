package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.MailboxTest.chat;
import static com.midalio.android.fate_it.ui.MailboxTest.member;
import static com.midalio.android.fate_it.ui.MailboxTest.say;
import static com.midalio.android.fate_it.ui.MailboxTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.MessageInfo;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChatTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    AAMainAct main;

    /** Logs the member in, waits for the other person's first text in the mailbox and opens that conversation. */
    Mail_Chat_Act openChat(Store.Member me, Store.Member her, String first) throws Exception {
        main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        say(her, me, first);
        assertTrue(Drive.until(shows(main.getWindow().getDecorView(), first)));
        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        list.performItemClick(null, list.getHeaderViewsCount() + (me.gender == 1 ? 3 : 4), 0);
        return Drive.next(Mail_Chat_Act.class);
    }

    static void send(Mail_Chat_Act chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_msgInput)).setText(text);
        chat.findViewById(R.id.chat_submit).performClick();
    }

    /** The texts of the conversation, top to bottom. */
    static List<String> texts(Mail_Chat_Act chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_msgList);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof MessageInfo) {
                texts.add(((MessageInfo) list.getItemAtPosition(i)).getContent());
            }
        }
        return texts;
    }

    static Callable<Boolean> stored(final Store.Member from, final Store.Member to, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (JSONObject m : Chat.messages()) {
                    if (m.optInt("mtp") == 2 && m.optInt("fid") == from.uid && m.optInt("tid") == to.uid
                            && text.equals(m.optString("mct"))) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /** Waits for the next second of the clock: a mailbox row takes a text only from a later second than its last. */
    static void nextSecond() {
        final long second = System.currentTimeMillis() / 1000;
        Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() / 1000 > second;
            }
        });
    }

    @Test
    public void sendsATextAndShowsTheOtherPersonsReply() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member her = member("小红", 2);
        Mail_Chat_Act chat = openChat(me, her, "你好");
        View root = chat.getWindow().getDecorView();
        send(chat, "你好呀");
        assertTrue(Drive.until(stored(me, her, "你好呀")));
        assertTrue(Drive.until(shows(root, "送达")));

        nextSecond();
        say(her, me, "认识你很高兴");
        assertTrue(Drive.until(shows(root, "认识你很高兴")));
        assertEquals(Arrays.asList("你好", "你好呀", "认识你很高兴"), texts(chat));
        chat.onBackPressed();
        assertTrue(Drive.until(shows(main.getWindow().getDecorView(), "认识你很高兴")));
    }

    @Test
    public void aFailedSendIsSentAgainWhenTapped() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member her = member("小红", 2);
        Mail_Chat_Act chat = openChat(me, her, "你好");
        View root = chat.getWindow().getDecorView();
        chat(me, "logout");
        send(chat, "你好呀");
        assertTrue(Drive.until(shows(root, "发送失败")));

        Drive.text(root, "你好呀").performClick();
        assertTrue(Drive.until(stored(me, her, "你好呀")));
        assertTrue(Drive.until(shows(root, "送达")));
    }

    @Test
    public void aManWithoutMonthlyLettersSendsOneTextADayThenMeetsTheOffer() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member first = member("小红", 2);
        Store.Member second = member("小美", 2);
        Mail_Chat_Act chat = openChat(me, first, "你好");
        send(chat, "你好呀");
        assertTrue(Drive.until(shows(chat.getWindow().getDecorView(), "送达")));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_grayarea).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_msgInput).getVisibility());
        chat.onBackPressed();

        say(second, me, "在吗");
        assertTrue(Drive.until(shows(main.getWindow().getDecorView(), "在吗")));
        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        chat = Drive.next(Mail_Chat_Act.class);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_grayarea).getVisibility());
        chat.findViewById(R.id.chat_grayarea).performClick();
        Drive.next(MonthlyLetterExAct.class);
    }

    @Test
    public void aMonthlyMemberCanWriteAgainTheSameDay() throws Exception {
        Store.Member me = member("小林", 1);
        me.month = true;
        Store.Member her = member("小红", 2);
        Mail_Chat_Act chat = openChat(me, her, "你好");
        send(chat, "你好呀");
        assertTrue(Drive.until(shows(chat.getWindow().getDecorView(), "送达")));
        chat.onBackPressed();

        nextSecond();
        say(her, me, "在吗");
        assertTrue(Drive.until(shows(main.getWindow().getDecorView(), "在吗")));
        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        chat = Drive.next(Mail_Chat_Act.class);
        assertEquals(View.GONE, chat.findViewById(R.id.chat_grayarea).getVisibility());
        send(chat, "在的");
        assertTrue(Drive.until(stored(me, her, "在的")));
    }
}
