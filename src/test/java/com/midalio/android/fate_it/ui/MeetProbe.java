package com.midalio.android.fate_it.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetProbe {

    @Test
    public void probe() throws Exception {
        Store.Member me = Store.add("小林", 1, 25); me.height = 172;
        com.midalio.android.fate_it.AppCtx.putString("auth", me.auth());
        AAMainAct main = Drive.login(me, AAMainAct.class);
        com.midalio.android.fate_it.AppCtx.putString("auth", me.auth());
        System.out.println("PROBE logged in auth=" + com.midalio.android.fate_it.AppCtx.getString2("auth"));
        Drive.settle(1000);
        main.findViewById(R.id.btnRetry).performClick();
        Drive.settle(2000);
        print(main.getWindow().getDecorView(), "");
        main.findViewById(R.id.grid_cell_avatar).performClick();
        UserInfoAct info = Drive.next(UserInfoAct.class);
        Drive.settle(3000);
        print(info.getWindow().getDecorView(), "");
        info.findViewById(R.id.ibtn_userinfo_follow).performClick();
        Drive.settle(3000);
        System.out.println("PROBE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.ibtn_userinfo_sayhello).performClick();
        Drive.settle(3000);
        System.out.println("PROBE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.linear_headview_photo).performClick();
        Drive.settle(1000);
        System.out.println("PROBE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (org.json.JSONObject o : com.midalio.android.fate_it.server.Chat.messages()) System.out.println("PROBE msg " + o);
    }

    static void print(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView) System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + " " + ((TextView) v).getText());
        else System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
