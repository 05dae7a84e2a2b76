/*
 * Stores the body of a request and sets done when that body is JSON whose respCode is success. The
 * key field stays null in this class, so every response passes the key check.
 */
package com.midalio.android.fate_it.network;

import org.json.JSONObject;

/**
 * 保存 url 请求返回
 */
public class RespCheckTask extends BaseTask {

	private String key;
	private String response;
	private boolean done;

	protected RespCheckTask() {
		super(null, null, MODE_GET, false, null);
	}

	public void setResponse(String response) {
		this.response = response;
	}

	@Override
	protected void handleResponse(String key, String response) {
		this.response = response;
		try {
			if (this.key == null || this.key.equals(key)) {
				JSONObject json = new JSONObject(response);
				if ("success".equals(json.optString("respCode"))) {
					this.setDone(true);
					this.setResponse(response);
				}
			}
		} catch (Exception ex) {

		}
	}

	public void setDone(boolean done) {
		this.done = done;
	}
}
