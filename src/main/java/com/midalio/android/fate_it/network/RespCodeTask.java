/*
 * Keeps the raw body of a response and its respCode text; FollowAction compares notifySuccess with
 * success.
 */
package com.midalio.android.fate_it.network;

import org.json.JSONObject;

/**
 * 保存 url 请求返回
 */
public class RespCodeTask extends BaseTask {

	private String key;
	private String respCode;
	private String response;

	protected RespCodeTask() {
		super(null, null, MODE_GET, false, null);
	}

	public String notifySuccess() {
		return respCode;
	}

	@Override
	protected void handleResponse(String key, String response) {
		if (this.key == null || this.key.equals(key)) {
			this.response = response;
			try {
				JSONObject json = new JSONObject(response);
				// Invalid JSON leaves respCode null, and a missing respCode gives an empty string
				// from optString.
				this.respCode = json.optString("respCode");
			} catch (Exception ex) {

			}
		}
	}
	public String getResponse()
	{
		return response;
	}
}
