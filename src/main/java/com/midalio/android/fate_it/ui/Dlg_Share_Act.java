/*
 * Runs a dialog-style share picker for the ShareData passed in the intent. onCreate sets result
 * 204 first, so a caller waiting for a result gets 204 however the dialog closes; it then reads
 * the data and sizes the window. A platform button hands the data to ShareManager with this
 * activity as the listener. Success records an unlock through unlockByShare, and failure shows a
 * toast. Touches outside the window close it.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.share.ShareData;
import com.midalio.android.fate_it.share.ShareListener;
import com.midalio.android.fate_it.share.ShareManager;
import com.midalio.android.fate_it.share.ShareType;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Dlg_Share_Act extends Activity implements View.OnClickListener,
		ShareListener {
	private ShareData shareData;
	private Context context;

	private void readShareData() {
		// context is set here and read by onFailure. Shares start only from clicks, which come
		// after onCreate, so context is set by then.
		context = this;
		Intent i = getIntent();
		shareData = (ShareData) i.getSerializableExtra("ShareData");
	}

	/**
	 * Stores the per-user flag under "<uid>|UnlockShareFlag" before sending the request, so the
	 * flag is set whether or not the server call succeeds. The request to haiDaoShareUrl carries a
	 * timestamp and the share id, and its reply is ignored.
	 */
	public static void unlockByShare(String shareId) {
		String key = UserManager.getInstance().getProfile().getUid()
				+ "|UnlockShareFlag";
		AppCtx.putString(key, "true");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ts", TimeUtil.currentTimestampString());
		params.put("id", shareId);
		RequestBuilder.create(AppCtx.getAppContext())
				.setUrl(FateApiClient.getInstance().haiDaoShareUrl)
				.setQueryParams(params).setCallback(new NoOpRequestListener())
				.execute();
	}

	private void initWindow() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The width and vertical position come from displayWidth and displayHeight. lp.height is
		// whatever value the window attributes already hold.
		lp.width = FateApiClient.getInstance().displayWidth;
		lp.y = FateApiClient.getInstance().displayHeight - lp.height;
		getWindow().setAttributes(lp);
		findViewById(R.id.wechat_moments).setOnClickListener(this);
		findViewById(R.id.wechat_friends).setOnClickListener(this);
		findViewById(R.id.sina_weibo).setOnClickListener(this);
		findViewById(R.id.qq_zone).setOnClickListener(this);
		findViewById(R.id.qq_friends).setOnClickListener(this);
	}

	@Override
	public void onSuccess(ShareType shareType, ShareData shareData) {
		unlockByShare(shareData.getShareId());
	}

	@Override
	public void onFailure(ShareType shareType, ShareData shareData) {
		ToastUtil.showToast(context, "分享失败！");
	}

	@Override
	public void onClick(View v) {
		// With no ShareData in the intent, every button does nothing. The moments button maps to
		// WEIXIN_FRIENDS and the friends button maps to WEIXIN; unknown ids return without
		// sharing.
		if (shareData == null) {
			return;
		}
		ShareType shareType = ShareType.WEIXIN_FRIENDS;
		switch (v.getId()) {
		case R.id.wechat_moments:
			shareType = ShareType.WEIXIN_FRIENDS;
			break;
		case R.id.wechat_friends:
			shareType = ShareType.WEIXIN;
			break;
		case R.id.sina_weibo:
			shareType = ShareType.WEIBO;
			break;
		case R.id.qq_zone:
			shareType = ShareType.QQ_ZONE;
			break;
		case R.id.qq_friends:
			shareType = ShareType.QQ;
			break;
		default:
			return;
		}
		ShareManager.getInstance().share(this, shareType, shareData, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(204);
		setContentView(R.layout.dlg_share_act);
		readShareData();
		initWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down, up and move actions outside the window close the dialog and consume the
		// event; any other action goes to the default handler.
		if (AppUtils.isTouchOutside(this, event)
				&& (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getAction() == MotionEvent.ACTION_UP || event
						.getAction() == MotionEvent.ACTION_MOVE)) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

}
