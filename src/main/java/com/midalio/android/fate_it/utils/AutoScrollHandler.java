/*
 * Scrolls the owning task's ListView one pixel per message, first dropping any queued messages
 * with the same code, and jumps back to the first row once the last row is visible; once the
 * weakly held owner is collected, messages do nothing.
 */
package com.midalio.android.fate_it.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AutoScrollHandler extends Handler{
	WeakReference owner;
    
    AutoScrollHandler( 
    		AutoScrollTask owner) {
        super();
        this.owner = new WeakReference(owner);
    }

    public void handleMessage(Message msg){
    	super.handleMessage(msg);
        this.removeMessages(msg.what);
       AutoScrollTask autoTask = (AutoScrollTask) owner.get();
        
        if(autoTask != null) {
		autoTask.listView.smoothScrollBy(1, 0);
		if(autoTask.listView.getLastVisiblePosition() == autoTask.listView.getCount() - 1){
			autoTask.listView.setSelection(0);
		} 
        }
    }
}
