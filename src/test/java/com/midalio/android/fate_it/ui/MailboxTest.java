package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Mail;
import com.midalio.android.fate_it.server.Store;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MailboxTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    static Store.Member member(String nickname, int gender) {
        Store.Member m = Store.add(nickname, gender, 25);
        m.height = 170;
        return m;
    }

    /** The other person sends a chat text to the member through the chat stand-in's server side. */
    static void say(Store.Member from, Store.Member to, String text) throws Exception {
        Chat.push(String.valueOf(to.uid), 2, new JSONObject().put("fid", String.valueOf(from.uid)).put("mtp", 2)
                .put("ut", 1).put("mct", text).put("m", String.valueOf(System.nanoTime())));
    }

    static Callable<Boolean> shows(final View root, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return Drive.text(root, text) != null;
            }
        };
    }

    @Test
    public void listsTheSenderWithUnreadCountAndDeletesInEditMode() throws Exception {
        final Store.Member me = member("小林", 1);
        final Store.Member her = member("小红", 2);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        View root = main.getWindow().getDecorView();
        say(member("小美", 2), me, "早");
        assertTrue(Drive.until(shows(root, "小美")));
        say(her, me, "你好");
        say(her, me, "在吗");
        assertTrue(Drive.until(shows(root, "你有2条未读消息，请查收")));
        assertTrue(Drive.until(shows(root, "小红")));
        assertEquals("3", ((TextView) main.findViewById(R.id.newcount)).getText().toString());

        main.findViewById(R.id.edit_view).performClick();
        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        int row = list.getHeaderViewsCount() + 3;
        if (!"小红".equals(((Mail_Info) list.getItemAtPosition(row)).getNickname())) {
            row++;
        }
        list.performItemClick(null, row, 0);
        main.findViewById(R.id.btn_delete).performClick();
        Drive.settle(500);
        assertNull(Drive.text(root, "小红"));
        assertTrue(Drive.until(shows(root, "小美")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_bar).getVisibility());
        main.findViewById(R.id.home_tab).performClick();
        main.findViewById(R.id.mail_tab).performClick();
        assertTrue(Drive.until(shows(root, "小美")));
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return Mail.DELETED.containsKey(me.uid + ">" + her.uid);
            }
        }));
    }

    @Test
    public void readingAConversationClearsItsUnreadCountAndUnreadOnesComeFirst() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member first = member("小红", 2);
        Store.Member second = member("小美", 2);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        View root = main.getWindow().getDecorView();
        say(first, me, "早");
        assertTrue(Drive.until(shows(root, "早")));
        assertEquals("1", ((TextView) main.findViewById(R.id.newcount)).getText().toString());

        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        Drive.next(Mail_Chat_Act.class).onBackPressed();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.newcount).getVisibility());

        say(second, me, "晚上好");
        say(second, me, "吃了吗");
        assertTrue(Drive.until(shows(root, "你有2条未读消息，请查收")));
        assertEquals("2", ((TextView) main.findViewById(R.id.newcount)).getText().toString());
        assertTrue(Drive.until(shows(list, "小美"))); // her name comes with her profile, fetched once her row shows
        assertEquals("小美", ((Mail_Info) list.getItemAtPosition(list.getHeaderViewsCount() + 3)).getNickname());
        assertEquals("小红", ((Mail_Info) list.getItemAtPosition(list.getHeaderViewsCount() + 4)).getNickname());
    }

    /** A read receipt (AAMainAct reloads the list from storage) and her two letters come in one poll. */
    @Test
    public void lettersThatComeWithAReadReceiptStayListed() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member her = member("小红", 2);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        View root = main.getWindow().getDecorView();
        say(member("小美", 2), me, "早");
        assertTrue(Drive.until(shows(root, "早")));
        synchronized (Chat.class) {
            Chat.push(String.valueOf(me.uid), 7, new JSONObject().put("fid", String.valueOf(her.uid)).put("mtp", 7)
                    .put("xt", 3));
            say(her, me, "我也很高兴认识你");
            say(her, me, "你平时喜欢做什么？");
        }
        assertTrue(Drive.until(shows(root, "你有2条未读消息，请查收")));
        Drive.settle(500);
        assertTrue(shows(root, "你有2条未读消息，请查收").call());
        assertEquals("3", ((TextView) main.findViewById(R.id.newcount)).getText().toString());
        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        View chat = Drive.next(Mail_Chat_Act.class).getWindow().getDecorView();
        assertTrue(Drive.until(shows(chat, "我也很高兴认识你")));
        assertTrue(Drive.until(shows(chat, "你平时喜欢做什么？")));
    }

    @Test
    public void aNewDeviceGetsTheConversationsFromTheServer() throws Exception {
        Store.Member me = member("小林", 1);
        Store.Member her = member("小红", 2);
        Drive.backend();
        say(her, me, "你好");
        chat(me, "login", "poll", "logout");
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(Drive.until(shows(root, "小红")));
        assertTrue(Drive.until(shows(root, "你好")));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.newcount).getVisibility());
    }

    @Test
    public void topRowsOpenTheMatchmakerVisitorsAndFollows() throws Exception {
        AAMainAct main = Drive.login(member("小林", 1), AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        Drive.settle(500);
        String matchmaker = ((TextView) main.findViewById(R.id.item_system_message_extra)).getText().toString();
        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Mail_Chat_Act chat = Drive.next(Mail_Chat_Act.class);
        assertEquals("-2", chat.mailInfo.getOtherId());
        assertEquals("红娘" + matchmaker, chat.mailInfo.getNickname());
        assertTrue(Drive.until(shows(chat.getWindow().getDecorView(), "您好，我是" + matchmaker + "，很高兴为您服务！")));

        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Drive.nextIntent(NearVisitorUI.class.getName());
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Drive.nextIntent(MyConcernAct.class.getName());
    }

    /** Posts to the chat stand-in's server as the member's other device would (chat/login, chat/poll, ...). */
    static void chat(Store.Member m, String... paths) throws Exception {
        StringBuilder pwd = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(m.password.getBytes("UTF-8"))) {
            pwd.append(String.format("%02x", b & 0xff));
        }
        for (String path : paths) {
            HttpURLConnection conn = (HttpURLConnection) new URL("http://api2.app.lovematch.example/chat/" + path)
                    .openConnection();
            conn.setDoOutput(true);
            conn.getOutputStream().write(("uid=" + m.uid + "&pwd=" + pwd).getBytes("UTF-8"));
            conn.getInputStream().close();
        }
    }
}
