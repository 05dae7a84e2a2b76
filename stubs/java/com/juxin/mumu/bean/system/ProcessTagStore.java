// Stand-in for the juxin "mumu" framework's ProcessTagStore: a trace log, written to logcat.
package com.juxin.mumu.bean.system;

import android.util.Log;

public class ProcessTagStore {
    public static void log(String text) {
        Log.d("ProcessTag", text);
    }

    public static void log(String tag, String text) {
        Log.d("ProcessTag", tag + " " + text);
    }

    public static void log(Throwable e) {
        Log.e("ProcessTag", "", e);
    }
}
