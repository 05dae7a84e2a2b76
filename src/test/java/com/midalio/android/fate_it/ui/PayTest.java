package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.pay.voice.Pay_VoiceAct;
import com.midalio.android.fate_it.pay.voice.Pay_Voice_DetailAct;
import com.midalio.android.fate_it.pay.voice.Pay_Voice_OkAct;
import com.midalio.android.fate_it.server.Money;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying coins: MyYBiUI's packages, the promotion page, PaymentAct's ways of paying and the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();
    private AAMainAct main;
    private MyYBiUI coins;
    private Pay_Act page;
    private PaymentAct pay;

    /** The member's last order once the server stored it, waiting without running the app's main loop. */
    private static JSONObject storedOrder(Store.Member m, int count) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            int n = 0;
            JSONObject last = null;
            for (Object order : Money.ORDERS.toArray()) {
                if (((JSONObject) order).getInt("uid") == m.uid) {
                    n++;
                    last = (JSONObject) order;
                }
            }
            if (n == count) {
                return last;
            }
        }
        throw new AssertionError("no order");
    }

    /** Hands the result of a finished screen to the screen that started it, as the system does. */
    private static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Logs in and goes from the me tab's coin button to the order of the first coin package, through its promotion page. */
    private void orderFirstCoinPackage(Store.Member m) {
        main = Drive.login(m, AAMainAct.class);
        main.findViewById(R.id.info_tab).performClick();
        Drive.settle(200);
        main.findViewById(R.id.person_info_ybi_btn).performClick();
        coins = Drive.next(MyYBiUI.class);
        final ListView list = (ListView) coins.findViewById(R.id.listView);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 3;
            }
        }));
        assertEquals("10元", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_value)).getText().toString());
        list.performItemClick(null, 0, 0);
        page = Drive.next(Pay_Act.class);
        WebView web = (WebView) page.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("user/payPage?id=11"));
        ((PayJsCallback) shadowOf(web).getJavascriptInterface("pay")).onSuccess(11, 0, "");
        pay = Drive.next(PaymentAct.class);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return Drive.text(pay.getWindow().getDecorView(), "订单信息：100Y币 10 元") != null;
            }
        }));
    }

    @Test
    public void paidPhoneCardOrderAddsTheCoins() throws Exception {
        Store.Member m = Store.add("小钱", 1, 30);
        orderFirstCoinPackage(m);
        ((ListView) pay.findViewById(R.id.pay_list_view)).performItemClick(null, 6, 6);
        Pay_PhoneCard card = Drive.next(Pay_PhoneCard.class);
        ((TextView) card.findViewById(R.id.card_number)).setText("12345678901234567");
        ((TextView) card.findViewById(R.id.card_pwd)).setText("111122223333444455");
        long submitted = SystemClock.uptimeMillis();
        card.findViewById(R.id.submit_button).performClick();
        storedOrder(m, 1).put("status", "paid");

        assertTrue(Drive.toast("支付成功"));
        // the status query waits 6 s of the screen's clock, not a blocked screen
        assertTrue(SystemClock.uptimeMillis() - submitted >= 6000);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getInstance().getProfile().getCoins() == 100;
            }
        }));
        back(pay, card);
        back(page, pay);
        back(coins, page);
        back(main, coins);
        assertEquals("100", ((TextView) main.findViewById(R.id.person_info_ybi_num)).getText().toString());
        assertEquals(100, m.ycoin);
    }

    @Test
    public void everyWayOfPayingLeavesTheOrderUnpaid() throws Exception {
        Store.Member m = Store.add("小孙", 1, 30);
        orderFirstCoinPackage(m);
        ListView ways = (ListView) pay.findViewById(R.id.pay_list_view);

        ways.performItemClick(null, 1, 1);
        assertEquals("alipay", storedOrder(m, 1).getString("channel"));
        assertTrue(Drive.toast("支付失败"));

        ShadowToast.reset();
        ways.performItemClick(null, 2, 2);
        assertEquals("weChat", storedOrder(m, 2).getString("channel"));
        assertTrue(Drive.next(WXPayEntryActivity.class).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        ways.performItemClick(null, 4, 4);
        assertEquals("unionPay", storedOrder(m, 3).getString("channel"));
        back(pay, Drive.next(PayActivity.class));
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());

        ways.performItemClick(null, 3, 3);
        Pay_VoiceAct voice = Drive.next(Pay_VoiceAct.class);
        Drive.text(voice.getWindow().getDecorView(), "工商银行").performClick();
        Pay_Voice_DetailAct detail = Drive.next(Pay_Voice_DetailAct.class);
        ((TextView) detail.findViewById(R.id.pay_voice_bank_number_edit)).setText("6222020200112233445");
        ((TextView) detail.findViewById(R.id.pay_voice_bank_phone_edit)).setText("13800138000");
        ((TextView) detail.findViewById(R.id.pay_voice_bank_user_edit)).setText("王小明");
        ((TextView) detail.findViewById(R.id.pay_voice_bank_id_number_edit)).setText("110101199001011234");
        detail.findViewById(R.id.pay_voice_next).performClick();
        Pay_Voice_OkAct confirm = Drive.next(Pay_Voice_OkAct.class);
        confirm.findViewById(R.id.pay_voice_ok_submit).performClick();
        assertEquals("voice", storedOrder(m, 4).getString("channel"));
        assertTrue(Drive.toast("支付失败"));
        assertFalse(confirm.isFinishing());

        ways.performItemClick(null, 5, 5);
        Pay_Alipay_Web web = Drive.next(Pay_Alipay_Web.class);
        assertEquals(11, ((LabelValueInfo) web.getIntent().getSerializableExtra("payList")).getId());

        ways.performItemClick(null, 6, 6);
        Pay_PhoneCard card = Drive.next(Pay_PhoneCard.class);
        ((TextView) card.findViewById(R.id.card_number)).setText("12345678901234567");
        ((TextView) card.findViewById(R.id.card_pwd)).setText("111122223333444455");
        card.findViewById(R.id.submit_button).performClick();
        assertEquals("card", storedOrder(m, 5).getString("channel"));
        assertTrue(Drive.toast("支付未成功"));
        assertFalse(card.isFinishing());

        for (JSONObject order : Money.ORDERS) {
            assertTrue(order.getInt("uid") != m.uid || "unpaid".equals(order.getString("status")));
        }
        assertEquals(0, m.ycoin);
        assertEquals(0, UserManager.getInstance().getProfile().getCoins());
    }

    @Test
    public void priceOptionsComeInTheServerOrderWithTheirPageAndUnit() throws Exception {
        List list = new ResponseParser().parsePriceOptions("{\"12\":{\"name\":\"500Y币\",\"index\":1,\"price\":\"45\","
                + "\"unit\":\"元\",\"url\":\"http://p/12\"},\"11\":{\"name\":\"100Y币\",\"index\":0,\"price\":\"10\","
                + "\"unitPrice\":\"12\",\"free\":\"8.3折\",\"unit\":\"元\",\"url\":\"http://p/11\"}}");
        LabelValueInfo first = (LabelValueInfo) list.get(0);
        assertEquals(11, first.getId());
        assertEquals("10", first.getPrice());
        assertEquals("12", first.getOriginalPrice());
        assertEquals("8.3折", first.getDiscount());
        assertEquals("元", first.getUnit());
        assertEquals("http://p/11", first.getActionUrl());
        assertEquals(12, ((LabelValueInfo) list.get(1)).getId());
    }
}
