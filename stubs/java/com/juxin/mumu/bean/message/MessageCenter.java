// Stand-in for the juxin "mumu" framework's MessageCenter. The app registers no receiver with
// it, so a sent message is only logged.
package com.juxin.mumu.bean.message;

import com.juxin.mumu.bean.system.ProcessTagStore;

public class MessageCenter {
    private static final MessageCenter instance = new MessageCenter();

    public static MessageCenter getInstance() {
        return instance;
    }

    public void send(MessageType type, MessageData data) {
        ProcessTagStore.log("message", type.name());
    }
}
