/*
 * Relays successful ApiCallback events of types 1, 2, 5, 7 and 8 to UserManager's handler as
 * Messages whose what is the event type and whose data is the event Bundle. Failed events and
 * every other type are dropped.
 */
package com.midalio.android.fate_it;

import android.os.Bundle;
import android.os.Message;

import com.midalio.android.fate_it.db.ApiCallback;

class ServiceEventForwarder implements ApiCallback {
    /**
     * 用户管理对象
     */
    final UserManager controller;

    ServiceEventForwarder(UserManager controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(int type, boolean status, Bundle data) {

        if (status) {
            switch (type) {
                case 1:
                case 2:
                case 5:
                case 7:
                case 8: {
                    UserManager c = controller;
                    // obtainMessage takes a Message bound to this handler, and sendMessage queues
                    // it, so handling runs later on that handler's thread.
                    Message m = c.handler.obtainMessage();
                    m.what = type;
                    m.setData(data);
                    c.handler.sendMessage(m);
                    break;
                }
                default:
                    break;
            }
        }

    }

}
