package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.MessageInfo;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.ui.custom.XListView;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat shows the latest 20 stored messages; pulling the list down loads the older ones before them. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void pullingDownLoadsTheOlderMessages() throws Exception {
        Store.Member me = MailboxTest.member("小林", 1);
        Store.Member her = MailboxTest.member("小红", 2);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        for (int i = 1; i <= 25; i++) {
            MailboxTest.say(her, me, "第" + i + "条");
        }
        assertTrue(Drive.until(MailboxTest.shows(main.getWindow().getDecorView(), "你有25条未读消息，请查收")));
        ListView mails = (ListView) main.findViewById(R.id.swipe_list_view);
        mails.performItemClick(null, mails.getHeaderViewsCount() + 3, 0);

        final XListView list = (XListView) Drive.next(Mail_Chat_Act.class).findViewById(R.id.chat_msgList);
        assertTrue(Drive.until(count(list, 20)));
        assertEquals("第6条", content(list, 0));
        list.setSelection(0);
        Drive.settle(100);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(Drive.until(count(list, 25)));
        assertEquals("第1条", content(list, 0));
        assertEquals("第25条", content(list, 24));
    }

    private static Callable<Boolean> count(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        };
    }

    private static String content(ListView list, int i) {
        return ((MessageInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getContent();
    }
}
