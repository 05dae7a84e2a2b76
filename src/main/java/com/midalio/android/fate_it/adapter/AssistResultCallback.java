/*
 * Receives the chat service's reply to an assist message and tells the user the outcome with a
 * toast shown in the adapter's context.
 */
package com.midalio.android.fate_it.adapter;

import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.utils.ToastUtil;

class AssistResultCallback implements MessageListener {
    MailListAdapter2 adapter;

    AssistResultCallback(MailListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMessage(Message msg) {
        NetData response = (NetData) msg.data;
        // Any nonzero code counts as a failure: the failure toast is shown and
        // AppCtx.loginChatService is called. Only code 0 shows the success toast.
        if (msg.code != 0) {
            ToastUtil.showToast(adapter.context, "\u52a9\u529b\u5931\u8d25, \u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
            AppCtx.loginChatService();
        } else {
            ToastUtil.showToast(adapter.context, "\u52a9\u529b\u6210\u529f");
        }
    }
}
