// Stand-in for the lflibrary observer MessageCenter: an in-process event bus. Listeners register
// for one message code (what) or for every message; send delivers at once on the caller's
// thread, postMessage delivers later on the main thread.
package com.lflibrary.android.designpattern.observer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenter {
    private static MessageCenter instance;
    private final Map<Integer, List<MessageListener>> listeners = new HashMap<Integer, List<MessageListener>>();
    private final List<MessageListener> allListeners = new ArrayList<MessageListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    public synchronized void register(int what, MessageListener listener) {
        List<MessageListener> list = listeners.get(what);
        if (list == null) {
            list = new ArrayList<MessageListener>();
            listeners.put(what, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void register(MessageListener listener) {
        if (!allListeners.contains(listener)) {
            allListeners.add(listener);
        }
    }

    public synchronized void unregister(int what, MessageListener listener) {
        List<MessageListener> list = listeners.get(what);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized void unregister(MessageListener listener) {
        allListeners.remove(listener);
        for (List<MessageListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void send(Message msg) {
        List<MessageListener> targets;
        synchronized (this) {
            targets = new ArrayList<MessageListener>(allListeners);
            List<MessageListener> list = listeners.get(msg.what);
            if (list != null) {
                targets.addAll(list);
            }
        }
        for (MessageListener listener : targets) {
            listener.onMessage(msg);
        }
    }

    public void postMessage(final Message msg, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(msg);
            }
        }, delayMillis);
    }

    public void clearPending() {
        handler.removeCallbacksAndMessages(null);
    }
}
