package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.User;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.utils.HashUtil;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in (UserLoginExtAct) and out (info tab, Setting_Act), saved accounts and the auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** The info tab's settings row. */
    static Setting_Act settings(AAMainAct main) {
        main.findViewById(R.id.info_tab).performClick();
        Drive.settle(200);
        ((ListView) main.findViewById(R.id.mine_menu_list_view_id)).performItemClick(null, 8, 8);
        return Drive.next(Setting_Act.class);
    }

    /** Settings, log out, confirm: back at NavUserAct. */
    private static NavUserAct logOut(AAMainAct main) {
        Setting_Act settings = settings(main);
        settings.findViewById(R.id.setting_logout_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(settings.isFinishing());
        Drive.back(settings, main);
        return Drive.next(NavUserAct.class);
    }

    @Test
    public void logsInAndOut() {
        Store.Member m = Store.add("小林", 2, 25);
        AAMainAct main = Drive.login(m, AAMainAct.class);
        assertEquals(String.valueOf(m.uid), AppCtx.getString(AppCtx.KEY_UID));
        assertTrue(UserManager.getInstance().isAuthorized());

        logOut(main).findViewById(R.id.loginButton).performClick();
        assertFalse(UserManager.getInstance().isAuthorized());
        UserLoginExtAct login = Drive.next(UserLoginExtAct.class);
        assertEquals(m.username, text(login, R.id.login_account));
        assertEquals(m.password, text(login, R.id.login_pwd));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        Store.Member m = Store.add("小梅", 2, 23);
        Drive.backend();
        Robolectric.buildActivity(AppSplash.class).setup();
        UserLoginExtAct login = Robolectric.buildActivity(UserLoginExtAct.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入您的用户名", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.login_account)).setText(m.username);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
        ((TextView) login.findViewById(R.id.login_pwd)).setText(m.password + "9");
        login.findViewById(R.id.login_button).performClick();
        assertTrue(Drive.toast("用户名或密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isAuthorized());
    }

    @Test
    public void savedAccountsFillTheFormAndCanBeRemoved() {
        Store.Member a = Store.add("小竹", 2, 26), b = Store.add("小菊", 2, 27);
        Drive.login(a, AAMainAct.class);
        logOut(Drive.login(b, AAMainAct.class)).findViewById(R.id.loginButton).performClick();
        UserLoginExtAct login = Drive.next(UserLoginExtAct.class);
        ListView list = (ListView) login.findViewById(R.id.login_account_select);
        login.findViewById(R.id.login_arrow_down).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        int row = -1, rowB = -1;
        for (int i = 0; i < list.getCount(); i++) {
            String name = ((User) list.getItemAtPosition(i)).getUsername();
            row = name.equals(a.username) ? i : row;
            rowB = name.equals(b.username) ? i : rowB;
        }
        list.performItemClick(null, row, row);
        assertEquals(a.password, text(login, R.id.login_pwd));
        assertEquals(View.GONE, list.getVisibility());

        int count = list.getCount();
        list.getAdapter().getView(rowB, null, list).findViewById(R.id.account_delete).performClick();
        assertEquals(count - 1, list.getCount());
        Drive.settle(100);
        assertFalse(UserManager.getInstance().hasUser(b.username));
    }

    @Test
    public void logsInByItselfWithTheCredentialsLeftOnTheCard() throws Exception {
        Store.Member m = Store.add("小兰", 2, 22);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = new File(Environment.getExternalStorageDirectory(), "temp/"
                + HashUtil.hash(RuntimeEnvironment.getApplication().getPackageName()) + ".tmp");
        card.getParentFile().mkdirs();
        FileWriter out = new FileWriter(card);
        out.write("sUserName=" + m.username + "\nsPassWord=" + m.password + "\n");
        out.close();
        Drive.backend();
        Robolectric.buildActivity(AppSplash.class).setup();
        Robolectric.buildActivity(UserLoginExtAct.class).setup();
        Drive.next(AAMainAct.class);
        assertEquals(String.valueOf(m.uid), AppCtx.getString(AppCtx.KEY_UID));
        assertFalse(card.exists());
    }
}
