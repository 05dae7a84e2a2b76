/*
 * BaseTask built with a null context and URL. Its notifySuccess turns the stored JSON result into
 * a YbResponse when respCode is "success" or "error".
 */
package com.midalio.android.fate_it.network;

import com.midalio.android.fate_it.bean.YbResponse;

import org.json.JSONObject;

public class YbResponseRequest extends BaseTask {
    private String result, key, respCode, errorType;

    protected YbResponseRequest() {
        super(null, null, 0, false, null);
    }

    /**
     * Parses result again on each call and overwrites respCode. Any other respCode, a null result
     * or a parse error returns null, because the exception is swallowed.
     */
    public YbResponse notifySuccess() {
        try {
            JSONObject json = new JSONObject(result);
            respCode = json.optString("respCode");
            YbResponse ybResponse;
            // Success keeps msg_id as sid, and keeps the time; error keeps error_type instead.
            // Both keep msg, the status and yb_error_type.
            if ("success".equals(respCode)) {
                ybResponse = new YbResponse();
                ybResponse.setSid(json.optString("msg_id"));
                ybResponse.setTime(json.optInt("time"));
                ybResponse.setMessage(json.optString("msg"));
                ybResponse.setStatus(respCode);
                ybResponse.setYbErrorType(json.optInt("yb_error_type"));
                return ybResponse;
            } else if ("error".equals(respCode)) {
                ybResponse = new YbResponse();
                ybResponse.setMessage(json.optString("msg"));
                ybResponse.setStatus(respCode);
                ybResponse.setErrorType(json.optString("error_type"));
                ybResponse.setYbErrorType(json.optInt("yb_error_type"));
                return ybResponse;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void handleResponse(String url, String data) {
        if (url == key) {
            result = data;
        }
    }

    public String getErrorType() {
        return errorType;
    }
}
