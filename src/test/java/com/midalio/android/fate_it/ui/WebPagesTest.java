package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's web pages, each loaded from the stand-in, and the page bridges they offer. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** What the stand-in serves at the address (the web view's engine does not run here). */
    static String page(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void jokeTabAndSettingsActivityPageLoadFromTheServer() throws Exception {
        Store.Member me = Store.add("小兰", 2, 23);
        me.height = 160;
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.joke_tab).performClick();
        Drive.settle(300);
        WebView joke = (WebView) main.findViewById(R.id.searchwebView);
        assertTrue(page(loaded(joke)).contains("今日活动"));
        assertNotNull(shadowOf(joke).getJavascriptInterface("APP"));

        Robolectric.buildActivity(Setting_Act.class).setup().get().findViewById(R.id.setting_action).performClick();
        WebView_Act about = Drive.next(WebView_Act.class);
        assertTrue(page(loaded((WebView) about.findViewById(R.id.webview))).contains("活动期间每天登录即可参与挖宝与助力"));
    }

    @Test
    public void aPageThatFailsToLoadKeepsTheOfflineView() {
        String url = "http://www.app-host.example/appPage/hd_about_2015_8_25.html";
        WebView_Act about = Robolectric.buildActivity(WebView_Act.class, new Intent(RuntimeEnvironment.getApplication(),
                WebView_Act.class).putExtra("url", url).putExtra("title", "活动相关")).setup().get();
        WebView web = (WebView) about.findViewById(R.id.webview);
        // The engine does not run here: the client gets the calls of a load that fails, in their order.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, about.findViewById(R.id.offline).getVisibility());
    }

    @Test
    public void matchmakerPageBridgeCopiesContactsAndSavesTheCode() throws Exception {
        Store.Member me = Store.add("阿伟", 1, 32);
        me.height = 178;
        Drive.login(me, AAMainAct.class);
        LoveVrifyweb_Act act = Robolectric.buildActivity(LoveVrifyweb_Act.class).setup().get();
        WebView web = (WebView) act.findViewById(R.id.web_view);
        String html = page(loaded(web));
        assertTrue(html.contains("love.copyqq('800012345')"));

        Object love = shadowOf(web).getJavascriptInterface("love");
        for (String name : new String[] {"copyqq", "copywx", "savewx"}) {
            Method m = love.getClass().getMethod(name, String.class);
            assertNotNull(name + " reachable from the page", m.getAnnotation(JavascriptInterface.class));
        }
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        love.getClass().getMethod("copyqq", String.class).invoke(love, "800012345");
        assertEquals("800012345", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345", shadowOf(act).getNextStartedActivity().getDataString());
        love.getClass().getMethod("copywx", String.class).invoke(love, "tongcheng_kefu");
        assertEquals("tongcheng_kefu", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", shadowOf(act).getNextStartedActivity().getComponent().getPackageName());

        love.getClass().getMethod("savewx", String.class).invoke(love, "http://api2.app.lovematch.example/img/qrcode.png");
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The picture is fetched and saved to the gallery.
        final android.app.Dialog saving = ShadowDialog.getLatestDialog();
        assertEquals("正在保存图片...", ((TextView) saving.findViewById(R.id.dialog_msg)).getText().toString());
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return !saving.isShowing();
            }
        }));
        assertTrue(Drive.toast("保存完成！"));
    }

    @Test
    public void commodityPageAsksTheMenForHelp() throws Exception {
        Store.Member me = Store.add("小美", 2, 22);
        me.height = 162;
        Drive.login(me, AAMainAct.class);
        String gift = new JSONObject(page("http://api2.app.lovematch.example/prize/getCurPrizeList"))
                .getJSONArray("content").getJSONObject(0).getString("id");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebCommodity_Act.class)
                .putExtra("url", "http://api2.app.lovematch.example/appPage/gift_" + gift + ".html")
                .putExtra("bxid", gift).putExtra("bxname", "话费").putExtra("show", "1");
        WebCommodity_Act act = Robolectric.buildActivity(WebCommodity_Act.class, open).setup().get();
        assertTrue(page(loaded((WebView) act.findViewById(R.id.webview))).contains("活动相关"));

        act.findViewById(R.id.btn_bx_send).performClick();
        final String uid = String.valueOf(me.uid), bx = gift;
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "请求成功。".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        int asked = 0;
        for (JSONObject m : Chat.messages()) {
            if (m.optInt("mtp") == 6 && uid.equals(m.optString("fid")) && bx.equals(m.optString("bx"))) {
                asked++;
            }
        }
        assertTrue(asked > 0);
    }
}
