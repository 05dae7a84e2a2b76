package com.midalio.android.fate_it.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MailProbeTest {

    @Test
    public void probe() throws Exception {
        Store.Member me = Store.add("小林", 1, 25); me.height = 175;
        Store.Member her = Store.add("小红", 2, 23); her.height = 160;
        Chat.push(String.valueOf(me.uid), 2, new JSONObject().put("fid", String.valueOf(her.uid)).put("mtp", 2).put("mct", "你好").put("ut", 1).put("m", "1"));
        ShadowLog.stream = System.out;
        AAMainAct main = Drive.login(me, AAMainAct.class);
        System.out.println("PROBE logged in");
        main.findViewById(R.id.mail_tab).performClick();
        Drive.settle(3000);
        print(main.getWindow().getDecorView(), "");

        Chat.push(String.valueOf(me.uid), 2, new JSONObject().put("fid", String.valueOf(her.uid)).put("mtp", 2).put("mct", "在吗").put("ut", 1).put("m", "2"));
        Drive.settle(3000);
        System.out.println("PROBE ---- after push");
        for (Object o : com.midalio.android.fate_it.utils.MailListController.getInstance(main).getMailList()) { com.midalio.android.fate_it.bean.Mail_Info mi = (com.midalio.android.fate_it.bean.Mail_Info) o; System.out.println("PROBE mail " + mi.getOtherId() + " " + mi.getNickname() + " g" + mi.getGender() + " d" + mi.getDaysChat() + " u" + mi.getUnreadCount()); }
        android.database.Cursor c = com.midalio.android.fate_it.db.UserDao.getInstance().getReadableDatabase().rawQuery("select uid,nickname,gender from userprofile", null);
        while (c.moveToNext()) System.out.println("PROBE db " + c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        print(main.getWindow().getDecorView(), "");
        ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
        System.out.println("PROBE count " + list.getAdapter().getCount() + " headers " + list.getHeaderViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        Mail_Chat_Act chat = Drive.next(Mail_Chat_Act.class);
        Drive.settle(2000);
        System.out.println("PROBE ---- chat");
        print(chat.getWindow().getDecorView(), "");
        ((TextView) chat.findViewById(R.id.chat_msgInput)).setText("你好呀");
        chat.findViewById(R.id.chat_submit).performClick();
        Drive.settle(3000);
        System.out.println("PROBE ---- chat after send");
        print(chat.getWindow().getDecorView(), "");
        for (JSONObject o : Chat.messages()) System.out.println("PROBE server " + o);
    }

    static void print(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
