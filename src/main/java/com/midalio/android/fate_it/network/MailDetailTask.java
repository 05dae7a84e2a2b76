/*
 * Fetches a user's detail record with a signed GET and copies its content object into a Mail_Info
 * and the local user table. buildUrl makes the request URL, and handleResponse keeps the body only
 * when result is success. fillMailInfo must be called after the task finishes to apply the body.
 * Until then, or after a failed result, it returns the constructor's Mail_Info untouched, which is
 * null for the three-argument constructor.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;
import android.text.TextUtils;

import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MailDetailTask extends BaseTask {
    private boolean succeeded = false;
    private String body;
    private String key2;
    private String mailId;
    private Mail_Info mailInfo;

    public MailDetailTask(Context context, String key,
                          String mailId) {
        super(context, key, MODE_GET, false, null);
        this.key2 = key;
        this.mailId = mailId;
        this.mailInfo = null;
    }

    public MailDetailTask(Context context, String key,
                          String mailId, Mail_Info data) {
        super(context, key, MODE_GET, false, null);
        this.key2 = key;
        this.mailId = mailId;
        this.mailInfo = data;
    }

    /**
     * stamp is read once so that the ts in the query is the same value that was signed together
     * with uid.
     */
    public static String buildUrl(String number) {
        // 构建参数及散列值
        Map<String, String> params = new HashMap<String, String>();
        String stamp = TimeUtil.currentTimestampString();
        params.put("ts", stamp);
        params.put("uid", number);
        String hash = RequestSigner.buildSignature(params, null);

        String query = String.format("ts=%s&hash=%s", stamp, hash);

        FateApiClient apiClient = FateApiClient.getInstance();
        // uid is appended after the hash and is not URL-encoded.
        String url = apiClient.simpleDetailUrl + "?" + query + "&uid=" + number;
        return url;
    }

    public boolean notifySuccess() {
        return succeeded;
    }


    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public String getMailId() {
        return mailId;
    }

    @Override
    protected void handleResponse(String key, String response) {
        // A body that is not JSON or lacks a result of success is dropped silently: succeeded
        // stays false and body null, yet BaseTask still reports onSuccess because no exception
        // escapes.
        if (key2.equals(key)) {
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

    public Mail_Info fillMailInfo() throws JSONException {

        // Requires both a Mail_Info from the constructor and a stored body; getJSONObject throws
        // JSONException when content is missing.
        if (mailInfo != null && !TextUtils.isEmpty(getBody())) {
            JSONObject j1 = new JSONObject(getBody());
            JSONObject j = j1.getJSONObject("content");

            int cuid = 0;
            int k = j.optInt("cuid");
            // cuid, isOnline, is_vip and ismonth collapse to 0 or 1: any value but 1, a missing
            // field included, becomes 0.
            if (k == 1) {
                cuid = 1;
            }

            String nick_name = j.optString("nickname");
            String road_logo = j.optString("avatar");

            int road_logo_status = j.optInt("avatar_status");

            int sex = j.optInt("gender");
            int sf = 0;
            // A missing or JSON-null kf_id is stored as -1; otherwise its integer becomes text,
            // e.g. 12 becomes "12".
            if (!j.isNull("kf_id")) {
                sf = j.optInt("kf_id");
            } else {
                sf = -1;
            }
            String physical_state = j.optString("sign");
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
            mailInfo.setDistance(j.optString("distance"));
            // Province and city codes become a city name through AreaManager, and the province
            // code also gives the province name passed to saveUser.
            mailInfo.setArea(AreaManager.getInstance().getCityName(j.optInt("province"), j.optInt("city")));
            // saveUser takes a long positional argument list in which null and -1 fill the slots
            // this response does not supply, so moving any argument changes the field it lands in.
            UserDao.getInstance().saveUser(mailInfo.getOtherId(), cuid, nick_name, road_logo, road_logo_status, sex, is_recomm, physical_state, AreaManager.getInstance().getProvinceName(j.optInt("province")), AreaManager.getInstance().getCityName(j.optInt("province"), j.optInt("city")), null, j.optInt("age"), j.optInt("height"), null, null, null, null, null, null, null, -1, isOnline, -1, null, null, -1, -1, -1, islimit, -1, null, null, null, null, null, -1, j.optInt("distance"), sf);
        }
        return mailInfo;
    }
}
