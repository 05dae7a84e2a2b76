package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.MailboxTest.member;
import static com.midalio.android.fate_it.ui.MailboxTest.say;
import static com.midalio.android.fate_it.ui.MailboxTest.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class UnlockChatTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** A debug build does not unlock a man's letters at login: he unlocks them by sharing a test. */
    @Test
    public void aLockedChatOpensAfterTheTestIsShared() throws Exception {
        final Store.Member me = member("小林", 1);
        Store.Member her = member("小红", 2);
        AppCtx.isDebug = true;
        try {
            AAMainAct main = Drive.login(me, AAMainAct.class);
            main.findViewById(R.id.mail_tab).performClick();
            Drive.settle(100);
            ListView list = (ListView) main.findViewById(R.id.swipe_list_view);
            say(her, me, "你好");
            assertTrue(Drive.until(shows(list, "你有1条未读消息，请查收")));
            list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);

            Dlg_Unlock_Act unlock = Drive.next(Dlg_Unlock_Act.class);
            View root = unlock.getWindow().getDecorView();
            assertTrue(Drive.until(shows(root, "测测你的恋爱指数")));
            ((TextView) unlock.findViewById(R.id.name_input)).setText("小林");
            unlock.findViewById(R.id.action_button).performClick();
            assertTrue(Drive.until(shows(root, "分享并解锁")));
            final ImageView cover = (ImageView) unlock.findViewById(R.id.cover);
            assertTrue(Drive.until(new Callable<Boolean>() {
                public Boolean call() {
                    return cover.getDrawable().getIntrinsicWidth() > 0;
                }
            }));
            unlock.findViewById(R.id.action_button).performClick();
            Dlg_Share_Act share = Drive.next(Dlg_Share_Act.class);
            share.findViewById(R.id.qq_friends).performClick();
            assertTrue(Drive.until(new Callable<Boolean>() {
                public Boolean call() {
                    synchronized (Store.class) {
                        for (String[] s : Store.SHARES) {
                            if (Arrays.equals(s, new String[] { String.valueOf(me.uid), "6" })) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            }));

            share.onBackPressed();
            shadowOf(unlock).receiveResult(shadowOf(unlock).getNextStartedActivityForResult().intent,
                    shadowOf(share).getResultCode(), null);
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                    shadowOf(unlock).getResultCode(), null);
            assertTrue(Drive.until(shows(list, "你好")));
            list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
            Drive.next(Mail_Chat_Act.class);
        } finally {
            AppCtx.isDebug = false;
        }
    }
}
