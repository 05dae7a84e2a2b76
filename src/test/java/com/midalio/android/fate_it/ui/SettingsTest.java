package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.service.NotificationHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 20: settings (Setting_Act), suggestion (Suggest_Act), about (About_Act) and the web page (WebView_Act). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void switchesAreStoredAndShownAgain() {
        AAMainAct main = login();
        Setting_Act settings = open(main);
        settings.findViewById(R.id.setting_push_button).performClick();
        settings.findViewById(R.id.setting_sound_button).performClick();
        settings.finish();
        Setting_Act again = open(main);
        assertEquals("off off on on", state(again, R.id.setting_push_status) + " " + state(again, R.id.setting_sound_status)
                + " " + state(again, R.id.setting_vibrate_status) + " " + state(again, R.id.setting_hide_status));
    }

    /** The sound and vibrate switches decide how a new-message notification alerts. */
    @Test
    public void aNotificationFollowsTheSoundAndVibrateSwitches() {
        Setting_Act settings = open(login());
        settings.findViewById(R.id.setting_sound_button).performClick();
        NotificationHelper helper = new NotificationHelper();
        helper.init(settings);
        helper.showNotification();
        Notification shown = shadowOf((NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(helper.notificationId);
        assertEquals(Notification.DEFAULT_VIBRATE, shown.defaults);
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        final Setting_Act settings = open(login());
        final File junk = new File(settings.getCacheDir(), "junk.bin");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[5000]);
        out.close();
        junk.setLastModified(System.currentTimeMillis() - 1000);
        settings.findViewById(R.id.setting_clear_cache_button).performClick();
        assertTrue(Drive.toast("缓存已清除"));
        assertFalse(junk.exists());
        assertEquals("0KB", ((TextView) settings.findViewById(R.id.setting_cache_size)).getText().toString());
    }

    @Test
    public void aSuggestionIsStoredAndAnEmptyOneRefused() {
        Setting_Act settings = open(login());
        settings.findViewById(R.id.setting_suggession_button).performClick();
        final Suggest_Act suggest = Drive.next(Suggest_Act.class);
        int stored = Store.FEEDBACK.size();
        ((TextView) suggest.findViewById(R.id.suggest_content)).setText("  ");
        suggest.findViewById(R.id.suggest_submit).performClick();
        assertTrue(Drive.toast("请输入您的意见"));
        assertEquals(stored, Store.FEEDBACK.size());
        ((TextView) suggest.findViewById(R.id.suggest_content)).setText("希望多些活动");
        ((TextView) suggest.findViewById(R.id.suggest_contact)).setText("13800000000");
        suggest.findViewById(R.id.suggest_submit).performClick();
        assertTrue(Drive.toast("提交成功，感谢您的反馈"));
        String[] last = Store.FEEDBACK.get(Store.FEEDBACK.size() - 1);
        assertEquals("希望多些活动 13800000000", last[1] + " " + last[2]);
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void aboutShowsItsTextsAndTheActivityPageOpensInTheWebView() {
        Setting_Act settings = open(login());
        settings.findViewById(R.id.setting_about_button).performClick();
        About_Act about = Drive.next(About_Act.class);
        assertEquals("V1.0 客服邮箱：service@app.example 官方网站：http://www.app.example 客服电话：400-800-0000",
                text(about, R.id.about_version) + " " + text(about, R.id.about_email) + " "
                        + text(about, R.id.about_website) + " " + text(about, R.id.about_phone));
        about.findViewById(R.id.about_website).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://www.app.example", site.getAction() + " " + site.getData());

        settings.findViewById(R.id.setting_action).performClick();
        WebView_Act web = Drive.next(WebView_Act.class);
        assertEquals("活动相关", text(web, R.id.titleView));
        assertEquals("http://www.app-host.example/appPage/hd_about_2015_8_25.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static AAMainAct login() {
        Store.Member me = Store.add("小林", 1, 25);
        me.height = 172;
        return ProfileEditTest.infoTab(Drive.login(me, AAMainAct.class));
    }

    private static Setting_Act open(AAMainAct main) {
        ((ListView) main.findViewById(R.id.mine_menu_list_view_id)).performItemClick(null, 8, 0);
        return Drive.next(Setting_Act.class);
    }

    private static String state(Setting_Act settings, int toggle) {
        return settings.findViewById(toggle).getBackground() == null ? "off" : "on";
    }
}
