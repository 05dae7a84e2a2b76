package com.midalio.android.fate_it.update;

import android.content.Context;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;

import java.util.List;

public class PopListLoader implements RequestListener {
	
	private static PopListLoader instance = null;
	private RequestBuilder request;
	private Context context = AppCtx.appInstance;
	
	public static PopListLoader getInstance(){
		if (instance == null)
			instance = new PopListLoader();
		return instance;
	}
	
	private String buildUrl(int flag){
		String url = "";
		switch(flag){
		
			case 1:
				url = "http://api.app.example/sdk/getPoplist";
				break;
			case 2:
				url = "http://api.app.example/sdk/getPopIntlist";
				break;
			case 998:
			case 999:
				url = "http://api.app.example/sdk/getC";
				break;
		}
		url += "?type=0&ver=" + AppCtx.versionCode + "&c_uid=" + AppCtx.mainChannel + "&c_sid=" + AppCtx.subChannelName;
		return url;
	}
	
	public void load(int flag){
		
		request = RequestBuilder.create(context).setRequestType(0).setSilent(false).setShowDialog(false);
		request.setCallback(this);
		request.setUrl(buildUrl(flag));
		request.setRequestCode(flag);
		request.execute();
	}
	

	@Override
	public void onSuccess(RequestResult result) {
		if (result instanceof SuccessResult) {
			SuccessResult ret = (SuccessResult) result;
			
			try {
				List apks = new ResponseParser().parseAdList(ret.getResponse());
				if (ret.getRequestCode() == 2) {
					InstallManager.getInstance().setApkList(apks);
					InstallManager.getInstance().pickRandomApk();
				} else if (ret.getRequestCode() == 999){
					if (ret.getResponse().contains("true")){
						getInstance().load(2);
						UserManager.getInstance().setState(1);
					} else {
						UserManager.getInstance().setState(2);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	@Override
	public void onFailure(RequestResult result, Exception e) {
		
	}



}
