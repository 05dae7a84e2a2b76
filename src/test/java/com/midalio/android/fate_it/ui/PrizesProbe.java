package com.midalio.android.fate_it.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.utils.ActivityNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrizesProbe {

    @Test
    public void lottery() {
        Store.Member m = Store.add("小林", 2, 25);
        m.height = 160;
        Store.Member man = Store.add("大林", 1, 28);
        AAMainAct main = Drive.login(m, AAMainAct.class);
        Drive.settle(1000);
        ActivityNavigator.openUserInfo(main, man.uid + "", man.nickname, 1);
        UserInfoAct info = Drive.next(UserInfoAct.class);
        Drive.settle(1500);
        info.findViewById(R.id.ibtn_userinfo_sayhello).performClick();
        LotteryActivity lot = Drive.next(LotteryActivity.class);
        Drive.settle(1500);
        dump(lot.getWindow().getDecorView(), "");
        System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast());
        lot.findViewById(R.id.digButton).performClick();
        Dig_Treasure_Act dig = Drive.next(Dig_Treasure_Act.class);
        Drive.settle(2000);
        dump(dig.getWindow().getDecorView(), "");
        dig.findViewById(R.id.dig_treasure_on_sale).performClick();
        Drive.settle(2000);
        dump(dig.getWindow().getDecorView(), "");
        dig.findViewById(R.id.dig_treasure_current_task).performClick();
        Drive.settle(2000);
        dump(dig.getWindow().getDecorView(), "");
    }

    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
