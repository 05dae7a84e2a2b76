// Backend stand-in, me area: my profile, album and partner requirements (user/detail), editing them
// (user/modifyUserData, user/modifyUserRequire), avatar and album uploads (index/uploadAvatar,
// index/uploadPhoto, multipart: the file is kept and served back under the upload host at
// pic/<id>.jpg, its thumbnail at pic/<id>.jpg_100_100.jpg), deleting a photo (user/deletePic), the
// password (user/modifyPassword), feedback (user/feedback) and binding a phone: public/sendSMS keeps
// a code on the member (smsCode), user/bindCellPhone binds the number only with that code.
package com.midalio.android.fate_it.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.Map;

public class Me implements Backend.Area {
    static final String UPLOAD_HOST = "http://upload.img.lovematch.example/";

    @Override
    public String answer(String path, Call call) throws Exception {
        if (path.startsWith("pic/")) {
            return file(call, path.replace("_100_100.jpg", ""));
        }
        Store.Member me = call.member();
        synchronized (Store.class) {
            if ("user/detail".equals(path)) {
                JSONObject detail = Accounts.userInfo(me).put("age", me.age).put("birthday", me.birthday)
                        .put("weight", me.weight).put("aboutme", me.aboutme).put("qq", me.qq)
                        .put("qq_auth", me.qqAuth).put("mobile", me.tel).put("mobile_auth", me.mobileAuth)
                        .put("photoNum", me.photos.size()).put("is_month_mail", me.month)
                        .put("hits", People.others(Store.VISITS, me.uid, false).size());
                return new JSONObject().put("userDetail", detail).put("myPhoto", photos(me))
                        .put("user_require", new JSONObject(me.require).put("uid", me.uid)).toString();
            } else if ("user/modifyUserData".equals(path)) {
                for (Map.Entry<String, String> e : call.params.entrySet()) {
                    set(me, e.getKey(), e.getValue());
                }
                return done("修改成功");
            } else if ("user/modifyUserRequire".equals(path)) {
                for (Map.Entry<String, String> e : call.params.entrySet()) {
                    if (e.getKey().startsWith("rq_")) {
                        me.require.put(e.getKey(), e.getValue());
                    }
                }
                return done("征友条件修改成功");
            } else if ("index/uploadAvatar".equals(path) || "index/uploadPhoto".equals(path)) {
                boolean avatar = path.endsWith("Avatar");
                return upload(me, call.files.get(avatar ? "avatar" : "userfile"), avatar);
            } else if ("user/deletePic".equals(path)) {
                boolean removed = me.photos.remove(UPLOAD_HOST + "pic/" + call.param("id") + ".jpg");
                return new JSONObject().put("result", removed ? "success" : "error").toString();
            } else if ("user/modifyPassword".equals(path)) {
                if (!me.password.equals(call.param("oldpassword"))) {
                    return new JSONObject().put("result", "error").put("msg", "旧密码不正确").toString();
                }
                me.password = call.param("newpassword");
                return new JSONObject().put("result", "success").toString();
            } else if ("user/feedback".equals(path)) {
                Store.FEEDBACK.add(new String[] { String.valueOf(me.uid), call.param("content"),
                        call.param("contact") });
                return new JSONObject().put("result", "success").toString();
            } else if ("public/sendSMS".equals(path)) {
                return sendCode(me, call.param("cellPhone"));
            } else if ("user/bindCellPhone".equals(path)) {
                boolean ok = me.smsCode != null && me.smsCode.equals(call.param("verifyCode"))
                        && me.smsPhone.equals(call.param("cellPhone"));
                if (ok) {
                    me.mobile = me.smsPhone;
                    me.smsCode = null;
                }
                return new JSONObject().put("item", ok).toString();
            }
        }
        return null;
    }

    /** A member's album as the parsers read it (albumid, pic, thumb, status 1 = passed). */
    static JSONArray photos(Store.Member m) throws Exception {
        JSONArray list = new JSONArray();
        for (String url : m.photos) {
            String id = url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
            list.put(new JSONObject().put("albumid", Integer.parseInt(id)).put("pic", url)
                    .put("thumb", url + "_100_100.jpg").put("status", 1));
        }
        return list;
    }

    private static String done(String content) throws Exception {
        return new JSONObject().put("result", "success").put("content", content)
                .put("time", System.currentTimeMillis() / 1000).toString();
    }

    private static void set(Store.Member m, String key, String v) {
        if ("nickname".equals(key)) {
            m.nickname = v;
        } else if ("aboutme".equals(key)) {
            m.aboutme = v;
        } else if ("birthday".equals(key)) {
            m.birthday = v;
            m.age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(v.split("-")[0]);
        } else if ("province".equals(key)) {
            m.province = Integer.parseInt(v);
        } else if ("city".equals(key)) {
            m.city = Integer.parseInt(v);
        } else if ("height".equals(key)) {
            m.height = Integer.parseInt(v);
        } else if ("weight".equals(key)) {
            m.weight = v;
        } else if ("star".equals(key)) {
            m.star = v;
        } else if ("edu".equals(key)) {
            m.edu = v;
        } else if ("job".equals(key)) {
            m.job = v;
        } else if ("income".equals(key)) {
            m.income = v;
        } else if ("marry".equals(key)) {
            m.marry = v;
        } else if ("qq".equals(key)) {
            m.qq = v;
        } else if ("qq_auth".equals(key)) {
            m.qqAuth = Integer.parseInt(v);
        } else if ("mobile".equals(key)) {
            m.tel = v;
        } else if ("mobile_auth".equals(key)) {
            m.mobileAuth = Integer.parseInt(v);
        }
    }

    /** Keeps the file as pic/<id>.jpg; an avatar becomes the member's avatar, a photo joins the album. */
    private static String upload(Store.Member me, byte[] data, boolean avatar) throws Exception {
        if (data == null) {
            return new JSONObject().put("result", "error").put("content", "上传失败").put("file_path", "")
                    .toString();
        }
        int id = Store.FILES.size() + 1;
        Store.FILES.put("pic/" + id + ".jpg", data);
        String url = UPLOAD_HOST + "pic/" + id + ".jpg";
        if (avatar) {
            me.avatar = url;
            me.avatarStatus = 0; // a new avatar waits for review (1 passed, 2 failed)
        } else {
            me.photos.add(url);
        }
        return new JSONObject().put("result", "success").put("content", "上传成功").put("pic_id", id)
                .put("file_path", url).toString();
    }

    /** errNo 1: my account has a phone already; 2: another member has this phone. */
    private static String sendCode(Store.Member me, String phone) throws Exception {
        int errNo = me.mobile.length() > 0 ? 1 : 0;
        for (Store.Member m : Store.members()) {
            if (errNo == 0 && phone.equals(m.mobile)) {
                errNo = 2;
            }
        }
        if (errNo > 0) {
            return new JSONObject().put("respCode", "error").put("errNo", errNo).toString();
        }
        me.smsPhone = phone;
        me.smsCode = String.valueOf(100000 + Store.RANDOM.nextInt(900000));
        return new JSONObject().put("respCode", "success").toString();
    }

    /** Sends a stored file itself (Backend leaves an exchange alone once its response has started). */
    private static String file(Call call, String path) throws Exception {
        byte[] data;
        synchronized (Store.class) {
            data = Store.FILES.get(path);
        }
        if (data == null) {
            return null;
        }
        call.exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        call.exchange.sendResponseHeaders(200, data.length);
        OutputStream out = call.exchange.getResponseBody();
        out.write(data);
        out.close();
        return "";
    }
}
