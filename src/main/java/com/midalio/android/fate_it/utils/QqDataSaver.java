/*
 * Fetches a value from the service QQ endpoint and caches it in AppCtx, both in the static
 * onSaveQq field and through AppCtx.putString. A single lazily created instance acts as its own
 * RequestListener, so the response for request code 1008 comes back to onSuccess. The stored
 * on_save day marker lets requestQqData skip the network once a result has been saved for the
 * current day.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;

import java.util.HashMap;
import java.util.Map;

public class QqDataSaver implements RequestListener {
	private static QqDataSaver instance;
	
	private RequestBuilder requestBuilder;
	
	public static QqDataSaver getInstance() {
		if(instance == null) {
			instance = new QqDataSaver();
		}
		return instance;
	}
	
	// requests the service QQ at most once per day
	public void requestQqData(Context context){
		long time=Long.parseLong(TimeUtil.getCompactDateString());
		long tt=AppCtx.getLong("on_save");
		// Both sides are yyyyMMdd day numbers, so any other stored day, or a stored -1, triggers a
		// request.
		if(time!=tt||tt==-1){
			// The builder keeps the Context and callback from the first call; later calls replace
			// only the URL, the request code and the query params.
			if(requestBuilder == null) {
				requestBuilder = RequestBuilder.create(context)
						.setRequestType(0)
						.setCallback(this);
			}
	    	Map<String,String> param=new HashMap<String,String>();
			param.put("ts", TimeUtil.currentTimestampString());
			requestBuilder.setUrl(FateApiClient.getInstance().serviceQqUrl);
			requestBuilder.setRequestCode(1008);
			requestBuilder.setQueryParams(param).execute();
		}
	}

	@Override
	public void onSuccess(RequestResult response) {
		SuccessResult apiResponse = (SuccessResult)response;
		int requestId = apiResponse.getRequestCode();
		String content = apiResponse.getResponse();
		
		switch (requestId) {
        case 1008:
            Log.e("=====QQ===_data", "" + content);
        	   // Content of two characters or fewer is ignored. The day marker is written only
        	   // when parsing yields a non-empty result, so failures and empty results leave the
        	   // next call free to retry.
        	   if(content!=null&&content.length()>2){
	                try {
	                	ResponseParser parser = new ResponseParser();
						String result = parser.parseContentIfSuccess(content);
						if (!TextUtils.isEmpty(result)) {
							AppCtx.onSaveQq=result;
							AppCtx.putLong("on_save", Long.parseLong(TimeUtil.getCompactDateString()));
							AppCtx.putString("on_save_qq", result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
	             }
                break;
		
		default:
			break;
		}
	}

	@Override
	public void onFailure(RequestResult mEvent, Exception exception) {
	}
}
