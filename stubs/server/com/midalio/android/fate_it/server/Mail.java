// Backend stand-in, mail area (HTTP side; the messages themselves go over chat and the Chat area
// keeps them): my letter list (msg/getNewMessageList: each member whose chat or greeting reached
// me in an earlier chat session, with the last one; user/delUserRelation drops those so far),
// MailNotifier's reply texts (Msg/rRAll, msg/rR), the share-to-unlock test (Share/test,
// Share/testEnd) and the share it asks for (HaiDao/share), and the monthly-letter lucky draw
// (lucky/getLucky, lucky/modifyBill: one claim per monthly-letter member).
package com.midalio.android.fate_it.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Mail implements Backend.Area {
    /** Reply texts by ver (1 first reply, 2 follow-up, 10 second reply): data, like the seed people. */
    private static final String[][] REPLIES = {
            { "1", "你好呀，很高兴认识你" }, { "1", "嗨，谢谢你的招呼" },
            { "2", "刚才在忙，你平时喜欢做什么？" }, { "2", "你是做什么工作的呀？" },
            { "10", "我刚下班，你在做什么呢？" },
    };
    /** The share-to-unlock test {id, title, description} and its results {name, description}. */
    private static final String[] TEST = { "6", "测测你的恋爱指数", "输入你的名字，看看你的恋爱指数有多高" };
    private static final String[][] RESULTS = {
            { "恋爱指数90分", "你温柔体贴，很容易遇到心动的人。" },
            { "恋爱指数75分", "你慢热而真诚，缘分就在身边。" },
            { "恋爱指数60分", "你独立有主见，主动一点会更好。" },
    };

    /** Conversations deleted (user/delUserRelation), "<uid>><other>" to the time (seconds). */
    public static final Map<String, Long> DELETED = new HashMap<String, Long>();

    @Override
    public String answer(String path, Call call) throws Exception {
        Store.Member me = call.member();
        synchronized (Store.class) {
            if ("msg/getNewMessageList".equals(path)) {
                return letters(me);
            } else if ("user/delUserRelation".equals(path)) {
                for (String uid : call.param("to_uid").split(",")) {
                    DELETED.put(me.uid + ">" + uid, System.currentTimeMillis() / 1000);
                }
                return new JSONObject().put("result", "success").toString();
            } else if ("Msg/rRAll".equals(path)) {
                JSONArray list = new JSONArray();
                for (String[] r : REPLIES) {
                    list.put(new JSONObject().put("ver", Integer.parseInt(r[0])).put("msg", r[1]));
                }
                return new JSONObject().put("respCode", "success").put("msgList", list).toString();
            } else if ("msg/rR".equals(path)) {
                List<String> texts = new ArrayList<String>();
                for (String[] r : REPLIES) {
                    if (r[0].equals(call.param("v"))) {
                        texts.add(r[1]);
                    }
                }
                String msg = texts.isEmpty() ? null : texts.get(Store.RANDOM.nextInt(texts.size()));
                return new JSONObject().put("respCode", msg == null ? "error" : "success").put("msg", msg)
                        .put("ts", System.currentTimeMillis() / 1000).toString();
            } else if ("Share/test".equals(path)) {
                return TEST[0].equals(call.param("id")) ? new JSONObject().put("id", TEST[0])
                        .put("title", TEST[1]).put("desp", TEST[2]).toString()
                        : new JSONObject().put("result", "error").toString();
            } else if ("Share/testEnd".equals(path)) {
                String name = call.param("name");
                String[] r = RESULTS[Math.abs(name.hashCode() % RESULTS.length)];
                return new JSONObject().put("username", name).put("stitle", TEST[1]).put("name", r[0])
                        .put("desp", r[1]).put("share_id", TEST[0]).put("share_title", name + "的" + TEST[1])
                        .put("share_desp", r[0] + "，" + r[1])
                        .put("share_icon", "http://www.lovematch.example/img/test" + TEST[0] + ".png")
                        .put("share_url", "http://www.lovematch.example/appPage/test" + TEST[0] + ".html").toString();
            } else if ("HaiDao/share".equals(path)) {
                Store.SHARES.add(new String[] { String.valueOf(me.uid), call.param("id") });
                return new JSONObject().put("result", "success").toString();
            } else if ("lucky/getLucky".equals(path) || "lucky/modifyBill".equals(path)) {
                if (!me.month) {
                    return Backend.result("error", "开通包月写信后才能参加");
                } else if (Store.LUCKY.containsKey(me.uid)) {
                    return Backend.result("error", "您已经领取过了");
                } else if (path.endsWith("modifyBill")) {
                    Store.LUCKY.put(me.uid, call.param("phone"));
                    return Backend.result("success", "提交成功，话费将充值到您的手机");
                }
                return new JSONObject().put("result", "success").toString();
            }
        }
        return null;
    }

    /** Each member whose chat (mtp 2) or greeting (mtp 3) reached me in an earlier session, newest first. */
    private String letters(Store.Member me) throws Exception {
        Map<String, JSONObject> last = new LinkedHashMap<String, JSONObject>();
        for (JSONObject p : Chat.messages()) {
            Long deleted = DELETED.get(me.uid + ">" + p.optString("fid"));
            if ((p.optInt("mtp") == 2 || p.optInt("mtp") == 3) && p.optInt("tid") == me.uid && p.optInt("old") == 1
                    && (deleted == null || p.optLong("mt") > deleted)) {
                last.remove(p.optString("fid"));
                last.put(p.optString("fid"), p);
            }
        }
        List<JSONObject> newest = new ArrayList<JSONObject>(last.values());
        Collections.reverse(newest);
        JSONArray item = new JSONArray();
        for (JSONObject p : newest) {
            item.put(new JSONObject().put("uid", p.optString("fid")).put("time", p.optLong("mt"))
                    .put("lastMessage", new JSONObject().put("from_uid", p.optString("fid"))
                            .put("to_uid", me.uid).put("content", p.optString("mct"))));
        }
        return new JSONObject().put("result", "success").put("item", item).toString();
    }
}
