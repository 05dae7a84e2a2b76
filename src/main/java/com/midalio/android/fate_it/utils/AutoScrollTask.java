/*
 * On each timer run, posts an empty message to its AutoScrollHandler, so the ListView is scrolled
 * on the handler's thread instead of the timer thread.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.TimerTask;

public class AutoScrollTask extends TimerTask {
    ListView listView;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the task must be built
     * on a thread that has one, such as the main thread.
     */
    private Handler handler = new AutoScrollHandler(this);

    public AutoScrollTask(Context context, ListView listView) {
        this.listView = listView;
    }

    public void run() {
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }
}
