/*
 * Keeps the raw body of a request for its key. That key is built by buildUrl from an id and a
 * template id signed with a timestamp.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;
import android.net.Uri;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateUrlTask extends BaseTask {

	private String key;
	private String value;

	public TemplateUrlTask(Context context, String key) {
		this(context, key, MODE_GET, false, null);
	}

	public TemplateUrlTask(Context context, String key, int mode,
			boolean forceRefresh, List parameters) {
		super(context, key, mode, forceRefresh, parameters);
		this.key = key;
	}
	/**
	 * Signs ts, id and tplid and appends the hash. The same values go into the query, with id
	 * and tplid URL encoded.
	 */
	public static String buildUrl(String id,String tplid)
	{
		FateApiClient apiClient=FateApiClient.getInstance();

		// 构建参数及散列值
		Map<String, String> params = new HashMap<String, String>();
		String stamp = TimeUtil.currentTimestampString();
		params.put("ts", stamp);
		params.put("id", id);
		params.put("tplid", tplid);
		String hash = RequestSigner.buildSignature(params, null);

		// stamp is reused so that the ts in the query matches the signed value.
		String url = apiClient.hdNewUrl + "?ts=" + stamp + "&id=" + Uri.encode(id) + "&tplid=" + Uri.encode(tplid) + "&hash=" + hash;
		return url;

	}
	public String notifySuccess() {
		return value;
	}

	@Override
	protected void handleResponse(String key, String response) {
		// BaseTask passes its own key, so the body is stored.
		if (key.equals(this.key)) {
			this.value = response;
		}
	}
}
