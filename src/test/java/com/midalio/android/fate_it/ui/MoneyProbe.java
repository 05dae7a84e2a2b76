package com.midalio.android.fate_it.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Money;
import com.midalio.android.fate_it.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyProbe {

    static void dump(View v, String ind) {
        String s = ind + v.getClass().getSimpleName() + (v.getId() > 0 ? "#" + v.getResources().getResourceEntryName(v.getId()) : "")
                + (v.getVisibility() != View.VISIBLE ? " (hidden)" : "");
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        System.out.println(s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    static void layout(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 720, 1280);
    }

    @Test
    public void vipAndCoins() throws Exception {
        Store.Member m = Store.add("小李", 1, 28);
        Activity main = Drive.login(m, AAMainAct.class);
        main.startActivity(new android.content.Intent(main, VipMember.class));
        VipMember v = Drive.next(VipMember.class);
        Drive.settle(1500);
        layout(v);
        dump(v.getWindow().getDecorView(), "");
        ListView hl = (ListView) v.findViewById(R.id.vip_item_list_view);
        System.out.println("VIP rows " + hl.getCount());
        hl.getChildAt(1).findViewById(R.id.c_payitem_buy).performClick();
        Pay_Act pa = Drive.next(Pay_Act.class);
        WebView wv = (WebView) pa.findViewById(R.id.webView);
        System.out.println("PAYACT url " + shadowOf(wv).getLastLoadedUrl());
        main.startActivity(new android.content.Intent(main, MyYBiUI.class));
        MyYBiUI y = Drive.next(MyYBiUI.class);
        Drive.settle(1500);
        layout(y);
        dump(y.getWindow().getDecorView(), "");
        ListView yl = (ListView) y.findViewById(R.id.listView);
        yl.performItemClick(yl.getChildAt(0), 0, 0);
        pa = Drive.next(Pay_Act.class);
        wv = (WebView) pa.findViewById(R.id.webView);
        System.out.println("PAYACT url " + shadowOf(wv).getLastLoadedUrl());
        y.findViewById(R.id.ybiButton).performClick();
        Do_Task_Act dt = Drive.next(Do_Task_Act.class);
        layout(dt);
        dump(dt.getWindow().getDecorView(), "");
        ListView tl = (ListView) dt.findViewById(R.id.task_list);
        tl.getChildAt(0).findViewById(R.id.share_list_item_action).performClick();
        TaskDownUI td = Drive.next(TaskDownUI.class);
        Drive.settle(1500);
        layout(td);
        dump(td.getWindow().getDecorView(), "");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState("mounted");
        ListView xl = (ListView) td.findViewById(R.id.list);
        View btn = null;
        for (int i = 0; i < xl.getChildCount(); i++) { btn = xl.getChildAt(i).findViewById(R.id.task_download); if (btn != null) break; }
        btn.performClick();
        for (int i = 0; i < 30; i++) { Drive.settle(100); System.out.println("BTN " + ((TextView) btn).getText()); }
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("next " + shadowOf(td).getNextStartedActivity());
    }

    @Test
    public void probe() throws Exception {
        Store.Member m = Store.add("小王", 1, 28);
        Activity main = Drive.login(m, AAMainAct.class);
        main.findViewById(R.id.main_menu).performClick();
        PrivilegeAct p = Drive.next(PrivilegeAct.class);
        Drive.settle(1000);
        ListView lv = (ListView) p.findViewById(R.id.list_privilege);
        layout(p);
        System.out.println("LIST count " + lv.getCount());
        for (int i = 0; i < lv.getCount(); i++) {
            if (lv.getAdapter().getItem(i) != null) { lv.performItemClick(lv.getChildAt(i), i, i); break; }
        }
        MonthlyLetterExAct ml = Drive.next(MonthlyLetterExAct.class);
        Drive.settle(1500);
        layout(ml);
        dump(ml.getWindow().getDecorView(), "");
        ListView ml_list = (ListView) ml.findViewById(R.id.monthly_list);
        View row = ml_list.getChildAt(0);
        row.findViewById(R.id.prdActionBtn).performClick();
        Pay_Act pa = Drive.next(Pay_Act.class);
        Drive.settle(500);
        WebView wv = (WebView) pa.findViewById(R.id.webView);
        System.out.println("PAYACT url " + shadowOf(wv).getLastLoadedUrl());
        Object bridge = shadowOf(wv).getJavascriptInterface("pay");
        bridge.getClass().getMethod("onSuccess", int.class, int.class, String.class).invoke(bridge, 21, 0, "");
        PaymentAct pay = Drive.next(PaymentAct.class);
        Drive.settle(1500);
        layout(pay);
        dump(pay.getWindow().getDecorView(), "");
        ListView pl = (ListView) pay.findViewById(R.id.pay_list_view);
        for (int i = 1; i <= 6; i++) {
            pl.performItemClick(null, i, i);
            Drive.settle(1500);
            System.out.println("CLICK " + i + " toast=" + ShadowToast.getTextOfLatestToast() + " next=" + shadowOf(pay).peekNextStartedActivityForResult());
            if (shadowOf(pay).peekNextStartedActivityForResult() != null) System.out.println("  -> " + shadowOf(pay).getNextStartedActivityForResult().intent);
            System.out.println("  orders " + Money.ORDERS);
        }
    }
}
