/*
 * RequestListener whose success and failure methods both have empty bodies, so any request that
 * uses it has its result dropped.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;

class UserInfoNoopCallback implements RequestListener {
	final UserInfoAct activity;

	UserInfoNoopCallback(UserInfoAct activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(RequestResult requestResult, Exception exception) {

	}

	@Override
	public void onSuccess(RequestResult requestResult) {

	}
}
