// Stand-in for the lflibrary ResourceReleaser: drops the library's pending work (messages posted
// to the MessageCenter and not yet delivered) when the app's main screen goes away.
package com.lflibrary.android.release;

import com.lflibrary.android.designpattern.observer.MessageCenter;

public class ResourceReleaser {
    public static void release() {
        MessageCenter.getInstance().clearPending();
    }
}
