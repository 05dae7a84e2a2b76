package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: who visited me (NearVisitorUI). */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void listsWhoOpenedMyProfile() {
        Store.Member me = BrowseTest.man(0, 0);
        Store.Member her = Store.add("来访的她", 2, 26);
        ProfileTest.open(her, me);

        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.mail_tab).performClick();
        Drive.settle(500);
        FollowTest.tapRow((ListView) main.findViewById(R.id.swipe_list_view), "谁看过我");
        NearVisitorUI visitors = Drive.next(NearVisitorUI.class);
        assertTrue(Drive.until(BrowseTest.shown(visitors.findViewById(R.id.statusText), "最近7天有1个用户来看过你.")));

        GridView grid = (GridView) visitors.findViewById(R.id.gridview);
        grid.getChildAt(0).findViewById(R.id.img_list_avatar).performClick();
        assertEquals("" + her.uid, Drive.next(UserInfoAct.class).getIntent().getStringExtra("id"));
    }
}
