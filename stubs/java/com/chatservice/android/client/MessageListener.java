// Stand-in for the chat SDK's send listener: gets the server's reply to one packet as a Message
// whose code is 0 when the packet got through and whose data is the reply NetData.
package com.chatservice.android.client;

import com.lflibrary.android.designpattern.observer.Message;

public interface MessageListener {
    void onMessage(Message msg);
}
