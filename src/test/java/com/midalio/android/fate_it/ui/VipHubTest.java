package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.MailboxTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.server.Money;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.wxapi.WXPayEntryActivity;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP hub: the top bar's menu to PrivilegeAct, the monthly letter and VIP packages, buying one. */
@RunWith(RobolectricTestRunner.class)
public class VipHubTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** The promotion page's "buy" for a package, through its "pay" bridge, leading to the order. */
    private static PaymentAct buyOnPage(String url, int packId) {
        Pay_Act page = Drive.next(Pay_Act.class);
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(url));
        ((PayJsCallback) shadowOf(web).getJavascriptInterface("pay")).onSuccess(packId, 0, "");
        return Drive.next(PaymentAct.class);
    }

    @Test
    public void menuOpensPrivilegesAndTheMonthlyLetterOffer() {
        Store.Member m = Store.add("小马", 1, 29);
        Drive.login(m, AAMainAct.class).findViewById(R.id.main_menu).performClick();
        PrivilegeAct privileges = Drive.next(PrivilegeAct.class);
        assertTrue(Drive.until(shows(privileges.getWindow().getDecorView(), "Y币余额：0  普通会员")));

        ListView list = (ListView) privileges.findViewById(R.id.list_privilege);
        list.performItemClick(null, 1, 1);
        MonthlyLetterExAct letters = Drive.next(MonthlyLetterExAct.class);
        assertTrue(Drive.until(shows(letters.getWindow().getDecorView(), "平均￥0.7/天")));
        Drive.text(letters.getWindow().getDecorView(), "购买").performClick();

        PaymentAct pay = buyOnPage("user/payPage?id=21", 21);
        assertTrue(Drive.until(shows(pay.getWindow().getDecorView(), "订单信息：包月写信1个月 20 元")));
    }

    @Test
    public void bannerBuysVipAndAPaidWeChatAnswerMakesIt() throws Exception {
        Store.Member m = Store.add("小牛", 1, 33);
        Drive.login(m, AAMainAct.class).findViewById(R.id.main_menu).performClick();
        PrivilegeAct privileges = Drive.next(PrivilegeAct.class);
        assertTrue(Drive.until(shows(privileges.getWindow().getDecorView(), "Y币余额：0  普通会员")));
        privileges.payImage.performClick();

        PaymentAct pay = buyOnPage("user/payPage?type=1", 1);
        assertTrue(Drive.until(shows(pay.getWindow().getDecorView(), "订单信息：VIP会员1个月 30 元")));
        ((ListView) pay.findViewById(R.id.pay_list_view)).performItemClick(null, 2, 2);
        Intent answer = Drive.nextIntent(WXPayEntryActivity.class.getName());
        JSONObject order = Money.ORDERS.get(Money.ORDERS.size() - 1);
        assertEquals(m.uid, order.getInt("uid"));
        assertEquals("30", order.getString("total_fee"));

        order.put("status", "paid");
        answer.putExtra("_wxapi_baseresp_errcode", 0);
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getInstance().getProfile().isVip();
            }
        }));
        assertTrue(wx.isFinishing());
        assertTrue(m.vip);
    }

    @Test
    public void visitorsBadgeLeadsToTheVipPackages() {
        Store.Member m = Store.add("小羊", 1, 26);
        Store.Member a = Store.add("小美", 2, 23), b = Store.add("小丽", 2, 25);
        Store.VISITS.put(a.uid + ">" + m.uid, System.currentTimeMillis() / 1000);
        Store.VISITS.put(b.uid + ">" + m.uid, System.currentTimeMillis() / 1000);
        ActivityNavigator.openNearVisitor(Drive.login(m, AAMainAct.class));
        NearVisitorUI visitors = Drive.next(NearVisitorUI.class);
        final GridView grid = (GridView) visitors.findViewById(R.id.gridview);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 2;
            }
        }));
        grid.getChildAt(1).findViewById(R.id.img_list_badge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_vip_confirm).performClick();

        VipMember vip = Drive.next(VipMember.class);
        assertTrue(Drive.until(shows(vip.getWindow().getDecorView(), "(平均0.7元/每天)")));
        ListView packages = (ListView) vip.findViewById(R.id.vip_item_list_view);
        assertEquals(3, packages.getChildCount());
        packages.getChildAt(1).findViewById(R.id.c_payitem_buy).performClick();
        assertTrue(Drive.nextIntent(Pay_Act.class.getName()).getStringExtra("action_url").endsWith("user/payPage?id=2"));
    }
}
