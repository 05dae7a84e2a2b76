/*
 * Shares a web page link with a randomly chosen thumbnail icon through the WeChat SDK. share
 * requires both isWeixinInstalled and isTimelineSupported, picks an icon from the pool for the
 * given type, stores code in AppCtx under weixin_key, then sends through one of two private
 * builders. The builders wrap a WXWebpageObject in a WXMediaMessage and a request object, and
 * differ only in the value put in the request's d field. Any exception while building or sending
 * is caught and shown as a share-failed toast.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;

import java.util.Random;

public class WeChatShare {
	
	private Context context;
	/**
	 * Obtained in the constructor from the SDK factory with the app id, after which the same id is
	 * passed to its a method; every check and send goes through it.
	 */
	private com.tencent.mm.sdk.g.a_2 wxApi;
	private final int timelineSupportVersion = 0x21020001;
	
	private int[] iconsType2 = {R.drawable.w5,R.drawable.w6,R.drawable.w7,R.drawable.w8};
	private int[] iconsType3 = {R.drawable.w9,R.drawable.w10,R.drawable.w11,R.drawable.w12};
	/**
	 * Icon pools per share type: type 1 draws from three icons, while types 2 and 3, and any other
	 * type, draw from four.
	 */
	private int[] iconsType1 = {R.drawable.w14,R.drawable.w15,R.drawable.w16};
	
	public WeChatShare(Context context) {
		super();
		this.context = context;
		wxApi = com.tencent.mm.sdk.g.e.a(context, "YOUR_WECHAT_APP_ID", false);
		wxApi.a("YOUR_WECHAT_APP_ID");
	}

	private String makeMessageId(String identify) {
		// Appends the current millis to the prefix, such as webpage followed by the millisecond
		// count; a null prefix yields the millis alone.
		if (identify == null) return String.valueOf(System.currentTimeMillis());
		return identify + System.currentTimeMillis();
	}

	private void shareWebpageToSession(String url, String title, String desc, int iconResId) {
		try {
			WXWebpageObject wxpageObject = new WXWebpageObject();
			wxpageObject.webpageUrl = url;
			WXMediaMessage wxMediaMessage = new WXMediaMessage(wxpageObject);
			wxMediaMessage.title = title;
			wxMediaMessage.description = desc;
			wxMediaMessage.thumbData = BitmapUtils2.toPngBytes(BitmapFactory.decodeResource(context.getResources(), iconResId), true);

			com.tencent.mm.sdk.modelmsg.h sendMessageRequest = new com.tencent.mm.sdk.modelmsg.h();
			sendMessageRequest.a = makeMessageId("webpage");
			sendMessageRequest.c = wxMediaMessage;
			sendMessageRequest.d = 1;
			wxApi.a(sendMessageRequest);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "分享失败");
		}
	}
	
	private void shareWebpageToTimeline(String url, String title, String desc, int iconResId) {
		try {
			WXWebpageObject wxpageObject = new WXWebpageObject();
			wxpageObject.webpageUrl = url;
			WXMediaMessage wxMediaMessage = new WXMediaMessage(wxpageObject);
			wxMediaMessage.title = title;
			wxMediaMessage.description = desc;

			wxMediaMessage.thumbData = BitmapUtils2.toPngBytes(BitmapFactory.decodeResource(context.getResources(), iconResId), true);

			com.tencent.mm.sdk.modelmsg.h sendMessageRequest = new com.tencent.mm.sdk.modelmsg.h();
			sendMessageRequest.a = makeMessageId("webpage");
			sendMessageRequest.c = wxMediaMessage;
			sendMessageRequest.d = 0;
			wxApi.a(sendMessageRequest);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "分享失败");
		}
	}
	
	public void share(int scene, int type, String url, String title, String desc, String code) {
		if (this.isWeixinInstalled()) {
			// Both checks must pass for every scene, including the session scene.
			if (this.isTimelineSupported()) {
				Random random = new Random();
				int id;
				switch (type) {
					case 1:
						 id = iconsType1[random.nextInt(iconsType1.length)];
						break;
					case 2:
						 id = iconsType2[random.nextInt(iconsType2.length)];
						break;
					case 3:
						 id = iconsType3[random.nextInt(iconsType3.length)];
						break;
					default:
						 id =  iconsType2[random.nextInt(iconsType2.length)];
						break;
				}
				
				AppCtx.putString("weixin_key", code);
				// Scene 2 uses the timeline builder; scene 1 and any unknown scene use the session
				// builder.
				switch (scene) {
					case 1:
						this.shareWebpageToSession(url, title, desc, id);
						break;
					case 2:
						this.shareWebpageToTimeline(url, title, desc, id);
						break;
					default:
						this.shareWebpageToSession(url, title, desc, id);
						break;
				}
			} else {
				ToastUtil.showToast(context, "您的微信版本不支持发送朋友圈");
			}
		} else {
			ToastUtil.showToast(context, "您没有安装微信");
		}
	}
	
	public boolean isWeixinInstalled() {
		return wxApi.a();
	}
	
	public boolean isTimelineSupported() {
		return wxApi.c() >= timelineSupportVersion;	
	}
	
}
