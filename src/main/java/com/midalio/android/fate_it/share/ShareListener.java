/*
 * Callback for share outcomes; each call receives the channel type and the shared data.
 */
package com.midalio.android.fate_it.share;

public interface ShareListener {
    void onSuccess(ShareType shareType,ShareData shareData);
    
    void onFailure(ShareType shareType,ShareData shareData);
}
