// Backend stand-in, prizes area. Treasure dig: the treasures on show (Precious/PreciousList), my
// digs (Precious/MyPrecious), the others' (Precious/otherPrecious), the rules page (Precious/rule)
// and dig(), the "precious" a woman's greeting or follow may yield. Help wall: the day's rounds of
// gifts (prize/prizeList01; the open one in prize/getCurPrizeList), taking part in a gift
// (Precious/prize; Prize/sendHelp also names the men to ask), a promise (Prize/promise, not twice in
// 20 minutes; the texts to pick in user/searchPower), my requests with their counts
// (Prize/getMyHelpWall) and the women asking now (Prize/getHelpWall). Helps, views and hearts are
// the chat packets (Chat.messages(): mtp 6 with w 4, mtp 4, mtp 8) sent to the woman since her
// request; a gift is won when its helps reach its need by the draw at (hour + 1):10. My prizes
// (prize/prizeLog), the phone for a phone-credit prize (prize/modifyBill) and the delivery address
// (Prize/getAddress, Prize/userAddress, also under user/).
package com.midalio.android.fate_it.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Prizes implements Backend.Area {

    static final String IMG = "http://api2.app.lovematch.example/img/";
    /** Seed data: the treasures: id, name, unit, count, type (1 = Y币, credited at once), market price, description. */
    private static final String[][] TREASURES = {
            {"1", "Y币", "个", "5", "1", "0.5", "打招呼、写信都能用"},
            {"2", "玫瑰花", "朵", "1", "2", "10", "送给心仪的人"},
            {"3", "手机话费", "元", "10", "3", "10", "全国通用，直充到账"},
            {"4", "毛绒公仔", "个", "1", "4", "39", "柔软可爱的抱抱熊"},
    };
    /** Seed data: the gifts of every round: name, type ("1" phone credit, "0" goods), helps needed. */
    private static final String[][] GIFTS = {{"10元话费", "1", "3"}, {"情侣抱枕", "0", "5"}, {"蓝牙耳机", "0", "10"}};
    /** The hours of the day's rounds; a gift's id is hour * 100 + its place (1, 2, 3). */
    private static final int[] HOURS = {10, 14, 20};
    /** Seed data: the promises to pick from. */
    private static final String[] PROMISES = {"帮我助力，我请你喝咖啡！", "助力满了就和你视频聊天哦", "谁帮我助力我就关注谁！"};

    /** A help request: its member, the gift (0 for a promise alone) and its day, the promise, the phone given for the prize. */
    public static class Ask {
        public final int id, uid, gift;
        public final String text;
        /** The phone given for a phone-credit prize; the parcel's company and number once the operator (a test) sent it. */
        public String date, phone = "", company = "", expressNo = "";
        public long time = System.currentTimeMillis() / 1000;

        Ask(int id, int uid, int gift, String date, String text) {
            this.id = id;
            this.uid = uid;
            this.gift = gift;
            this.date = date;
            this.text = text;
        }
    }

    public static final List<Ask> ASKS = new ArrayList<Ask>();
    /** Delivery addresses by uid: province, city, address, phone, username. */
    public static final Map<Integer, JSONObject> ADDRESSES = new HashMap<Integer, JSONObject>();
    /** Every dig: uid, treasure index, time (seconds). */
    public static final List<long[]> DIGS = new ArrayList<long[]>();
    private static final Map<Integer, Integer> ACTIONS = new HashMap<Integer, Integer>();

    @Override
    public synchronized String answer(String path, Call call) throws Exception {
        Store.Member me = call.member();
        long now = System.currentTimeMillis() / 1000;
        if ("Precious/PreciousList".equals(path)) {
            JSONArray list = new JSONArray();
            for (String[] t : TREASURES) {
                list.put(new JSONObject().put("auto_id", t[0]).put("name", t[1]).put("description", t[6])
                        .put("market_price", t[5]).put("thumb", IMG + "treasure" + t[0] + ".png")
                        .put("content", "<p>" + t[6] + "</p><p>市场价：" + t[5] + "元</p>"));
            }
            return Backend.result("success", page(list, call));
        } else if ("Precious/MyPrecious".equals(path) || "Precious/otherPrecious".equals(path)) {
            return Backend.result("success", page(digs(me, path.endsWith("MyPrecious")), call));
        } else if ("Precious/rule".equals(path)) {
            return Other.page(call, "挖宝规则", "<p>1. 每天查看用户资料、关注好友或打招呼，都有机会挖到宝贝。</p>"
                    + "<p>2. 挖到的Y币立即到账，实物宝贝在收货信息填写后发出。</p><p>3. 征集助力满额即可在开奖时获得奖品。</p>");
        } else if ("user/searchPower".equals(path)) {
            JSONArray list = new JSONArray();
            for (String text : PROMISES) {
                int send = 0;
                for (Ask a : ASKS) {
                    send += text.equals(a.text) ? 1 : 0;
                }
                list.put(new JSONObject().put("exp", text).put("send", send));
            }
            return list.toString();
        } else if ("prize/prizeList01".equals(path)) {
            JSONArray rounds = new JSONArray();
            int current = currentHour(now);
            for (int hour : HOURS) {
                rounds.put(new JSONObject().put("top_hour", hour).put("cur_index", draw(day(now), hour) <= now ? 0 : hour == current ? 1 : 2)
                        .put("list", round(hour, me, now)));
            }
            return new JSONObject().put("list", rounds).toString();
        } else if ("prize/getCurPrizeList".equals(path)) {
            return new JSONObject().put("content", round(currentHour(now), me, now)).toString();
        } else if ("Prize/getHelpWall".equals(path)) {
            return new JSONObject().put("list", helpWall(me, now)).toString();
        } else if (me == null) {
            return path.startsWith("Prize/") || path.startsWith("prize/") || path.startsWith("Precious/")
                    || path.endsWith("Address") ? Backend.result("error", "请先登录") : null;
        } else if ("Prize/getAddress".equals(path) || "user/getAddress".equals(path)) {
            JSONObject address = ADDRESSES.get(me.uid);
            return new JSONObject().put("result", "success").put("content",
                    address != null ? address : new JSONObject().put("province", "0").put("city", "0")).toString();
        } else if ("Prize/userAddress".equals(path) || "user/userAddress".equals(path)) {
            JSONObject address = new JSONObject().put("province", call.param("province")).put("city", call.param("city"))
                    .put("address", call.param("address")).put("phone", call.param("phone")).put("username", call.param("username"));
            ADDRESSES.put(me.uid, address);
            return Backend.result("success", address);
        } else if ("Precious/prize".equals(path) || "Prize/sendHelp".equals(path)) {
            int gift = call.intParam("id", 0);
            if (!open(gift, now)) {
                return Backend.result("error", "本轮已结束，请参加下一轮");
            } else if (find(me.uid, gift, day(now)) == null) {
                ASKS.add(new Ask(ASKS.size() + 1, me.uid, gift, day(now), ""));
            } else if (path.startsWith("Precious")) {
                return Backend.result("error", "你已经报名了");
            }
            if (path.startsWith("Precious")) {
                return Backend.result("success", "报名成功");
            }
            JSONArray men = new JSONArray();
            for (Store.Member m : Store.members()) {
                if (m.gender == 1 && m != me && men.length() < 10) {
                    men.put(String.valueOf(m.uid));
                }
            }
            return new JSONObject().put("result", "success").put("content", "求助已发出，等待帅哥助力")
                    .put("userList", men).toString();
        } else if ("Prize/promise".equals(path)) {
            String text = call.param("promise");
            for (Ask a : ASKS) {
                if (a.uid == me.uid && a.text.length() > 0 && now - a.time < 20 * 60) {
                    return new JSONObject().put("result", "error").put("code", "02").put("content", "20分钟内不能重复发布").toString();
                }
            }
            if (text == null || text.length() == 0) {
                return Backend.result("error", "请选择助力宣言");
            }
            ASKS.add(new Ask(ASKS.size() + 1, me.uid, 0, day(now), text));
            return Backend.result("success", "发布成功");
        } else if ("Prize/getMyHelpWall".equals(path)) {
            return new JSONObject().put("list", myHelpWall(me)).toString();
        } else if ("prize/prizeLog".equals(path)) {
            return prizeLog(me, now).toString();
        } else if ("prize/modifyBill".equals(path)) {
            for (Ask a : ASKS) {
                if (a.uid == me.uid && a.id == call.intParam("auto_id", 0) && a.gift > 0
                        && "1".equals(gift(a.gift)[1]) && status(a, Chat.messages(), now) == 1) {
                    a.phone = call.param("phone");
                    return Backend.result("success", "提交成功，话费将在24小时内到账");
                }
            }
            return Backend.result("error", "该奖品不能领取");
        }
        return null;
    }

    /** Stores m's request for help for a gift (0: a promise alone) today, as the app's asks do (a test's starting state). */
    public static synchronized Ask ask(Store.Member m, int gift, String text) {
        Ask a = new Ask(ASKS.size() + 1, m.uid, gift, day(System.currentTimeMillis() / 1000), text);
        ASKS.add(a);
        return a;
    }

    /** A woman's greeting or follow digs a treasure the 1st, 4th, 7th... time: the "precious" its reply carries, else null. */
    public static JSONObject dig(String uid) throws JSONException {
        Store.Member m = Store.byUid(Integer.parseInt(uid));
        if (m == null || m.gender != 2) {
            return null;
        }
        synchronized (DIGS) {
            Integer n = ACTIONS.get(m.uid);
            ACTIONS.put(m.uid, n == null ? 1 : n + 1);
            if (n != null && n % 3 != 0) {
                return null;
            }
            int t = DIGS.size() % TREASURES.length;
            DIGS.add(new long[]{m.uid, t, System.currentTimeMillis() / 1000});
            String[] treasure = TREASURES[t];
            if ("1".equals(treasure[4])) {
                m.ycoin += Integer.parseInt(treasure[3]);
            }
            return new JSONObject().put("auto_id", Integer.parseInt(treasure[0])).put("coin", Integer.parseInt(treasure[3]))
                    .put("name", treasure[1]).put("unit", treasure[2]).put("type", Integer.parseInt(treasure[4]))
                    .put("thumb", IMG + "treasure" + treasure[0] + ".png");
        }
    }

    /** The page of list that page and limit ask for. */
    private static JSONArray page(JSONArray list, Call call) throws JSONException {
        int limit = call.intParam("limit", 10), from = (call.intParam("page", 1) - 1) * limit;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < list.length() && i < from + limit; i++) {
            page.put(list.get(i));
        }
        return page;
    }

    /** My digs, or the others', newest first. */
    private static JSONArray digs(Store.Member me, boolean mine) throws JSONException {
        List<long[]> digs;
        synchronized (DIGS) {
            digs = new ArrayList<long[]>(DIGS);
        }
        List<JSONObject> messages = Chat.messages();
        JSONArray list = new JSONArray();
        for (int i = digs.size() - 1; i >= 0; i--) {
            long[] dig = digs.get(i);
            Store.Member m = Store.byUid((int) dig[0]);
            String[] t = TREASURES[(int) dig[1]];
            if (mine != (m == me)) {
                continue;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(dig[2] * 1000));
            JSONObject item = new JSONObject().put("preciousName", t[3] + t[2] + t[1]).put("create_time", time);
            if (mine) {
                item.put("auto_id", t[0]).put("thumb", IMG + "treasure" + t[0] + ".png").put("description", t[6]).put("content", "<p>" + t[6] + "</p>");
            } else {
                item.put("pid", t[0]).put("uid", m.uid).put("nickname", m.nickname).put("avatar", m.avatar).put("gender", m.gender)
                        .put("is_sayHi", me != null && senders(messages, m.uid, 3, 0, 0, Long.MAX_VALUE).contains(String.valueOf(me.uid)));
            }
            list.put(item);
        }
        return list;
    }

    /** The day whose rounds are open at seconds: today, or tomorrow once today's last round is drawn. */
    private static String day(long seconds) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
        return draw(today, HOURS[HOURS.length - 1]) > seconds ? today
                : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date((seconds + 24 * 3600) * 1000));
    }

    /** The draw (seconds) of the round of hour on date: (hour + 1):10. */
    private static long draw(String date, int hour) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception e) {
            throw new IllegalArgumentException(date);
        }
        c.set(Calendar.HOUR_OF_DAY, hour + 1);
        c.set(Calendar.MINUTE, 10);
        return c.getTimeInMillis() / 1000;
    }

    /** The round open now: the first of the open day's not drawn yet. */
    private static int currentHour(long now) {
        for (int hour : HOURS) {
            if (draw(day(now), hour) > now) {
                return hour;
            }
        }
        return HOURS[0];
    }

    private static String[] gift(int id) {
        return GIFTS[id % 100 - 1];
    }

    /** Whether id is a gift of today whose round is not drawn yet. */
    private static boolean open(int id, long now) {
        for (int hour : HOURS) {
            if (id / 100 == hour && id % 100 >= 1 && id % 100 <= GIFTS.length) {
                return draw(day(now), hour) > now;
            }
        }
        return false;
    }

    private static Ask find(int uid, int gift, String date) {
        for (Ask a : ASKS) {
            if (a.uid == uid && a.gift == gift && a.date.equals(date)) {
                return a;
            }
        }
        return null;
    }

    /** Today's gifts of the round of hour, with my helps where I take part. */
    private static JSONArray round(int hour, Store.Member me, long now) throws JSONException {
        List<JSONObject> messages = Chat.messages();
        JSONArray gifts = new JSONArray();
        for (int n = 1; n <= GIFTS.length; n++) {
            int id = hour * 100 + n, attend = 0;
            long draw = draw(day(now), hour);
            JSONObject gift = new JSONObject().put("id", id).put("name", GIFTS[n - 1][0]).put("pic", IMG + "gift" + n + ".png")
                    .put("zhuli", GIFTS[n - 1][2]).put("endTime", draw).put("ts", now).put("status", draw <= now ? 1 : 0);
            for (Ask a : ASKS) {
                if (a.gift == id && a.date.equals(day(now))) {
                    attend++;
                    if (me != null && a.uid == me.uid) {
                        gift.put("helpValue", new JSONObject().put("help", senders(messages, a.uid, 6, 4, a.time, Long.MAX_VALUE).size()));
                    }
                }
            }
            gifts.put(gift.put("attendnum", attend));
        }
        return gifts;
    }

    /** Who sent uid chat packets of type mtp (with w, unless w is 0) from from to to (seconds). */
    private static Set<String> senders(List<JSONObject> messages, int uid, int mtp, int w, long from, long to) {
        Set<String> senders = new HashSet<String>();
        for (JSONObject m : messages) {
            if (m.optInt("mtp") == mtp && (w == 0 || m.optInt("w") == w) && m.optString("tid").equals(String.valueOf(uid))
                    && m.optLong("mt") >= from && m.optLong("mt") <= to) {
                senders.add(m.optString("fid"));
            }
        }
        return senders;
    }

    /** 0 before the draw, then 1 when the helps reached the gift's need by the draw, else 2. */
    private static int status(Ask a, List<JSONObject> messages, long now) {
        long draw = draw(a.date, a.gift / 100);
        if (now < draw) {
            return 0;
        }
        int helps = senders(messages, a.uid, 6, 4, a.time, draw).size();
        return helps >= Integer.parseInt(gift(a.gift)[2]) ? 1 : 2;
    }

    private static JSONArray myHelpWall(Store.Member me) throws JSONException {
        List<JSONObject> messages = Chat.messages();
        JSONArray list = new JSONArray();
        for (int i = ASKS.size() - 1; i >= 0; i--) {
            Ask a = ASKS.get(i);
            if (a.uid != me.uid) {
                continue;
            }
            int help = senders(messages, a.uid, 6, 4, a.time, Long.MAX_VALUE).size(), fewer = 0;
            for (Ask other : ASKS) {
                fewer += other.uid != me.uid && senders(messages, other.uid, 6, 4, other.time, Long.MAX_VALUE).size() < help ? 1 : 0;
            }
            JSONObject counts = new JSONObject().put("view", senders(messages, a.uid, 4, 0, a.time, Long.MAX_VALUE).size()).put("help", help)
                    .put("yanzhi", senders(messages, a.uid, 8, 0, a.time, Long.MAX_VALUE).size())
                    .put("thanNum", ASKS.size() > 1 ? fewer * 100 / (ASKS.size() - 1) : 0);
            list.put(new JSONObject().put("thumb", a.gift > 0 ? IMG + "gift" + a.gift % 100 + ".png" : me.avatar)
                    .put("time", a.time).put("helpValue", counts));
        }
        return list;
    }

    /** The women asking within the last day, newest first; prizeid is her uid, which the app's help goes to. */
    private static JSONArray helpWall(Store.Member me, long now) throws JSONException {
        List<JSONObject> messages = Chat.messages();
        Set<Integer> shown = new HashSet<Integer>();
        JSONArray list = new JSONArray();
        for (int i = ASKS.size() - 1; i >= 0; i--) {
            Ask a = ASKS.get(i);
            Store.Member m = Store.byUid(a.uid);
            if (m == me || m.gender != 2 || now - a.time > 24 * 3600 || !shown.add(a.uid)) {
                continue;
            }
            list.put(new JSONObject().put("uid", m.uid).put("prizeid", m.uid).put("nickname", m.nickname).put("avatar", m.avatar)
                    .put("online", m.online).put("time", a.time).put("ts", now)
                    .put("status", me != null && senders(messages, m.uid, 6, 4, a.time, Long.MAX_VALUE).contains(String.valueOf(me.uid)))
                    .put("prizeName", a.gift > 0 ? gift(a.gift)[0] : a.text));
        }
        return list;
    }

    private static JSONArray prizeLog(Store.Member me, long now) throws JSONException {
        List<JSONObject> messages = Chat.messages();
        JSONArray list = new JSONArray();
        for (int i = ASKS.size() - 1; i >= 0; i--) {
            Ask a = ASKS.get(i);
            if (a.uid != me.uid || a.gift == 0) {
                continue;
            }
            String[] g = gift(a.gift);
            int status = status(a, messages, now);
            boolean claimed = status == 1 && ("1".equals(g[1]) ? a.phone.length() > 0 : ADDRESSES.containsKey(me.uid));
            list.put(new JSONObject().put("auto_id", a.id).put("name", g[0]).put("thumb", IMG + "gift" + a.gift % 100 + ".png")
                    .put("ts", now).put("endTime", draw(a.date, a.gift / 100)).put("top_hour", a.gift / 100)
                    .put("prize_date", a.date).put("status", status).put("type", g[1]).put("phone", a.phone)
                    .put("get_time", a.date + " " + (a.gift / 100 + 1) + ":10").put("express_status", a.expressNo.length() > 0 ? 2 : claimed ? 1 : 0)
                    .put("express_company", a.company).put("express_no", a.expressNo).put("express_id", a.expressNo.length() > 0 ? a.id : ""));
        }
        return list;
    }
}
