/*
 * Base for background HTTP requests on an AsyncTask: doInBackground calls runRequest, which
 * fetches the key URL through an HttpRequester, adding params when mode is MODE_GET_REFRESH. A
 * non-null body goes to the subclass's handleResponse. The result is 1 for a handled body and 0
 * otherwise, and it reaches handleResult on the main thread, which calls the TaskListener's
 * onSuccess or onFailure with the stored error. setListener must be called before execute for any
 * callback to be delivered.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;
import android.os.AsyncTask;

import com.midalio.android.fate_it.utils.AppLogger;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public abstract class BaseTask extends AsyncTask<Void, Void, Integer> {

	/*
	 * 请求模式: 0 直接请求 / 1 带参数请求
	 */
	protected static final int MODE_GET = 0;
	protected static final int MODE_GET_REFRESH = 1;

	private TaskListener listener;
	private HttpRequester requester;
	
	
	
	private List params;
	private String key;
	private boolean forceRefresh;

	private int mode;
	/**
	 * Last exception caught while requesting or handling; it stays null when the body is null, so
	 * onFailure can then receive null.
	 */
	private Exception error;

	

	public BaseTask(Context context, String key,
			int mode, boolean forceRefresh, List params) {

		this.key = key;
		this.params = params;
		this.mode = mode;
		this.forceRefresh = forceRefresh;

		this.requester = new HttpRequester();
	}

	/**
	 * 按 key 把响应交给子类处理
	 * 
	 * @param key
	 *            - url
	 * @param response
	 *            - json
	 * @param isFresh
	 *            - fresh or not
	 */
	private int dispatchResult(String key, String response, boolean isFresh) {

		// Returns 1 only when handleResponse completes without throwing; any exception,
		// JSONException included, gives 0 and is kept in error.
		int ret = 0;
		try {
			handleResponse(key, response);
			ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
			this.error = e;
		}
		return ret;
	}

	private void notifySuccess() {
		if (listener != null) {
			listener.onSuccess(this);
		}
	}

	private void notifyFailure(Exception e) {
		if (listener != null) {
			listener.onFailure(this, e);
		}
	}

	/**
	 * 执行本次请求 HTTP Request & JSON Parser
	 */
	protected Integer runRequest(Void... params) {
		Integer ret = 0;
		try {
			String response = null;
			// A mode other than the two constants leaves response null, which ends with result 0
			// and no error.
			switch (mode) {
			case MODE_GET:
				response = requester.request(key, forceRefresh);
				break;
			case MODE_GET_REFRESH:
				response = requester.request(key, this.params, forceRefresh);
				break;
			}
			AppLogger.logError("===========", "============="+response);
			if (response != null) {
				ret = dispatchResult(key, response, true);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			this.error = e;
		} catch (IOException e) {
			e.printStackTrace();
			this.error = e;
		} catch (Exception e) {
			e.printStackTrace();
			this.error = e;
		}
		return ret;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		if (result == 1) {
			notifySuccess();
		} else {
			notifyFailure(error);
		}
	}

	protected abstract void handleResponse(String key, String response) throws JSONException;
	
	public void cancelTask(boolean mayInterruptIfRunning)
	{
		if(requester!=null){
			// The requester is aborted first so a blocking HTTP call can return, and then the
			// AsyncTask is cancelled; a cancelled AsyncTask skips onPostExecute, so no listener
			// callback fires.
			requester.abort();
		}
		cancel(mayInterruptIfRunning);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return runRequest(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancel(true);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
