/*
 * Chat-service result callback: a non-zero message code shows a failure toast and logs in to the
 * chat service again, and code 0 shows a success toast.
 */
package com.midalio.android.fate_it.ui;

import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.utils.ToastUtil;

class AssistResultListener implements MessageListener {

	final AAMainAct activity;

	AssistResultListener(AAMainAct act) {
		activity = act;
	}

	@Override
	public void onMessage(Message msg) {
		NetData data = (NetData) msg.data;
		if (msg.code != 0) {
			ToastUtil.showToast(activity.activityContext, "助力失败, 请稍后再试。");
			AppCtx.loginChatService();
		} else {
			ToastUtil.showToast(activity.activityContext, "助力成功");
		}
	}
}
