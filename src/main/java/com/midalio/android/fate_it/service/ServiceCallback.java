/*
 * Forwards successful UserDao events 11 and 14, with their Bundle, to the manager's handler so
 * that MessageHandler processes them on that handler's thread; failures and other event types are
 * dropped.
 */
package com.midalio.android.fate_it.service;

import android.os.Bundle;
import android.os.Message;

import com.midalio.android.fate_it.db.ApiCallback;

class ServiceCallback implements ApiCallback {
    final LockScreenManager outer;

    ServiceCallback(LockScreenManager LockServiceManager) {
        outer = LockServiceManager;
    }

    @Override
    public void onEvent(int eventType, boolean success, Bundle data) {
        if (!success) {
            return;
        }
        switch (eventType) {
            // 11: 单条新消息, 14: 邮件列表
            case 11:
            case 14:
                Message msg = outer.handler.obtainMessage();
                msg.what = eventType;
                msg.setData(data);
                outer.handler.sendMessage(msg);
                break;
            default:
                break;
        }

    }

}
