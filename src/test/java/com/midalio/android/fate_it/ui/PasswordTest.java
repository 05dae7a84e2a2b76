package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the settings (UserModifyPwdAct); the forgotten-password screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    private static void submit(UserModifyPwdAct screen, String old, String fresh, String again) {
        ((TextView) screen.findViewById(R.id.mdf_input_old)).setText(old);
        ((TextView) screen.findViewById(R.id.mdf_input_new)).setText(fresh);
        ((TextView) screen.findViewById(R.id.mdf_input_new_ag)).setText(again);
        screen.findViewById(R.id.mdf_btn_submit).performClick();
    }

    private static UserModifyPwdAct open(Store.Member m) {
        LoginTest.settings(Drive.login(m, AAMainAct.class)).findViewById(R.id.setting_change_pwd_button).performClick();
        return Drive.next(UserModifyPwdAct.class);
    }

    @Test
    public void theNewPasswordReplacesTheOld() {
        Store.Member m = Store.add("小芳", 2, 24);
        String old = m.password;
        UserModifyPwdAct screen = open(m);
        assertEquals(String.valueOf(m.uid), ((TextView) screen.findViewById(R.id.mdf_tv_id)).getText().toString());
        submit(screen, old, "abc12345", "abc12345");
        assertTrue(Drive.toast("修改成功"));
        assertTrue(screen.isFinishing());
        assertEquals("abc12345", m.password);
        assertEquals("abc12345", AppCtx.getString(AppCtx.KEY_PASSWORD));

        UserLoginExtAct login = Robolectric.buildActivity(UserLoginExtAct.class).setup().get();
        ((TextView) login.findViewById(R.id.login_account)).setText(m.username);
        ((TextView) login.findViewById(R.id.login_pwd)).setText(old);
        login.findViewById(R.id.login_button).performClick();
        assertTrue(Drive.toast("用户名或密码错误"));
    }

    @Test
    public void refusesWhatTheFormOrTheServerDoesNotAccept() {
        Store.Member m = Store.add("小燕", 2, 24);
        UserModifyPwdAct screen = open(m);
        submit(screen, "", "abc12345", "abc12345");
        assertEquals("请输入您的旧密码", ShadowToast.getTextOfLatestToast());
        submit(screen, m.password, "abc12", "abc12");
        assertEquals("请输入6至20位数字或字符的新密码", ShadowToast.getTextOfLatestToast());
        submit(screen, m.password, "abc12345", "abc12346");
        assertEquals("两次输入的密码不一致，请检查后重新输入", ShadowToast.getTextOfLatestToast());
        String kept = m.password;
        submit(screen, kept + "0", "abc12345", "abc12345");
        assertTrue(Drive.toast("旧密码不正确"));
        assertEquals(kept, m.password);
    }

    @Test
    public void theForgottenPasswordScreenGoesBack() {
        UserForgetPwdAct screen = Robolectric.buildActivity(UserForgetPwdAct.class).setup().get();
        assertTrue(screen.findViewById(R.id.user_login_pwd_forget_input).isShown());
        screen.findViewById(R.id.user_login_pwd_forget_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
