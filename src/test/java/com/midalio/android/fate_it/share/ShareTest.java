package com.midalio.android.fate_it.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.MessageListener;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.ui.AAMainAct;
import com.midalio.android.fate_it.ui.Dlg_Share_Act;
import com.midalio.android.fate_it.wxapi.WXEntryActivity;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ShareManager's targets, from the share dialog where the app reaches them, and WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    private Store.Member me;

    private Dlg_Share_Act dialog(String shareId) {
        ShareData data = new ShareData(shareId, "解锁聊天", "分享后即可继续聊天", "http://api2.app.lovematch.example/img/share.png",
                "http://share.example/phone-tg.htm");
        return Robolectric.buildActivity(Dlg_Share_Act.class,
                new Intent(RuntimeEnvironment.getApplication(), Dlg_Share_Act.class).putExtra("ShareData", data)).setup().get();
    }

    private Callable<Boolean> stored(final String shareId) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (String[] share : Store.SHARES.toArray(new String[0][])) {
                    if (share[0].equals(String.valueOf(me.uid)) && shareId.equals(share[1])) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Test
    public void eachDialogTargetReachesItsStandInAndUnlocks() {
        me = Store.add("分享者", 1, 26);
        me.height = 172;
        Drive.login(me, AAMainAct.class);
        dialog("qq-" + me.uid).findViewById(R.id.qq_friends).performClick();
        assertTrue(Drive.until(stored("qq-" + me.uid)));
        assertEquals("true", AppCtx.getString(me.uid + "|UnlockShareFlag"));
        dialog("qzone-" + me.uid).findViewById(R.id.qq_zone).performClick();
        assertTrue(Drive.until(stored("qzone-" + me.uid)));

        UserManager.getInstance().mode = 1; // as Dlg_Unlock_Act sets it before the share dialog
        dialog("wx-" + me.uid).findViewById(R.id.wechat_moments).performClick();
        Drive.next(WXEntryActivity.class);
        assertTrue(Drive.until(stored("wx-" + me.uid)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_succ), ShadowToast.getTextOfLatestToast());

        dialog("wb-" + me.uid).findViewById(R.id.sina_weibo).performClick();
        WeiBoShareAct weibo = Drive.next(WeiBoShareAct.class);
        weibo.onNewIntent(Drive.nextIntent(WeiBoShareAct.class.getName()));
        assertTrue(Drive.until(stored("wb-" + me.uid)));
        assertTrue(weibo.isFinishing());
    }

    @Test
    public void smsBrowserAndCopyUseAndroidsOwn() {
        Drive.backend();
        Activity host = dialog("other");
        ShareData data = new ShareData("other", "标题", "快来看看", null, "http://share.example/phone-tg.htm");
        final ShareType[] done = new ShareType[1];
        ShareListener listener = new ShareListener() {
            public void onSuccess(ShareType type, ShareData d) {
                done[0] = type;
            }

            public void onFailure(ShareType type, ShareData d) {
            }
        };
        ShareManager.getInstance().share(host, ShareType.SMS, data, listener);
        Intent sms = shadowOf(host).getNextStartedActivity();
        assertEquals("快来看看 请点击:http://share.example/phone-tg.htm", sms.getStringExtra("sms_body"));

        ShareManager.getInstance().share(host, ShareType.BROWSER, data, listener);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("请安装浏览器!", ShadowToast.getTextOfLatestToast());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        Intent probe = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://"));
        probe.addCategory(Intent.CATEGORY_BROWSABLE);
        probe.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(probe, browser);
        ShareManager.getInstance().share(host, ShareType.BROWSER, data, listener);
        assertEquals("http://share.example/phone-tg.htm", shadowOf(host).getNextStartedActivity().getDataString());

        ShareManager.getInstance().share(host, ShareType.COPY, data, listener);
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/phone-tg.htm", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ShareType.COPY, done[0]);
    }

    @Test
    public void weChatAnswerInPayModeSignalsTheWaitingScreen() {
        final int[] got = new int[1];
        MessageListener waiting = new MessageListener() {
            public void onMessage(Message msg) {
                got[0] = msg.what;
            }
        };
        MessageCenter.getInstance().register(20000, waiting);
        UserManager.getInstance().mode = 2;
        com.tencent.mm.sdk.g.a_2 wechat = com.tencent.mm.sdk.g.e.a(RuntimeEnvironment.getApplication(), "YOUR_WEIXIN_APP_ID");
        wechat.a(new com.tencent.mm.sdk.modelmsg.h());
        WXEntryActivity entry = Drive.next(WXEntryActivity.class);
        MessageCenter.getInstance().unregister(20000, waiting);
        assertEquals(20000, got[0]);
        assertTrue(entry.isFinishing());
    }
}
