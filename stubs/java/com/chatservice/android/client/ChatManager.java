// Stand-in for the chat SDK's ChatManager (com.chatservice.android, not served by any registry).
// It carries the app's chat over plain HTTP to its own api host: POST /chat/login, /chat/send,
// /chat/poll and /chat/logout (form fields uid, pwd, cmd, body). One worker thread sends the
// queued packets in order and, while logged in, polls once a second. A reply goes to the
// packet's listener on the main thread; a pushed packet (cmd 102..108) goes to MessageCenter as
// what = 10000 + cmd.
package com.chatservice.android.client;

import android.os.Handler;
import android.os.Looper;

import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ChatManager implements Runnable {
    private static final String BASE_URL = "http://api2.app.lovematch.example/chat/";
    private static ChatManager instance;

    private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile String loginUid;
    private volatile long timeOffset;
    private long lastMessageId;
    private long lastPoll;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
            Thread thread = new Thread(instance, "chat-service");
            thread.setDaemon(true);
            thread.start();
        }
        return instance;
    }

    public void login(String uid, String password) {
        queue.add(new Object[] { "login", uid, password });
    }

    public void logout() {
        queue.add(new Object[] { "logout" });
    }

    public void send(NetData data) {
        queue.add(new Object[] { "send", data, null });
    }

    public void send(NetData data, MessageListener listener) {
        queue.add(new Object[] { "send", data, listener });
    }

    public void send(NetData data, ChatActionCallback callback) {
        queue.add(new Object[] { "send", data, callback });
    }

    public synchronized long nextMessageId() {
        lastMessageId = Math.max(lastMessageId + 1, System.currentTimeMillis());
        return lastMessageId;
    }

    /** Server time in seconds. */
    public long getServerTime() {
        return (System.currentTimeMillis() + timeOffset) / 1000;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Object[] job = queue.poll(1, TimeUnit.SECONDS);
                if (job != null) {
                    handle(job);
                }
                if (loginUid != null && System.currentTimeMillis() - lastPoll >= 1000) {
                    lastPoll = System.currentTimeMillis();
                    poll(loginUid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handle(Object[] job) throws Exception {
        if ("login".equals(job[0])) {
            String uid = (String) job[1];
            JSONObject reply = new JSONObject(post("login", "uid=" + encode(uid) + "&pwd=" + encode((String) job[2])));
            if (reply.optInt("s", -1) == 0) {
                timeOffset = reply.optLong("t") * 1000 - System.currentTimeMillis();
                loginUid = uid;
            } else {
                loginUid = null;
            }
        } else if ("logout".equals(job[0])) {
            String uid = loginUid;
            loginUid = null;
            if (uid != null) {
                post("logout", "uid=" + encode(uid));
            }
        } else {
            NetData data = (NetData) job[1];
            NetData reply;
            int code = 0;
            try {
                reply = new NetData(data.getUserId(), data.getCmd(), post("send", "uid=" + encode(data.getUserId())
                        + "&cmd=" + data.getCmd() + "&body=" + encode(data.getContent())));
            } catch (Exception e) {
                e.printStackTrace();
                reply = data;
                code = -1;
            }
            deliver(job[2], code, data, reply);
        }
    }

    private void poll(String uid) throws Exception {
        JSONArray list;
        try {
            list = new JSONObject(post("poll", "uid=" + encode(uid))).optJSONArray("list");
        } catch (java.io.IOException e) {
            return;
        }
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            final Message msg = Message.obtain();
            msg.what = 10000 + item.getInt("cmd");
            msg.data = new NetData(uid, item.getInt("cmd"), item.getString("body"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MessageCenter.getInstance().send(msg);
                }
            });
        }
    }

    private void deliver(final Object target, final int code, final NetData sent, final NetData reply) {
        if (target == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target instanceof MessageListener) {
                    Message msg = Message.obtain();
                    msg.what = reply.getCmd();
                    msg.code = code;
                    msg.data = reply;
                    ((MessageListener) target).onMessage(msg);
                    return;
                }
                ChatActionCallback callback = (ChatActionCallback) target;
                int s = code;
                String messageId = null;
                try {
                    messageId = new JSONObject(sent.getContent()).optString("m");
                    if (code == 0) {
                        s = new JSONObject(reply.getContent()).optInt("s", -1);
                    }
                } catch (Exception e) {
                    s = -1;
                }
                if (s == 0) {
                    callback.onSuccess(s, reply.getContent(), messageId);
                } else {
                    callback.onFailure(s, reply.getContent(), new ChatActionResult());
                }
            }
        });
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            body.write(buf, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
