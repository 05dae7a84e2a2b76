/*
 * Forwards the outcome of a QQ share from the Tencent SDK to a ShareListener, passing along the
 * type and data captured at construction: completion calls onSuccess and an error calls onFailure.
 */
package com.midalio.android.fate_it.share;

class QQShareListener implements com.tencent.tauth.IUiListener {
    final ShareManager manager;
    final ShareListener listener;
	final ShareType shareType;
	final ShareData shareData;

    QQShareListener(ShareManager manager, ShareListener listener, ShareType shareType, ShareData shareData) {
        this.manager = manager;
        this.listener = listener;
        this.shareType = shareType;
        this.shareData = shareData;
    }

    @Override
    public void onComplete(Object response) {
        listener.onSuccess(shareType, shareData);
    }

    @Override
    public void onError(com.tencent.tauth.UiError e) {
        listener.onFailure(shareType, shareData);
    }

	/**
	 * A cancelled share calls neither listener method.
	 */
	@Override
	public void onCancel() {
		
	}
}
