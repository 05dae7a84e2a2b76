/*
 * Share callback created by the heart share click listener. On success it broadcasts a Message
 * with what code 20000 through the MessageCenter singleton; failures do nothing.
 */
package com.midalio.android.fate_it.ui;

import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.midalio.android.fate_it.share.ShareData;
import com.midalio.android.fate_it.share.ShareListener;
import com.midalio.android.fate_it.share.ShareType;

/**
 * 分享结果回调
 */
class ShareResultListener implements ShareListener {
    final HeartShareClickListener shareListener;

    ShareResultListener(HeartShareClickListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void onSuccess(ShareType type, ShareData data) {
        // This Message comes from the observer library rather than android.os, and receivers match
        // it on its what code.
        Message m = Message.obtain();
        m.what = 20000;
        MessageCenter.getInstance().send(m);
    }

    @Override
    public void onFailure(ShareType type, ShareData data) {

    }
}
