/*
 * Runs a request with params (MODE_GET_REFRESH by default) and parses the body with
 * parseTimedResult into an ApiResponse, read through notifySuccess after onSuccess.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.json.ResponseParser;

import java.util.List;

import org.json.JSONException;

public class SearchTask extends BaseTask {


	private ApiResponse result;
	private int pageIndex;
	private int pageSize;
	private String keyword;


	public SearchTask(Context context, String url, List params) {
		this(context, url,MODE_GET_REFRESH, false, params);
	}

	public SearchTask(Context context, String key, int mode,
			boolean refresh, List params) {
		super(context, key, mode, refresh, params);
	}

	public ApiResponse notifySuccess() {
		return result;
	}
	public void setPageIndex(int pageIndex)
	{
		this.pageIndex=pageIndex;
	}
	public void setKeyword(String keyword)
	{
		this.keyword=keyword;
	}
	@Override
	protected void handleResponse
			(String key, String response) throws JSONException {

		ResponseParser parser = new ResponseParser();
		// If parsing throws, the exception reaches BaseTask, which reports onFailure with it, and
		// result stays null.
		result = parser.parseTimedResult(response);
	}
	public void setPageSize(int pageSize)
	{
		this.pageSize=pageSize;
	}

}
