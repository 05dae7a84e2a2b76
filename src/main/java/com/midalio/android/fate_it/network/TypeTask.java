/*
 * Fetches a message list for a numeric type. buildUrl signs ts and type and appends them to
 * newMessageListUrl, and handleResponse keeps the body only when its result is success. Callers
 * should check the notifySuccess flag before reading getBody, because the task still reports
 * onSuccess when the result is not success.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TypeTask extends BaseTask {
    private boolean succeeded = false;
    private String body;
    private int type;

    private String key4;

    public TypeTask(Context context, String key,
                    int type) {
        super(context, key, MODE_GET, false, null);
        this.key4 = key;
        this.type = type;
    }

    public static String buildUrl(int type)
    {
        // 构建参数及散列值
        Map params = new HashMap();
        String stamp = TimeUtil.currentTimestampString();
        params.put("ts", stamp);
        // type goes into the raw Map as an Integer, not a String.
        params.put("type",type);
        String hash = RequestSigner.buildSignature(params, null);

        String query = String.format("ts=%s&hash=%s", stamp, hash);

        FateApiClient apiClient=FateApiClient.getInstance();
        // type is appended after the hash as decimal text, e.g. type 3 gives "&type=3".
        String url = apiClient.newMessageListUrl +"?"+ query+"&type="+type;
        return url;

    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean notifySuccess() {
        return succeeded;
    }

    public String getBody() {
        return body;
    }

    public void setSucceeded(boolean myBoo) {
        this.succeeded = myBoo;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void handleResponse(String key, String response) {
        // A different key, invalid JSON or any result other than success leaves succeeded false
        // and body null.
        if (key.equals(key4)) {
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
}
