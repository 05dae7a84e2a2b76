// Stand-in for the lflibrary observer Message (not served by any registry): one event on the
// in-process MessageCenter bus; also the result the chat SDK hands to a send listener.
package com.lflibrary.android.designpattern.observer;

public class Message {
    public int what;
    public int code;
    public Object data;

    public static Message obtain() {
        return new Message();
    }
}
