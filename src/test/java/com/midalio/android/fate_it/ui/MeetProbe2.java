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
public class MeetProbe2 {

    @Test
    public void probe() throws Exception {
        Store.Member me = Store.add("小林", 1, 25); me.height = 172;
        Store.Member her = Store.add("小红", 2, 23); her.height = 160;
        Store.Member her2 = Store.add("小兰", 2, 23); her2.height = 160;
        AppCtx.putString("auth", me.auth());
        AAMainAct main = Drive.login(me, AAMainAct.class);
        AppCtx.putString("auth", me.auth());
        for (Store.Member h : new Store.Member[] {her, her2}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), UserInfoAct.class).putExtra("id", "" + h.uid).putExtra("sex", 2);
            UserInfoAct info = Robolectric.buildActivity(UserInfoAct.class, i).setup().get();
            Drive.settle(2000);
            info.findViewById(R.id.ibtn_userinfo_follow).performClick();
            Drive.settle(2000);
            System.out.println("PROBE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        MyConcernAct c = Robolectric.buildActivity(MyConcernAct.class).setup().get();
        Drive.settle(3000);
        MeetProbe.print(c.getWindow().getDecorView(), "");
    }
}
