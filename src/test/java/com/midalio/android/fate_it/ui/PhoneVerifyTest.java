package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.server.Store;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone from the info tab (PhoneVerify_Act): the stand-in issues a code, the app sends it back. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    private static String phone(Store.Member m) {
        return "138" + String.format("%08d", m.uid);
    }

    private static PhoneVerify_Act open(Store.Member m) {
        AAMainAct main = Drive.login(m, AAMainAct.class);
        main.findViewById(R.id.info_tab).performClick();
        Drive.settle(200);
        main.findViewById(R.id.privilege_phone_verify).performClick();
        return Drive.next(PhoneVerify_Act.class);
    }

    private static void send(PhoneVerify_Act screen, String phone) {
        ((TextView) screen.findViewById(R.id.phone_verify_phone)).setText(phone);
        screen.findViewById(R.id.phone_verify_send).performClick();
    }

    private static void submit(PhoneVerify_Act screen, String code) {
        ((TextView) screen.findViewById(R.id.phone_verify_code)).setText(code);
        screen.findViewById(R.id.phone_verify_submit).performClick();
    }

    @Test
    public void bindsThePhoneWithTheCodeTheServerSent() {
        final Store.Member m = Store.add("小丽", 2, 25);
        PhoneVerify_Act screen = open(m);
        send(screen, phone(m));
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return m.smsCode != null;
            }
        }));
        Drive.settle(200);
        submit(screen, m.smsCode.equals("123456") ? "654321" : "123456");
        assertTrue(Drive.toast("验证码错误。"));
        assertEquals("", m.mobile);

        submit(screen, m.smsCode);
        assertTrue(Drive.toast("验证成功。"));
        assertEquals(phone(m), m.mobile);
        assertEquals(102, shadowOf(screen).getResultCode());
        assertTrue(UserManager.getInstance().getProfile().isPhoneVerified());
    }

    @Test
    public void refusesAWrongNumberAPhoneTakenAndASecondBinding() {
        Store.Member taken = Store.add("小红", 2, 25), m = Store.add("小雅", 2, 25);
        taken.mobile = phone(taken);
        PhoneVerify_Act screen = open(m);
        send(screen, "12345");
        assertEquals("您输入的手机号码不正确。", ShadowToast.getTextOfLatestToast());
        send(screen, taken.mobile);
        assertTrue(Drive.toast("该手机已经被验证过了，请输入其他的手机号。"));
        assertTrue(screen.findViewById(R.id.phone_verify_send).isEnabled());

        m.mobile = phone(m);
        send(screen, "13900000000");
        assertTrue(Drive.toast("您的帐号已与手机号绑定，不能重复绑定。"));
        assertFalse(screen.findViewById(R.id.phone_verify_send).isEnabled());
    }
}
