package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.MailboxTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Money;
import com.midalio.android.fate_it.server.Store;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Free phone credit: claiming it from the privileges footer, the records in TelFareAct and GetRechargeAct. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCreditTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    private static Callable<Boolean> dialogShows(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return Drive.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
            }
        };
    }

    /** Logs in, opens the privileges from the top bar and confirms a claim in the footer's dialog. */
    private static PrivilegeAct claim(Store.Member m) {
        Drive.login(m, AAMainAct.class).findViewById(R.id.main_menu).performClick();
        PrivilegeAct privileges = Drive.next(PrivilegeAct.class);
        assertTrue(Drive.until(shows(privileges.getWindow().getDecorView(), "Y币余额：0" + (m.vip ? "  VIP会员" : "  普通会员"))));
        privileges.findViewById(R.id.btn_contract).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_ok).performClick();
        return privileges;
    }

    @Test
    public void vipClaimsOnceAMonthAndSeesTheRecord() {
        Store.Member m = Store.add("小高", 1, 35);
        m.vip = true;
        m.mobile = "13800138000";
        PrivilegeAct privileges = claim(m);
        TelFareAct records = Drive.next(TelFareAct.class);
        assertTrue(Drive.until(shows(records.getWindow().getDecorView(), "正在充值")));
        assertNotNull(Drive.text(records.getWindow().getDecorView(), "10元话费"));

        privileges.findViewById(R.id.btn_contract).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_ok).performClick();
        assertTrue(Drive.until(dialogShows("你本月话费已领取，不能重复领取")));
        assertEquals(1, Money.CLAIMS.get(m.uid).length());
    }

    @Test
    public void claimNeedsVipAndAVerifiedPhone() {
        Store.Member plain = Store.add("小方", 1, 31);
        plain.mobile = "13700137000";
        claim(plain);
        assertTrue(Drive.until(dialogShows("只有季度会员才返话费。")));

        Store.Member unverified = Store.add("小圆", 1, 31);
        unverified.vip = true;
        claim(unverified);
        assertEquals(1, Drive.nextIntent(PhoneVerify_Act.class.getName()).getIntExtra("isfare", 0));
        assertNull(Money.CLAIMS.get(plain.uid));
        assertNull(Money.CLAIMS.get(unverified.uid));
    }

    @Test
    public void getRechargeChecksThePhoneThenVerifiesAndClaims() {
        Store.Member m = Store.add("小邓", 1, 30);
        m.vip = true;
        Drive.login(m, AAMainAct.class);
        GetRechargeAct recharge = Robolectric.buildActivity(GetRechargeAct.class).setup().get();
        TextView phone = (TextView) recharge.findViewById(R.id.phoneInput);
        recharge.findViewById(R.id.sendCodeBtn).performClick();
        assertEquals("手机号码不能为空。", ShadowToast.getTextOfLatestToast());
        phone.setText("1390013900");
        recharge.findViewById(R.id.sendCodeBtn).performClick();
        assertEquals("您输入的手机号码不正确。", ShadowToast.getTextOfLatestToast());
        assertNull(m.smsCode);

        phone.setText("13900139000");
        recharge.findViewById(R.id.sendCodeBtn).performClick();
        final View code = recharge.findViewById(R.id.verifyLayout);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return code.isShown();
            }
        }));
        ((TextView) recharge.findViewById(R.id.verifyCodeInput)).setText(m.smsCode);
        recharge.findViewById(R.id.submitBtn).performClick();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return "验证成功。".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        ShadowDialog.getLatestDialog().findViewById(R.id.contact_dialog_ok).performClick();
        assertTrue(Drive.until(shows(recharge.getWindow().getDecorView(), "正在充值")));
        assertEquals("13900139000", m.mobile);
    }
}
