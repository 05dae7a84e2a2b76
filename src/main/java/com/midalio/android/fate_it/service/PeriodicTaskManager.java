package com.midalio.android.fate_it.service;

import android.content.Context;
import android.os.Handler;

public class PeriodicTaskManager {
    Handler handler;

    /**
     * Cancels the pending tick and drops the handler. start builds a new one.
     */
    public void stop() {
        if (handler != null) {
            handler.removeMessages(1);
            handler =null;
        }
    }
    Context context;
    /**
     * Posts tick 1 at once. The handler reposts it every 20 minutes.
     */
    public void start(Context context){
        this.context = context;
        handler = new PeriodicTaskHandler(this);
        handler.sendEmptyMessage(1);
    }

}
