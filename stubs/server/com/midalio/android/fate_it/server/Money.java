// Backend stand-in, money area: the packages (user/payList on the pay host: type 1 VIP, 2 coins,
// 4 monthly letter, 3 all of them; keyed by package id as parsePriceOptions reads them) and their
// promotion page (user/payPage, which calls the page's "pay" bridge), an order for every way of
// paying (user/alipay, user/unionPay, user/weChatNewPay, user/card, user/angelPay): each is stored
// unpaid and nothing here ever pays it, so user/checkSZPay and user/angelPay never report success;
// the voice-pay real-name lookup (user/angelPayF), VIP and coins as stored (user/getChargeUserDetail),
// the VIP hub banner (user/getHDNew), free phone credit (user/receiveActivity, records in
// user/Activity), coins for a share (user/shareAddYb), the app tasks (pkg/getAppList) and their
// files (down/<name>.apk, with Content-Length and Range).
package com.midalio.android.fate_it.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Money implements Backend.Area {

    static class Pack {
        final int id, type, price, unitPrice, money, days;
        final String name, desc;

        Pack(int id, int type, String name, String desc, int price, int unitPrice, int money, int days) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.desc = desc;
            this.price = price;
            this.unitPrice = unitPrice;
            this.money = money;
            this.days = days;
        }
    }

    /** Seed data: the packages on sale (prices in yuan). */
    private static final Pack[] PACKS = {
            new Pack(1, 1, "VIP会员1个月", "尊享VIP 每天1元 无限畅聊", 30, 30, 0, 30),
            new Pack(2, 1, "VIP会员3个月", "季度会员 每月返10元 话费", 80, 90, 0, 90),
            new Pack(3, 1, "VIP会员12个月", "年度会员 立省120元 尊贵标识", 240, 360, 0, 365),
            new Pack(11, 2, "100Y币", "打招呼 写信 都能用", 10, 10, 100, 0),
            new Pack(12, 2, "500Y币", "加送 50Y币 超值", 45, 50, 500, 0),
            new Pack(13, 2, "1200Y币", "加送 200Y币 最划算", 100, 120, 1200, 0),
            new Pack(21, 4, "包月写信1个月", "每天 0.7元 无限写信", 20, 20, 0, 30),
            new Pack(22, 4, "包月写信3个月", "每天 0.6元 无限写信", 50, 60, 0, 90),
    };
    /** Seed data: the apps of the download tasks: id, name, package, short title, summary, coins. */
    static final String[][] APPS = {
            {"1", "开心消消乐", "com.example.xiaoxiao", "休闲益智", "轻松三消，越玩越上瘾", "20"},
            {"2", "天天跑酷", "com.example.paoku", "动作跑酷", "指尖滑动，一路狂奔", "30"},
            {"3", "随手记账", "com.example.jizhang", "生活工具", "每一笔花销都清清楚楚", "10"},
    };
    private static final int FILE_SIZE = 300000;
    private static final List<String> MEMBER_PATHS = Arrays.asList("user/getChargeUserDetail", "user/getHDNew",
            "user/receiveActivity", "user/Activity", "user/shareAddYb");

    /** Every order: no, uid, productid, total_fee, channel, time and status ("unpaid" unless a test sets "paid"; a paid one is credited to its member once). */
    public static final List<JSONObject> ORDERS = new ArrayList<JSONObject>();
    /** The card holder of each uid as the voice pay took it: realName, mobile, pan, idcard. */
    public static final Map<Integer, JSONObject> REAL_NAMES = new HashMap<Integer, JSONObject>();
    /** Phone-credit claims of each uid: receive_date, is_handle (0 while the credit is being topped up). */
    public static final Map<Integer, JSONArray> CLAIMS = new HashMap<Integer, JSONArray>();
    /** When each "<uid>/<share type>" last got its share coins (ms). */
    private static final Map<String, Long> SHARE_REWARDS = new HashMap<String, Long>();

    @Override
    public String answer(String path, Call call) throws Exception {
        if (path.startsWith("down/") && path.endsWith(".apk")) {
            return download(call, path.substring(5));
        }
        synchronized (this) {
            return answer(path, call, call.member());
        }
    }

    private String answer(String path, Call call, Store.Member me) throws Exception {
        if ("user/payList".equals(path)) {
            return payList(call);
        } else if ("user/payPage".equals(path)) {
            return payPage(call);
        } else if ("user/alipay".equals(path) || "user/unionPay".equals(path)) {
            String no = call.param("out_trade_no");
            JSONObject order = order(me, no, call.param("total_fee"), path.substring(5), call);
            if (no == null && order != null) {
                return Other.page(call, "网银支付", "<p>订单号：" + order.getString("no") + "</p><p>金额："
                        + order.getString("total_fee") + "元，等待付款。</p>");
            }
            return order == null ? Backend.result("0", "订单信息有误") : Backend.result("1", order.getString("no"));
        } else if ("user/weChatNewPay".equals(path)) {
            JSONObject order = order(me, null, call.param("total_fee"), "weChat", call);
            if (order == null) {
                return new JSONObject().put("return_code", "FAIL").put("return_msg", "订单信息有误").toString();
            }
            return new JSONObject().put("return_code", "SUCCESS").put("result_code", "SUCCESS")
                    .put("prepay_id", "wx" + order.getString("no")).put("mch_id", "1230000109").toString();
        } else if ("user/card".equals(path)) {
            JSONObject order = order(me, call.param("orderNo"), call.param("payMoney"), "card", call);
            if (order == null) {
                return Backend.result("0", "订单信息有误");
            }
            order.put("cardType", call.param("cardType")).put("cardMoney", call.param("cardMoney")).put("sn", call.param("sn"));
            return Backend.result("1", "充值卡已提交，正在处理");
        } else if ("user/checkSZPay".equals(path)) {
            JSONObject order = find(call.param("orderNo"));
            if (order == null) {
                return Backend.result("error", "订单不存在");
            }
            return paid(order) ? Backend.result("1", "支付成功") : Backend.result("0", "支付未成功");
        } else if ("user/angelPayF".equals(path)) {
            JSONObject holder = me == null ? null : REAL_NAMES.get(me.uid);
            return holder == null ? Backend.result("0", "请填写银行卡信息")
                    : new JSONObject().put("result", "1").put("data", holder).toString();
        } else if ("user/angelPay".equals(path)) {
            JSONObject order = order(me, null, call.param("total_fee"), "voice", call);
            if (order == null) {
                return new JSONObject().put("respCode", "error").put("msg", "订单信息有误").toString();
            }
            if (call.param("number") != null) {
                REAL_NAMES.put(me.uid, new JSONObject().put("realName", call.param("name"))
                        .put("mobile", call.param("phone")).put("pan", call.param("number")).put("idcard", call.param("bank_id")));
            }
            return new JSONObject().put("respCode", paid(order) ? "success" : "error").put("msg", "支付未成功").toString();
        } else if ("pkg/getAppList".equals(path)) {
            int limit = call.intParam("limit", 10), from = (call.intParam("page", 1) - 1) * limit;
            JSONArray list = new JSONArray();
            for (int i = Math.max(from, 0); i < APPS.length && i < from + limit; i++) {
                String[] app = APPS[i];
                list.put(new JSONObject().put("auto_id", Integer.parseInt(app[0])).put("name", app[1]).put("pkgname", app[2])
                        .put("shorttitle", app[3]).put("summary", app[4]).put("ycoin", Integer.parseInt(app[5]))
                        .put("imgurl", Other.base(call) + "img/" + app[2] + ".png")
                        .put("url", Other.base(call) + "down/" + app[2] + ".apk"));
            }
            return list.toString();
        } else if (me == null) {
            return MEMBER_PATHS.contains(path) ? Backend.result("error", "请先登录") : null;
        }
        credit(me);
        if ("user/getChargeUserDetail".equals(path)) {
            return new JSONObject().put("is_vip", me.vip).put("is_month", me.month).put("ycoin", me.ycoin).toString();
        } else if ("user/getHDNew".equals(path)) {
            JSONObject banner = new JSONObject().put("title", "Y币余额：" + me.ycoin + (me.vip ? "  VIP会员" : "  普通会员"))
                    .put("pic", Other.base(call) + "img/vip_banner.png").put("url", Other.base(call) + "user/payPage?type=1");
            return new JSONObject().put("respCode", "success").put("item", new JSONArray().put(banner)).toString();
        } else if ("user/receiveActivity".equals(path)) {
            return receive(me);
        } else if ("user/Activity".equals(path)) {
            JSONArray claims = CLAIMS.get(me.uid);
            return new JSONObject().put("item", claims == null ? new JSONArray() : claims).toString();
        } else if ("user/shareAddYb".equals(path)) {
            String key = me.uid + "/" + call.param("type");
            Long last = SHARE_REWARDS.get(key);
            if (last != null && System.currentTimeMillis() - last < 7 * 24 * 3600 * 1000L) {
                return Backend.result("error", "本周已领取过分享奖励");
            }
            SHARE_REWARDS.put(key, System.currentTimeMillis());
            me.ycoin += 5;
            return Backend.result("success", "分享成功，获得5Y币");
        }
        return null;
    }

    private static Pack pack(int id) {
        for (Pack p : PACKS) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    private static String payList(Call call) throws Exception {
        int type = call.intParam("type", 3);
        JSONObject list = new JSONObject();
        for (int i = 0; i < PACKS.length; i++) {
            Pack p = PACKS[i];
            if (type != 3 && p.type != type) {
                continue;
            }
            // the VIP and monthly lists show the price per day, the others the price to pay
            String price = type == 1 || type == 4 ? String.format(Locale.US, "%.1f", p.price / (double) p.days) : String.valueOf(p.price);
            list.put(String.valueOf(p.id), new JSONObject().put("name", p.name).put("index", i).put("desc", p.desc)
                    .put("price", price).put("unitPrice", String.valueOf(p.unitPrice))
                    .put("free", p.unitPrice > p.price ? String.format(Locale.US, "%.1f折", p.price * 10.0 / p.unitPrice) : "")
                    .put("money", p.money).put("date", String.valueOf(p.days)).put("unit", "元")
                    .put("url", Other.base(call) + "user/payPage?id=" + p.id));
        }
        return list.toString();
    }

    /** The offer of one package (id) or of a type: each "buy" hands the package id to the page's "pay" bridge. */
    private static String payPage(Call call) throws Exception {
        int id = call.intParam("id", 0), type = call.intParam("type", 0);
        StringBuilder body = new StringBuilder("<script>var session='';function getSessionHash(s){session=s;}</script>");
        for (Pack p : PACKS) {
            if (p.id == id || p.type == type) {
                body.append("<p>").append(p.name).append("：").append(p.price).append("元 ").append(p.desc)
                        .append(" <a id=\"buy").append(p.id).append("\" href=\"javascript:pay.onSuccess(")
                        .append(p.id).append(",0,session)\">立即购买</a></p>");
            }
        }
        return Other.page(call, "促销活动", body.toString());
    }

    /** Stores a new unpaid order of the member for the package in productid; null without either. */
    private static JSONObject order(Store.Member me, String no, String fee, String channel, Call call) throws Exception {
        Pack p = pack(call.intParam("productid", 0));
        if (me == null || p == null) {
            return null;
        }
        JSONObject order = new JSONObject().put("no", no != null ? no : "S" + System.currentTimeMillis() + ORDERS.size())
                .put("uid", me.uid).put("productid", p.id).put("total_fee", fee).put("channel", channel)
                .put("time", System.currentTimeMillis() / 1000).put("status", "unpaid");
        ORDERS.add(order);
        return order;
    }

    private static JSONObject find(String no) {
        for (JSONObject order : ORDERS) {
            if (order.optString("no").equals(no)) {
                return order;
            }
        }
        return null;
    }

    private static boolean paid(JSONObject order) {
        return "paid".equals(order.optString("status"));
    }

    /** Gives the member, once, what each of his paid orders bought: VIP, the monthly letter or coins. */
    private static void credit(Store.Member me) throws Exception {
        for (JSONObject order : ORDERS) {
            if (order.optInt("uid") == me.uid && paid(order) && !order.optBoolean("credited")) {
                Pack p = pack(order.getInt("productid"));
                me.vip |= p.type == 1;
                me.month |= p.type == 4;
                me.ycoin += p.money;
                order.put("credited", true);
            }
        }
    }

    /** A phone-credit claim: a verified phone and a VIP membership, at most one a month and three in all. */
    private static String receive(Store.Member me) throws Exception {
        if (me.mobile.length() == 0) {
            return Backend.result("5", "请先验证手机号码");
        } else if (!me.vip) {
            return Backend.result("3", "只有季度会员才返话费");
        }
        JSONArray claims = CLAIMS.get(me.uid);
        if (claims == null) {
            claims = new JSONArray();
            CLAIMS.put(me.uid, claims);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        if (claims.length() >= 3) {
            return Backend.result("1", "你的话费已全部领取完成");
        } else if (claims.length() > 0 && claims.getJSONObject(claims.length() - 1).getString("receive_date").startsWith(now.substring(0, 7))) {
            return Backend.result("2", "你本月话费已领取");
        }
        claims.put(new JSONObject().put("receive_date", now).put("is_handle", 0));
        return Backend.result("success", "领取成功，话费将在24小时内到账");
    }

    /** The same bytes for a name every time, so an interrupted download can resume from a Range. */
    private static String download(Call call, String name) throws IOException {
        byte[] file = new byte[FILE_SIZE];
        new Random(name.hashCode()).nextBytes(file);
        int from = 0, to = file.length - 1;
        String range = call.exchange.getRequestHeaders().getFirst("Range");
        call.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            from = Integer.parseInt(ends[0].trim());
            if (ends[1].trim().length() > 0) {
                to = Math.min(to, Integer.parseInt(ends[1].trim()));
            }
            if (from > to) {
                call.exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                return Other.send(call, 416, "text/plain", new byte[0]);
            }
            call.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        return Other.send(call, range == null ? 200 : 206, "application/vnd.android.package-archive",
                Arrays.copyOfRange(file, from, to + 1));
    }
}
