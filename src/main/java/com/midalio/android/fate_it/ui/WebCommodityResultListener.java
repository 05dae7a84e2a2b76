/*
 * Handles the server reply to a commodity request with a toast: code 0 shows a success message,
 * and any other code shows a failure message and starts a new chat service login.
 */
package com.midalio.android.fate_it.ui;

import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.utils.ToastUtil;

class WebCommodityResultListener implements MessageListener {

    final WebCommodity_Act activity;

    WebCommodityResultListener(WebCommodity_Act act) {
        activity = act;
    }

    @Override
    public void onMessage(Message message) {
        final NetData packet = (NetData) message.data;

        if (message.code == 0) {
            ToastUtil.showToast(activity, "请求成功。");
        } else {
            ToastUtil.showToast(activity, "助力失败, 请稍后再试。");
            AppCtx.loginChatService();
        }
    }
}
