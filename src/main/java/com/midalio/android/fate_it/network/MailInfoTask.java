/*
 * Fetches a user record and keeps the body only when its result is success; parseMailInfo then
 * copies the content object into the Mail_Info given at construction and saves it through
 * UserDao.saveUser. notifySuccess returns the stored body, not a flag, and parseMailInfo reads
 * that body. Calling parseMailInfo before a successful response therefore returns the Mail_Info
 * untouched.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;
import android.text.TextUtils;

import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.db.UserDao;

import org.json.JSONException;
import org.json.JSONObject;

public class MailInfoTask extends BaseTask {
    private boolean succeeded = false;
    private String key3;
    private String mailId;
    private String body;
    private Mail_Info mailInfo;

    public MailInfoTask(Context context, String key,
                        String mailId, Mail_Info data) {
        super(context, key, MODE_GET, false, null);
        this.key3 = key;
        this.mailId = mailId;
        this.mailInfo = data;
    }

    @Override
    protected void handleResponse(String key, String response) {
        // Invalid JSON or a result other than success leaves body null without throwing, so
        // listeners still get onSuccess and must check notifySuccess for null.
        if (key3.equals(key)) {
            try {
                JSONObject json = new JSONObject(response);
                if ("success".equals(json.optString("result"))) {
                    this.setSucceeded(true);
                    this.setBody(response);
                }
            } catch (Exception ex) {

            }
        }
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String notifySuccess() {
        return body;
    }

    public Mail_Info parseMailInfo() throws JSONException {
        // getJSONObject throws JSONException when content is absent, and the caller has to handle
        // it.
        if (mailInfo != null && !TextUtils.isEmpty(notifySuccess())) {
            JSONObject j1 = new JSONObject(notifySuccess());
            JSONObject j = j1.getJSONObject("content");
            int cuid = 0;
            int k = j.optInt("cuid");
            if (k == 1) {
                cuid = 1;
            }
            String nick_name = j.optString("nickname");
            // For other id 9999 the fixed nickname replaces the server's, and saveUser below
            // stores the fixed one too.
            if (mailInfo.getOtherId().equals("9999"))
                nick_name = "缘份吧小秘书";
            String road_logo = j.optString("avatar");
            int road_logo_status = j.optInt("avatar_status");
            int sex = j.optInt("gender");
            int sf = 0;
            // A missing or JSON-null kf_id becomes -1, which setKfId receives as the text "-1".
            if (!j.isNull("kf_id")) {
                sf = j.optInt("kf_id");
            } else {
                sf = -1;
            }
            String physical_state = j.optString("sign");
            // Flags that are not exactly 1 become 0; e.g. isOnline 2 and a missing isOnline both
            // give 0.
            int isOnline = j.optInt("isOnline");
            if (isOnline == 1) {
                isOnline = 1;
            } else {
                isOnline = 0;
            }
            int is_recomm = j.optInt("is_vip");
            if (is_recomm == 1) {
                is_recomm = 1;
            } else {
                is_recomm = 0;
            }
            int islimit = j.optInt("ismonth");
            if (islimit == 1) {
                islimit = 1;
            } else {
                islimit = 0;
            }
            mailInfo.setCuid(cuid);
            mailInfo.setNickname(nick_name);
            mailInfo.setAvatar(road_logo);
            mailInfo.setAvatarStatus(road_logo_status);
            mailInfo.setGender(sex);
            mailInfo.setOnline(isOnline);
            mailInfo.setVip(is_recomm);
            mailInfo.setMonthly(islimit);
            mailInfo.setSign(physical_state);

            mailInfo.setKfId(sf + "");
            mailInfo.setAge(j.optString("age"));
            mailInfo.setHeight(j.optString("height"));
            mailInfo.setArea(AreaManager.getInstance().getCityName(j.optInt("province"), j.optInt("city")));
            mailInfo.setDistance(j.optString("distance"));
            // Province and city names are looked up here for saveUser; the city lookup uses the
            // same codes as the area set on the Mail_Info.
            String p = AreaManager.getInstance().getProvinceName(j.optInt("province"));
            String c = AreaManager.getInstance().getCityName(j.optInt("province"), j.optInt("city"));
            // saveUser's arguments are positional; null and -1 fill the slots this response does
            // not supply.
            UserDao.getInstance().saveUser(mailInfo.getOtherId(), cuid, nick_name, road_logo, road_logo_status, sex, is_recomm, physical_state, p, c, null, j.optInt("age"), j.optInt("height"), null, null, null, null, null, null, null, -1, isOnline, -1, null, null, -1, -1, -1, islimit, -1, null, null, null, null, null, -1, j.optInt("distance"), sf);
        }
        return mailInfo;
    }

    public void setSucceeded(boolean myBoo) {
        this.succeeded = myBoo;
    }
}
