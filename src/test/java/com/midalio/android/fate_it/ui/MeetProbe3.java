package com.midalio.android.fate_it.ui;

import android.content.Intent;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeetProbe3 {

    @Test
    public void probe() throws Exception {
        Store.Member me = Store.add("小林", 1, 25); me.height = 172;
        Store.Member her = Store.add("小红", 2, 23); her.height = 160;
        Store.Member her2 = Store.add("小兰", 2, 23); her2.height = 160;
        Store.VISITS.put(her.uid + ">" + me.uid, System.currentTimeMillis() / 1000 - 100);
        Store.VISITS.put(her2.uid + ">" + me.uid, System.currentTimeMillis() / 1000 - 50);
        AppCtx.putString("auth", me.auth());
        AAMainAct main = Drive.login(me, AAMainAct.class);
        AppCtx.putString("auth", me.auth());
        NearVisitorUI v = Robolectric.buildActivity(NearVisitorUI.class).setup().get();
        Drive.settle(4000);
        MeetProbe.print(v.getWindow().getDecorView(), "");
        Home_Search s = Robolectric.buildActivity(Home_Search.class).setup().get();
        ((android.widget.EditText) s.findViewById(R.id.searchResultList_searchInput)).setText("" + her.uid);
        s.findViewById(R.id.searchResultList_search).performClick();
        Drive.settle(2000);
        MeetProbe.print(s.getWindow().getDecorView(), "");
        ((android.widget.EditText) s.findViewById(R.id.searchResultList_searchInput)).setText("999999");
        s.findViewById(R.id.searchResultList_search).performClick();
        Drive.settle(2000);
        MeetProbe.print(s.getWindow().getDecorView(), "");
    }
}
