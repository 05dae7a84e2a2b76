// Backend stand-in, chat area: the transport of the chat SDK stand-in (chat/login, chat/send,
// chat/poll, chat/logout; form fields uid, pwd, cmd, body). Every packet the app sends (chat 2,
// greeting 3, profile view 4 (also kept as a visit, Store.VISITS), follow 5, help 6, read receipt 7,
// heart 8) is kept and handed on to each uid in its tid as a push of cmd 100 + cmd: the sent JSON
// with tid set to the receiver, d a server message id and mt the server time (seconds); polling
// takes the queued pushes and marks the receiver's kept messages got 1, and a later chat/login marks
// those old 1 (delivered in an earlier session). An ack (cmd 102..108 or 10108) is answered s 0. A
// uid that is not logged in is answered s -3.
package com.midalio.android.fate_it.server;

import com.lflibrary.android.util.StringEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Chat implements Backend.Area {

    private static final Set<String> ONLINE = new HashSet<String>();
    private static final Map<String, JSONArray> QUEUES = new HashMap<String, JSONArray>();
    private static final List<JSONObject> MESSAGES = new ArrayList<JSONObject>();
    private static long lastId;

    @Override
    public String answer(String path, Call call) throws Exception {
        if (!path.startsWith("chat/")) {
            return null;
        }
        String uid = call.param("uid");
        if ("chat/login".equals(path)) {
            return login(uid, call.param("pwd"));
        }
        synchronized (Store.class) { // the areas push while holding Store: one lock order, no deadlock
        synchronized (Chat.class) {
            if (!ONLINE.contains(uid)) {
                return new JSONObject().put("s", -3).toString();
            }
            if ("chat/logout".equals(path)) {
                ONLINE.remove(uid);
            } else if ("chat/send".equals(path)) {
                return send(uid, call.intParam("cmd", 0), new JSONObject(call.param("body")));
            } else if ("chat/poll".equals(path)) {
                JSONArray list = QUEUES.remove(uid);
                for (JSONObject m : MESSAGES) {
                    if (uid.equals(m.optString("tid"))) {
                        m.put("got", 1);
                    }
                }
                return new JSONObject().put("s", 0).put("list", list == null ? new JSONArray() : list).toString();
            }
        }
        }
        return new JSONObject().put("s", 0).toString();
    }

    /** The password comes as the hex MD5 of the member's password. */
    private String login(String uid, String pwd) throws Exception {
        Store.Member m = Store.byUid(Integer.parseInt(uid));
        if (m == null || !StringEncoder.encode(m.password).equalsIgnoreCase(pwd)) {
            return new JSONObject().put("s", -1).toString();
        }
        synchronized (Store.class) {
            synchronized (Chat.class) {
                ONLINE.add(uid);
                for (JSONObject kept : MESSAGES) {
                    if (uid.equals(kept.optString("tid")) && kept.has("got")) {
                        kept.put("old", 1);
                    }
                }
            }
        }
        return new JSONObject().put("s", 0).put("t", System.currentTimeMillis() / 1000).toString();
    }

    private static String send(String uid, int cmd, JSONObject body) throws Exception {
        if (cmd > 100) {
            return new JSONObject().put("s", 0).toString();
        }
        JSONArray tid = body.optJSONArray("tid");
        long id = 0;
        for (int i = 0; tid != null && i < tid.length(); i++) {
            id = push(tid.getString(i), cmd, new JSONObject(body.toString()));
            if (cmd == 4) { // a profile view is the visit "who visited me" lists
                Store.VISITS.remove(uid + ">" + tid.getString(i));
                Store.VISITS.put(uid + ">" + tid.getString(i), System.currentTimeMillis() / 1000);
            }
        }
        return new JSONObject().put("s", 0).put("m", body.opt("m")).put("d", id)
                .putOpt("precious", cmd == 3 || cmd == 5 && body.optInt("gz") == 1 ? Prizes.dig(uid) : null).toString();
    }

    /** Keeps a message for uid and queues it as push cmd 100 + cmd; returns its id. */
    public static synchronized long push(String uid, int cmd, JSONObject body) throws Exception {
        body.put("tid", uid).put("d", ++lastId).put("mt", String.valueOf(System.currentTimeMillis() / 1000));
        MESSAGES.add(body);
        JSONArray queue = QUEUES.get(uid);
        if (queue == null) {
            queue = new JSONArray();
            QUEUES.put(uid, queue);
        }
        queue.put(new JSONObject().put("cmd", 100 + cmd).put("body", body.toString()));
        return lastId;
    }

    /** Every message kept so far, oldest first. */
    public static synchronized List<JSONObject> messages() {
        return new ArrayList<JSONObject>(MESSAGES);
    }
}
