/*
 * Reports the result of a network request as a toast in the owning HelpWallAdapter's context: a
 * nonzero message code shows the failure text, and zero shows the success text.
 */
package com.midalio.android.fate_it.adapter;

import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.utils.ToastUtil;

class BoostResultCallback implements MessageListener {
	final HelpWallAdapter owner;

	BoostResultCallback(HelpWallAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onMessage(Message message) {
		NetData data = (NetData) message.data;

		if (message.code != 0) {
			ToastUtil.showToast(owner.context, "助力失败, 请稍后再试。");

		} else {
			ToastUtil.showToast(owner.context, "助力成功！");

		}
	}
}
