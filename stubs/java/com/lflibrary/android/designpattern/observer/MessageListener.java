// Stand-in for the lflibrary observer MessageListener: receives MessageCenter events.
package com.lflibrary.android.designpattern.observer;

public interface MessageListener {
    void onMessage(Message msg);
}
