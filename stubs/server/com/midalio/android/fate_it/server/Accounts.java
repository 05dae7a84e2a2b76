// Backend stand-in, accounts area: quick registration (public/quickReg2) and login (public/login),
// in the shapes json/ResponseParser reads (parseAccount, parseLoginResult); both hand out the auth
// cookie.
package com.midalio.android.fate_it.server;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Accounts implements Backend.Area {
    /** Members made by quick registration: their profile counts as missing until a height is given. */
    static final Set<Integer> QUICK = Collections.synchronizedSet(new HashSet<Integer>());

    @Override
    public String answer(String path, Call call) throws JSONException {
        if ("public/quickReg2".equals(path)) {
            return register(call);
        } else if ("public/login".equals(path)) {
            return login(call);
        }
        return null;
    }

    private String register(Call call) throws JSONException {
        Store.Member m = Store.add(call.param("nickname"), call.intParam("gender", 1), call.intParam("age", 0));
        QUICK.add(m.uid);
        call.setAuth(m);
        JSONObject account = new JSONObject().put("uid", m.uid).put("username", m.username)
                .put("password", m.password).put("province", m.province).put("city", m.city);
        return new JSONObject().put("respCode", "success").put("user_account", account).toString();
    }

    private String login(Call call) throws JSONException {
        Store.Member m = Store.byUsername(call.param("username"));
        if (m == null || !m.password.equals(call.param("password"))) {
            return new JSONObject().put("respCode", "error").put("msg", "用户名或密码错误").toString();
        }
        call.setAuth(m);
        JSONObject unread = new JSONObject().put("result", "success").put("msg", 0);
        return new JSONObject().put("respCode", "success").put("user_info", userInfo(m))
                .put("unreadMessage", unread).toString();
    }

    /** A member as login's user_info gives it. */
    static JSONObject userInfo(Store.Member m) throws JSONException {
        return new JSONObject().put("uid", m.uid).put("username", m.username)
                .put("nickname", m.nickname).put("avatar", m.avatar).put("avatar_status", m.avatarStatus).put("gender", m.gender)
                .put("province", m.province).put("city", m.city).put("is_vip", m.vip).put("is_month_mail", m.month)
                .put("mobile", m.mobile).put("is_verify_cellphone", m.mobile.length() > 0)
                .put("miss_info", QUICK.contains(m.uid) && m.height == 0 ? 1 : 0).put("reg_time", m.regTime)
                .put("height", m.height).put("star", m.star).put("edu", m.edu).put("job", m.job)
                .put("income", m.income).put("marry", m.marry).put("ycoin", m.ycoin);
    }
}
