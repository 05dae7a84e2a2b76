/*
 * Handles a server reply for the wake-lock screen: it finishes the activity first and then, only
 * for message code 0, parses the packet content as JSON. When field s is -4, -3 or -10 it logs in
 * to the chat service again with the current profile's uid and encoded password.
 */
package com.midalio.android.fate_it.ui;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.client.MessageListener;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.util.StringEncoder;
import com.lflibrary.android.designpattern.observer.Message;
import com.midalio.android.fate_it.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class WakeLockSayhiListener implements MessageListener {

    final Wake_LockAct activity;

    WakeLockSayhiListener(Wake_LockAct act) {
        activity = act;
    }

    @Override
    public void onMessage(Message message) {
        activity.finish();
        if (message.code == 0) {
            NetData packet = (NetData) message.data;
            try {
                JSONObject resultJson = new JSONObject(packet.getContent());
                // getInt throws when s is missing or is not a number, which lands in the catch
                // blocks below and skips the login.
                int s = resultJson.getInt("s");
                switch (s) {
                    case -4:
                    case -3:
                    case -10:
                        // Log in to the chat service again with the current profile
                        try {
                            ChatManager.getInstance().login(String.valueOf(UserManager.getInstance().getProfile().getUid()),
                                    StringEncoder.encode(UserManager.getInstance().getProfile().getPassword()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
