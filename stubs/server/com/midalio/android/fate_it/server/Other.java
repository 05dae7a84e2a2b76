// Backend stand-in, other area: the version check (public/checkUpdate: the version the stand-in
// holds, which an update test may raise), the service QQ (user/serviceQQ), the encrypted stats
// posts (I, T, A, O, S, B/B: kept as they arrive), online reports (user/userOnline), the desk icon
// list (sdk/getDeskList), the promoted apps (sdk/getC: on or off; sdk/getPoplist and sdk/getPopIntlist:
// the apps of the download tasks), the web pages the app's WebViews load (mumu/activity, appPage/*,
// rose/roseAuth with the page's "love" bridge) and generated images (img/<name>.png).
package com.midalio.android.fate_it.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class Other implements Backend.Area {

    /** The newest version the server offers, with its notice. */
    public static int version = 1;
    public static String summary = "修复已知问题，提升稳定性";
    /** Whether the server has the promoted apps on for the app's channel (sdk/getC). */
    public static boolean ads = true;
    /** The support QQ and WeChat accounts the server hands out. */
    public static String serviceQq = "800012345", serviceWx = "tongcheng_kefu";
    /** Every stats post: path, uid (0 without a login), hash and time (seconds). */
    public static final List<JSONObject> STATS = new ArrayList<JSONObject>();
    private static final List<String> STATS_PATHS = Arrays.asList("I", "T", "A", "O", "S", "B/B");

    @Override
    public String answer(String path, Call call) throws Exception {
        Store.Member me = call.member();
        if (STATS_PATHS.contains(path)) {
            return stats(path, call.param("hash"), me);
        } else if ("public/checkUpdate".equals(path)) {
            return new JSONObject().put("ver", version).put("title", "发现新版本").put("force", 0)
                    .put("url", base(call) + "down/update_" + version + ".apk").put("summary", summary).toString();
        } else if ("user/serviceQQ".equals(path)) {
            return Backend.result("success", serviceQq);
        } else if ("user/userOnline".equals(path)) {
            if (me == null) {
                return new JSONObject().put("respCode", "error").toString();
            }
            me.online = !"exit".equals(call.param("action"));
            return new JSONObject().put("respCode", "success").toString();
        } else if ("sdk/getDeskList".equals(path)) {
            JSONObject icon = new JSONObject().put("icon", base(call) + "img/desk.png").put("title", "同城交友")
                    .put("link", base(call) + "appPage/hd_about_2015_8_25.html");
            return new JSONObject().put("content", new JSONArray().put(icon)).toString();
        } else if ("sdk/getC".equals(path)) {
            return new JSONObject().put("content", ads).toString();
        } else if ("sdk/getPoplist".equals(path) || "sdk/getPopIntlist".equals(path)) {
            JSONArray apps = new JSONArray();
            for (String[] app : Money.APPS) {
                apps.put(new JSONObject().put("ad_id", Integer.parseInt(app[0])).put("title", app[1]).put("pkg_name", app[2])
                        .put("imgUrl", base(call) + "img/" + app[2] + ".png").put("url", base(call) + "down/" + app[2] + ".apk"));
            }
            return new JSONObject().put("content", apps).toString();
        } else if ("mumu/activity".equals(path)) {
            return page(call, "慕慕", "<p>今日活动：每天查看资料、关注好友或打招呼可以随机获得宝贝。</p>");
        } else if (path.startsWith("appPage/")) {
            return page(call, "活动相关", "<p>活动期间每天登录即可参与挖宝与助力，奖品以实物或话费形式发放。</p>");
        } else if ("rose/roseAuth".equals(path)) {
            return page(call, "红娘认证", "<p>添加红娘，完成真人认证。</p>"
                    + "<a id=\"qq\" href=\"javascript:love.copyqq('" + serviceQq + "')\">复制QQ：" + serviceQq + "</a><br>"
                    + "<a id=\"wx\" href=\"javascript:love.copywx('" + serviceWx + "')\">复制微信：" + serviceWx + "</a><br>"
                    + "<a id=\"save\" href=\"javascript:love.savewx('" + base(call) + "img/qrcode.png')\">保存二维码</a>");
        } else if (path.startsWith("img/") && path.endsWith(".png")) {
            return send(call, 200, "image/png", png(path));
        }
        return null;
    }

    private static String stats(String path, String hash, Store.Member me) throws Exception {
        if (hash == null || hash.length() == 0) {
            return new JSONObject().put("respCode", "error").toString();
        }
        long now = System.currentTimeMillis() / 1000;
        synchronized (STATS) {
            STATS.add(new JSONObject().put("path", path).put("uid", me == null ? 0 : me.uid).put("hash", hash).put("time", now));
        }
        return new JSONObject().put("respCode", "success").put("ts", String.valueOf(now)).toString();
    }

    /** The address of the host the request came to, e.g. "http://api2.app.lovematch.example/". */
    static String base(Call call) {
        return "http://" + call.exchange.getRequestHeaders().getFirst("Host") + "/";
    }

    /** A small HTML page. */
    static String page(Call call, String title, String body) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return send(call, 200, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
    }

    /** Answers the exchange itself (Backend then leaves it alone); the area returns the "" this gives. */
    static String send(Call call, int status, String type, byte[] body) throws IOException {
        call.exchange.getResponseHeaders().set("Content-Type", type);
        call.exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = call.exchange.getResponseBody();
        try {
            out.write(body);
            out.close();
        } catch (IOException e) {
            // the client took only the headers (a length probe)
        }
        return "";
    }

    /** A 96x96 picture whose colours come from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int color = name.hashCode() & 0xffffff;
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, (x + y) % 24 < 12 ? color : color ^ 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
