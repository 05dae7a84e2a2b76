package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetProbe4 {

    @Test
    public void probe() throws Exception {
        Store.Member me = Store.add("小林", 1, 25); me.height = 172;
        Store.Member her = Store.add("小红", 2, 23); her.height = 160;
        Store.Member her2 = Store.add("小兰", 2, 23); her2.height = 160;
        Chat.push("" + me.uid, 8, new JSONObject().put("fid", "" + her.uid).put("mtp", 8));
        Chat.push("" + me.uid, 8, new JSONObject().put("fid", "" + her2.uid).put("mtp", 8));
        Chat.push("" + her2.uid, 8, new JSONObject().put("fid", "" + me.uid).put("mtp", 8));
        AppCtx.putString("auth", me.auth());
        AAMainAct main = Drive.login(me, AAMainAct.class);
        AppCtx.putString("auth", me.auth());
        MyHeartAct h = Robolectric.buildActivity(MyHeartAct.class).setup().get();
        Drive.settle(3000);
        MeetProbe.print(h.getWindow().getDecorView(), "");
        main.findViewById(R.id.heart_tab).performClick();
        Drive.settle(3000);
        MeetProbe.print(main.findViewById(R.id.mainLayout), "");
    }
}
