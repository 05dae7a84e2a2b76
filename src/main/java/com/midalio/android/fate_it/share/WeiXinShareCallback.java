/*
 * Finishes a Weixin share once the thumbnail load ends. On success it first attaches a compressed
 * thumbnail; in either case it wraps the message in a new request with a "webpage"-prefixed id and
 * sends it through manager.wxApi, which share() must have set.
 */
package com.midalio.android.fate_it.share;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.midalio.android.fate_it.network.BitmapListener;
import com.midalio.android.fate_it.network.BitmapLoadTask;
import com.midalio.android.fate_it.utils.ImageUtils;

class WeiXinShareCallback implements BitmapListener {
    final ShareManager manager;
	final WXMediaMessage message;
    final boolean isSession;
    
    WeiXinShareCallback(ShareManager manager, WXMediaMessage message, boolean isSession){
        this.manager = manager;
        this.message = message;
        this.isSession = isSession;
    }
    
	@Override
	public void onSuccess(BitmapLoadTask res) {
        try {
			// A compression failure is caught and logged, so the message is still sent without a
			// thumbnail.
			message.thumbData = ImageUtils.compressBitmap(res.getBitmap(), 35, 500, 500);
		} catch (Exception e) {
			//至少可以下去
			e.printStackTrace();
		}	
        com.tencent.mm.sdk.modelmsg.h req = new com.tencent.mm.sdk.modelmsg.h();
        req.a = manager.uniqueId("webpage");
        req.c = message;
        // isSession true becomes 0 and false becomes 1; onFailure uses the same mapping.
        req.d = isSession ? 0
                : 1;
        manager.wxApi.a(req);
	}

	@Override
	public void onFailure(BitmapLoadTask res, Exception e) {
        com.tencent.mm.sdk.modelmsg.h req = new com.tencent.mm.sdk.modelmsg.h();
        req.a = manager.uniqueId("webpage");
        req.c = message;
        req.d = isSession ? 0
                : 1;
        manager.wxApi.a(req);
	}

}
