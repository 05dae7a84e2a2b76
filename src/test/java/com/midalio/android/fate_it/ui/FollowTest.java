package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Job 9: follow and unfollow from a profile (FollowAction), my follows (MyConcernAct). */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void followsFromTheProfileListsInMyFollowsAndUnfollows() {
        Store.Member me = BrowseTest.man(0, 0);
        Store.Member her = Store.add("关注的她", 2, 24);
        her.height = 162;
        AAMainAct main = Drive.login(me, AAMainAct.class);
        UserInfoAct info = ProfileTest.open(main, her);
        info.findViewById(R.id.ibtn_userinfo_follow).performClick();
        assertTrue(Drive.toast("关注成功"));
        assertTrue(following(me, her));
        assertEquals("关注:1", ProfileTest.text(info, R.id.text_headview_default_follow));

        MyConcernAct follows = myFollows(main);
        assertTrue(Drive.until(BrowseTest.shown(follows.findViewById(R.id.list_view), "关注的她")));

        info.findViewById(R.id.ibtn_userinfo_follow).performClick();
        assertTrue(Drive.toast("取消关注成功"));
        assertFalse(following(me, her));
    }

    @Test
    public void aReopenedProfileKnowsTheFollowSoTheNextTapUnfollows() {
        Store.Member me = BrowseTest.man(0, 0);
        Store.Member her = Store.add("关注的她", 2, 24);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        ProfileTest.open(main, her).findViewById(R.id.ibtn_userinfo_follow).performClick();
        assertTrue(Drive.toast("关注成功"));

        ProfileTest.open(main, her).findViewById(R.id.ibtn_userinfo_follow).performClick();
        assertTrue(Drive.toast("取消关注成功"));
        assertFalse(following(me, her));
    }

    @Test
    public void myFollowsFetchesTheServersListWhenNoneIsKeptHere() throws Exception {
        Store.Member me = BrowseTest.man(0, 0);
        Store.Member her = Store.add("别处关注的她", 2, 24);
        her.height = 162;
        Chat.push("" + her.uid, 5, new JSONObject().put("fid", "" + me.uid).put("mtp", 5).put("gz", 1));
        MyConcernAct follows = myFollows(Drive.login(me, AAMainAct.class));
        assertTrue(Drive.until(BrowseTest.shown(follows.findViewById(R.id.list_view), "别处关注的她")));
        assertTrue(Drive.until(BrowseTest.shown(follows.findViewById(R.id.list_view), "24岁")));
    }

    /** Mail tab, then its row "我的关注". */
    private static MyConcernAct myFollows(AAMainAct main) {
        main.findViewById(R.id.mail_tab).performClick();
        Drive.settle(500);
        // the list asks the server, then marks the account: as over a real network, the answer must come after the mark,
        // so each request starts once the main thread's step is done (the stand-in answers at once)
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(final Runnable task) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        AsyncTask.SERIAL_EXECUTOR.execute(task);
                    }
                });
            }
        });
        tapRow((ListView) main.findViewById(R.id.swipe_list_view), "我的关注");
        return Drive.next(MyConcernAct.class);
    }

    static void tapRow(ListView list, String title) {
        TextView text = Drive.text(list, title);
        list.performItemClick(text, list.getPositionForView(text), 0);
    }

    /** Whether the server's last follow packet (chat mtp 5) from one to the other follows (gz 1). */
    private static boolean following(Store.Member from, Store.Member to) {
        int gz = 0;
        for (JSONObject m : Chat.messages()) {
            if (m.optInt("mtp") == 5 && m.optInt("fid") == from.uid && m.optInt("tid") == to.uid) {
                gz = m.optInt("gz");
            }
        }
        return gz == 1;
    }
}
