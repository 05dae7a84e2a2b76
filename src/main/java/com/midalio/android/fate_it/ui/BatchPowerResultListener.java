/*
 * Handles the server reply to a batch boost request. It parses the packet content as JSON and,
 * when field s is -10, logs in to the chat service again with the stored profile's uid and encoded
 * password. Whatever the reply, it then shows a success toast, stores the current compact date
 * under a key made of recom_dd and the uid, and finishes the activity.
 */
package com.midalio.android.fate_it.ui;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.util.StringEncoder;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import org.json.JSONObject;

class BatchPowerResultListener implements MessageListener {
    final BatchPower_Act activity;

    BatchPowerResultListener(BatchPower_Act act) {
        activity = act;
    }

    @Override
    public void onMessage(Message message) {
        // The cast requires message.data to be a NetData packet.
        final NetData packet = (NetData) message.data;
        try {
            JSONObject resultJson = new JSONObject(packet.getContent());
            int state = resultJson.optInt("s");
            switch (state) {
                case -10:
                    UserInfo pf = UserManager.getInstance().getProfile();
                    try {
                        if(pf != null)
                            ChatManager.getInstance().login("" + pf.getUid(),
                                StringEncoder.encode(pf.getPassword()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            // A parse or login failure is only printed; the toast, the date save and finish still
            // run afterwards.
            e.printStackTrace();
        }
        ToastUtil.showToast(activity, "助力成功！");
        UserInfo profile = UserManager.getInstance().getProfile();
        // Without a profile no date is stored, but the activity still finishes.
        if (profile != null)
            AppCtx.putString("recom_dd" + profile.getUid(), TimeUtil.getCompactDateString());
        activity.finish();
    }
}
