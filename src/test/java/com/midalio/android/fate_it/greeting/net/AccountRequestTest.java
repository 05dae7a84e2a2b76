package com.midalio.android.fate_it.greeting.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.server.Backend;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Register and log in through RequestBuilder/SuccessResult/HttpHelper against the backend
 * stand-in, read back through ResponseParser.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    static class Collector implements RequestListener {
        String body;
        boolean done;

        @Override
        public void onSuccess(RequestResult result) {
            body = ((SuccessResult) result).getResponse();
            done = true;
        }

        @Override
        public void onFailure(RequestResult result, Exception e) {
            done = true;
        }
    }

    /** POSTs the params like the login and register screens do and waits for the listener. */
    private String post(String url, Map params) throws InterruptedException {
        Collector collector = new Collector();
        RequestBuilder.create(RuntimeEnvironment.getApplication()).setUrl(url).setRequestType(1)
                .setSilent(true).setPostParams(params).setCallback(collector).execute();
        for (int i = 0; i < 500 && !collector.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(collector.done);
        return collector.body;
    }

    private Map register(String nickname) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("age", 26);
        params.put("gender", 2);
        params.put("nickname", nickname);
        Map account = new ResponseParser().parseAccount(post(FateApiClient.getInstance().quickReg2Url, params));
        assertNotNull(account);
        return account;
    }

    private ApiResponse login(Object username, Object password) throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        return new ResponseParser().parseLoginResult(post(FateApiClient.getInstance().loginUrl, params));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Map account = register("小红");
        int uid = (Integer) account.get("uid");
        assertTrue(AppCtx.getString2("auth").startsWith(uid + "%"));

        ApiResponse login = login(account.get("username"), account.get("password"));
        assertEquals("success", login.getStatus());
        assertEquals(uid, login.getData().getUid());
        assertEquals("小红", login.getData().getNickname());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Map account = register("小兰");
        ApiResponse login = login(account.get("username"), account.get("password") + "0");
        assertEquals("error", login.getStatus());
        assertEquals("用户名或密码错误", login.getMessage());
    }
}
