/*
 * Screen that hands its launching intent, with itself as callback, to the api object when created.
 * The response callback picks a toast message from UserManager's mode and the response code in
 * field a, and acts on code 0. Mode 1 then calls Dlg_Share_Act.unlockByShare, and mode 2 posts
 * message 20000 to MessageCenter. After the toast it closes itself. Any other mode leaves the
 * screen open with no toast.
 */
package com.midalio.android.fate_it.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.tencent.mm.sdk.g.b_2;
import com.tencent.mm.sdk.g.e;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.ui.Dlg_Share_Act;

public class WXEntryActivity extends Activity implements OnKeyListener, b_2 {

	private com.tencent.mm.sdk.g.a_2 api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = e.a(this, "YOUR_WECHAT_APP_ID", true);
		api.a(getIntent(), this);
	}

	/**
	 * Never consumes a key and never calls the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Dialog key hook: back closes the activity but returns false, so the dialog still gets the
	 * key.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Requests are ignored; only responses drive this screen.
	 */
	@Override
	public void a(com.tencent.mm.sdk.d.a_2 req) {

	}

	@Override
	public void a(com.tencent.mm.sdk.d.b_2 resp) {
		// Starts as the success message and only the error codes replace it, so mode 1 with code 0
		// unlocks and then toasts share_succ.
		int resId = R.string.share_succ;
		switch (UserManager.getInstance().mode) {
		case 1:
			// 分享解锁
			switch (resp.a) {
			case -4:
				// 拒绝授权
				resId = R.string.share_denied;
				break;
			case -2:
				// 用户取消
				resId = R.string.share_canceled;
				break;
			case 0:
				Dlg_Share_Act.unlockByShare(AppCtx
						.getString2("WeiXinShareID"));
				break;
			default:
				resId = R.string.share_err;
				break;
			}
			Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
			finish();
			break;
		// Uses the same code-to-message mapping as mode 1, but on code 0 it posts message 20000
		// instead of unlocking, still with the share_succ toast.
		case 2:
			// 支付
			switch (resp.a) {
			case -4:
				// 拒绝授权
				resId = R.string.share_denied;
				break;
			case -2:
				// 用户取消
				resId = R.string.share_canceled;
				break;
			case 0:
				Message msg = Message.obtain();
				msg.what = 20000;
				MessageCenter.getInstance().send(msg);
				break;
			default:
				resId = R.string.share_err;
				break;
			}
			Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
			finish();
			break;
		}
	}

}
