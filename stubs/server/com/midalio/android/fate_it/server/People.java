// Backend stand-in, people area: the recommended and same-city grids (home3/allList, home3/cityList),
// find by id (index/userId), a person's profile (home2/otherDetail; the visit is the chat packet of
// mtp 4 that UserInfoAct sends; user/getSimpleDetail), today's people and greeting them
// (Home3/getSayHiUser, user/getSayHiUser2, sp/list04, user/sayHello), my follows (user/myFollowList),
// heart cards and lists (Heart/list, Heart/heartMeList, Heart/heartEachList) and my visitors
// (user/viewMeList). Greetings, follows and hearts are the chat packets the Chat area keeps (mtp 3;
// 5 with gz 1 follow, 2 unfollow; 8).
// Nearby people (public/around) by the last position each member's request carried; the VIP batch
// greeting's list at the bare api address.
package com.midalio.android.fate_it.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class People implements Backend.Area {
    /** The greeting text GreetingSender sends; user/sayHello sends the same. */
    static final String GREETING = "您好,我对您的眼缘不错！";

    @Override
    public String answer(String path, Call call) throws Exception {
        Store.Member me = call.member();
        synchronized (Store.class) {
            if ("home3/allList".equals(path) || "home3/cityList".equals(path)) {
                return grid(call, me, path.endsWith("cityList"));
            } else if ("index/userId".equals(path)) {
                Store.Member m = Store.byUid(call.intParam("uid", 0));
                return (m == null ? new JSONArray() : new JSONArray().put(brief(m))).toString();
            } else if ("home2/otherDetail".equals(path)) {
                return otherDetail(call, me);
            } else if ("user/getSimpleDetail".equals(path)) {
                Store.Member m = Store.byUid(call.intParam("uid", 0));
                return m == null ? new JSONObject().put("result", "error").toString()
                        : Backend.result("success", brief(m)
                                .put("sign", m.aboutme).put("height", m.height).put("is_vip", m.vip ? 1 : 0)
                                .put("isOnline", m.online ? 1 : 0).put("ismonth", m.month ? 1 : 0)
                                .put("province", m.province).put("city", m.city));
            } else if ("Home3/getSayHiUser".equals(path) || "user/getSayHiUser2".equals(path)) {
                return sayHiUsers(call, me);
            } else if ("sp/list04".equals(path)) {
                return batchList(me);
            } else if ("user/sayHello".equals(path)) {
                return sayHello(call, me);
            } else if ("user/myFollowList".equals(path)) {
                JSONArray item = new JSONArray();
                for (long[] f : others(links(5), me.uid, true)) {
                    item.put(new JSONObject().put("uid", f[0]).put("time", f[1]));
                }
                return new JSONObject().put("result", "success").put("item", item).toString();
            } else if ("Heart/list".equals(path)) {
                Map<String, Long> hearts = links(8);
                JSONArray content = new JSONArray();
                for (Store.Member m : Store.members()) {
                    if (m.gender == opposite(me.gender) && !hearts.containsKey(me.uid + ">" + m.uid)) {
                        content.put(card(m));
                    }
                }
                return new JSONObject().put("content", content).toString();
            } else if ("Heart/heartMeList".equals(path) || "Heart/heartEachList".equals(path)) {
                Map<String, Long> hearts = links(8);
                JSONArray content = new JSONArray();
                for (long[] h : others(hearts, me.uid, false)) {
                    if (path.endsWith("heartMeList") || hearts.containsKey(me.uid + ">" + h[0])) {
                        content.put(card(Store.byUid((int) h[0])));
                    }
                }
                return new JSONObject().put("content", content).toString();
            } else if ("public/around".equals(path)) {
                return around(call, me);
            } else if ("".equals(path)) {
                return vipBatchList(call, me);
            } else if ("user/viewMeList".equals(path)) {
                JSONArray item = new JSONArray();
                for (long[] v : others(Store.VISITS, me.uid, false)) {
                    item.put(new JSONObject().put("uid", v[0]).put("time", v[1]));
                }
                return new JSONObject().put("item", item).toString();
            }
        }
        return null;
    }

    /** One page (page from 1, limit) of the other gender than the gender sent; same city: newest first. */
    private String grid(Call call, Store.Member me, boolean sameCity) throws Exception {
        int want = opposite(call.intParam("gender", me.gender));
        int limit = call.intParam("limit", 12), skip = (call.intParam("page", 1) - 1) * limit;
        List<Store.Member> members = Store.members();
        if (sameCity) {
            Collections.reverse(members);
        }
        JSONArray list = new JSONArray();
        for (Store.Member m : members) {
            if (m.gender == want && (!sameCity || m.province == me.province && m.city == me.city)
                    && skip-- <= 0 && list.length() < limit) {
                list.put(brief(m));
            }
        }
        return list.toString();
    }

    private String otherDetail(Call call, Store.Member me) throws Exception {
        Store.Member m = Store.byUid(call.intParam("uid", 0));
        if (m == null) {
            return Backend.result("error", "该用户不存在");
        }
        int followers = others(links(5), m.uid, false).size();
        boolean open = me != null && me.vip;
        Map<String, String> rq = m.require;
        return brief(m).put("sign", m.aboutme).put("province", m.province).put("city", m.city)
                .put("birthday", m.birthday).put("height", m.height).put("weight", m.weight)
                .put("star", m.star).put("edu", m.edu).put("job", m.job).put("income", m.income)
                .put("marry", m.marry).put("distance", -1).put("is_vip", m.vip ? 1 : 0).put("is_online", m.online ? 1 : 0)
                .put("ismonthmail", m.month ? 1 : 0)
                .put("isSayHello", me != null && links(3).containsKey(me.uid + ">" + m.uid) ? 1 : 0)
                .put("is_follow", me != null && links(5).containsKey(me.uid + ">" + m.uid) ? 1 : 0)
                .put("followMeCount", followers).put("photoNum", m.photos.size()).put("photo", Me.photos(m))
                .put("qqAuth", m.qqAuth).put("phoneAuth", m.mobileAuth)
                .put("qq", open && m.qqAuth == 1 ? m.qq : "").put("phone", open && m.mobileAuth == 1 ? m.tel : "")
                .put("zytj_age", range(rq.get("rq_age_min"), rq.get("rq_age_max"), "岁"))
                .put("zytj_height", range(rq.get("rq_height_min"), rq.get("rq_height_max"), "cm"))
                .put("zytj_address", rq.containsKey("rq_province")
                        ? rq.get("rq_province") + "-" + rq.get("rq_city") : "不限").toString();
    }

    /** Up to ten people of the other gender whom I have not greeted yet and who are not on my daily batch list. */
    private static List<Store.Member> notGreeted(Store.Member me, int gender) {
        Map<String, Long> greeted = links(3);
        List<Store.Member> list = new ArrayList<Store.Member>();
        for (Store.Member m : Store.members()) {
            if (m.gender == opposite(gender) && list.size() < 10 && !greeted.containsKey(me.uid + ">" + m.uid)
                    && !me.batch.contains(m.uid)) {
                list.add(m);
            }
        }
        return list;
    }

    private String sayHiUsers(Call call, Store.Member me) throws Exception {
        JSONArray list = new JSONArray();
        for (Store.Member m : notGreeted(me, call.intParam("gender", me.gender))) {
            list.put(brief(m).put("height", m.height).put("edu", m.edu).put("income", m.income));
        }
        return new JSONObject().put("userList", list).toString();
    }

    /** The daily batch greeting's page (BatchSayhi_Act_Ex): all in userList, on top the one the app puts at index 3. */
    private String batchList(Store.Member me) throws Exception {
        me.batch.clear();
        List<Store.Member> people = notGreeted(me, me.gender);
        if (people.isEmpty()) {
            return new JSONObject().put("result", "error").toString();
        }
        JSONArray list = new JSONArray();
        for (Store.Member m : people) {
            me.batch.add(m.uid);
            list.put(new JSONObject().put("uid", m.uid).put("nikename", m.nickname).put("avatar", m.avatar));
        }
        JSONObject top = list.getJSONObject(list.length() > 3 ? 3 : 0);
        return Backend.result("success", new JSONObject().put("type", 1)
                .put("button", "一键打招呼").put("describe", "向TA们打个招呼，缘分从这里开始")
                .put("top", top).put("userList", list));
    }

    /** The VIP batch greeting's list (Vip_batch_sayhi_Act asks the bare api address): uid as to_uid. */
    private String vipBatchList(Call call, Store.Member me) throws Exception {
        JSONArray list = new JSONArray();
        for (Store.Member m : notGreeted(me, call.intParam("gender", me.gender))) {
            list.put(new JSONObject().put("to_uid", m.uid).put("nickname", m.nickname));
        }
        return new JSONObject().put("respCode", "success").put("userList", list).toString();
    }

    /** Nearby: keeps my position (x, y), then one page of the other gender that have a position, nearest first. */
    private String around(Call call, final Store.Member me) throws Exception {
        me.x = Double.parseDouble(call.param("x"));
        me.y = Double.parseDouble(call.param("y"));
        int want = opposite(call.intParam("gender", me.gender));
        int limit = call.intParam("limit", 10), skip = (call.intParam("page", 1) - 1) * limit;
        List<Store.Member> near = new ArrayList<Store.Member>();
        for (Store.Member m : Store.members()) {
            if (m.gender == want && (m.x != 0 || m.y != 0)) {
                near.add(m);
            }
        }
        Collections.sort(near, new Comparator<Store.Member>() {
            public int compare(Store.Member a, Store.Member b) {
                return distance(me, a) - distance(me, b);
            }
        });
        Map<String, Long> greeted = links(3);
        JSONArray list = new JSONArray();
        for (Store.Member m : near.subList(Math.min(skip, near.size()), Math.min(skip + limit, near.size()))) {
            list.put(brief(m).put("height", m.height).put("albumNum", m.photos.size()).put("distance", distance(me, m))
                    .put("is_sayHi", greeted.containsKey(me.uid + ">" + m.uid)).put("is_online", m.online));
        }
        return new JSONObject().put("respCode", "success").put("userList", list).toString();
    }

    /** Metres between two positions over the earth's surface, at least 1 (the app drops a distance of 0). */
    private static int distance(Store.Member a, Store.Member b) {
        double rad = Math.PI / 180, lat = Math.sin((b.y - a.y) * rad / 2), lon = Math.sin((b.x - a.x) * rad / 2);
        double h = lat * lat + Math.cos(a.y * rad) * Math.cos(b.y * rad) * lon * lon;
        return (int) Math.max(1, Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
    }

    /** Greets each uid in to_uid ("a|b|") over chat, as GreetingSender does. */
    private String sayHello(Call call, Store.Member me) throws Exception {
        int sent = 0;
        for (String to : call.param("to_uid").split("\\|")) {
            Store.Member m = to.length() == 0 ? null : Store.byUid(Integer.parseInt(to));
            if (m != null && m.uid != me.uid) {
                Chat.push(String.valueOf(m.uid), 3, new JSONObject().put("fid", String.valueOf(me.uid))
                        .put("mtp", 3).put("mct", GREETING).put("mv", 5));
                sent++;
            }
        }
        return new JSONObject().put("respCode", sent > 0 ? "success" : "error").put("content", GREETING)
                .put("time", System.currentTimeMillis() / 1000).toString();
    }

    static int opposite(int gender) {
        return gender == 1 ? 2 : 1;
    }

    /** A member as the lists read one. */
    static JSONObject brief(Store.Member m) throws Exception {
        return new JSONObject().put("uid", m.uid).put("nickname", m.nickname).put("avatar", m.avatar == null ? "" : m.avatar)
                .put("gender", m.gender).put("age", m.age).put("is_vip", m.vip).put("online", m.online)
                .put("province", m.province).put("city", m.city);
    }

    /** A member as a heart card (bean.HeartCard) reads one. */
    private static JSONObject card(Store.Member m) throws Exception {
        return new JSONObject().put("uid", m.uid).put("nickname", m.nickname).put("avatar", m.avatar)
                .put("aboutme", m.aboutme).put("is_vip", m.vip ? 1 : 0);
    }

    /** "20~30岁", "20岁以上", "30岁" or "不限", as UserRequireAct shows a range. */
    private static String range(String min, String max, String unit) {
        int a = min == null ? 0 : Integer.parseInt(min), b = max == null ? 0 : Integer.parseInt(max);
        return b == 0 ? (a == 0 ? "不限" : a + unit + "以上") : (a == 0 ? "" : a + "~") + b + unit;
    }

    /**
     * The chat packets of type mtp the Chat area keeps, as "<from>><to>" to the time (seconds) of the
     * pair's last one, oldest first; for follows only the pairs whose last packet follows (gz 1).
     */
    static Map<String, Long> links(int mtp) {
        Map<String, Long> links = new LinkedHashMap<String, Long>();
        for (JSONObject p : Chat.messages()) {
            if (p.optInt("mtp") == mtp) {
                String key = p.optInt("fid") + ">" + p.optInt("tid");
                links.remove(key);
                if (mtp != 5 || p.optInt("gz") == 1) {
                    links.put(key, p.optLong("mt"));
                }
            }
        }
        return links;
    }

    /** The other side of each link from (or to) uid, as {uid, time}, newest first. */
    static List<long[]> others(Map<String, Long> links, int uid, boolean from) {
        List<long[]> list = new ArrayList<long[]>();
        for (Map.Entry<String, Long> e : links.entrySet()) {
            String[] pair = e.getKey().split(">");
            if (pair[from ? 0 : 1].equals(String.valueOf(uid))) {
                list.add(0, new long[] { Long.parseLong(pair[from ? 1 : 0]), e.getValue() });
            }
        }
        return list;
    }
}
