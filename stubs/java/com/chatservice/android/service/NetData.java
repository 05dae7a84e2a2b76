// Stand-in for the chat SDK's NetData (com.chatservice.android, not served by any registry): one
// packet, the user it belongs to, its command number and its JSON text.
package com.chatservice.android.service;

public class NetData {
    private final String userId;
    private final int cmd;
    private final String content;

    public NetData(String userId, int cmd, String content) {
        this.userId = userId;
        this.cmd = cmd;
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public int getCmd() {
        return cmd;
    }

    public String getContent() {
        return content;
    }
}
