/*
 * Receives payment results. The intent from onCreate or onNewIntent goes to the api object with
 * this activity as callback, and the response callback toasts the outcome. Only a response whose
 * a() is 5 and whose code field a is 0 keeps the screen open. It then starts a KeyedValueTask that
 * fetches the charge-detail URL, signed with a timestamp, under a loading dialog that ignores the
 * back key. The task callbacks dismiss the dialog, copy VIP, monthly and coin values from the
 * parsed reply into UserManager, and finish the activity unless handling the reply throws.
 */
package com.midalio.android.fate_it.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.g.b_2;
import com.tencent.mm.sdk.g.e;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends Activity implements b_2, TaskListener {

	private com.tencent.mm.sdk.g.a_2 api;
	/**
	 * Shown while updateTask runs; dismissProgressDialog hides it before either result is handled.
	 */
	private LoadingDialog progressDialog;
	/**
	 * Kept so startUpdate can refuse to start a second request while one is RUNNING.
	 */
	private KeyedValueTask updateTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = e.a(this, "YOUR_WECHAT_APP_ID");
		api.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return this newest intent, the same one handed on below.
		setIntent(intent);
		api.a(intent, this);
	}

	@Override
	public void a(com.tencent.mm.sdk.d.a_2 req) {

	}

	@Override
	public void a(com.tencent.mm.sdk.d.b_2 resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity",
				"onPayFinish, errCode = " + resp.a);

		// 支付结果
		if (resp.a() == 5) {
			switch (resp.a) {
			// Success is the only code that leaves the activity open, so the update callbacks must
			// finish it.
			case 0:
				ToastUtil.showToast(this, R.string.app_pay_succ);
				startUpdate();
				break;
			case -2:
				ToastUtil.showToast(this, R.string.app_cancel);
				finish();
				break;
			case -4:
				ToastUtil.showToast(this, R.string.wxapp_denied);
				finish();
				break;
			default:
				ToastUtil.showToast(this, R.string.app_pay_failed);
				finish();
				break;
			}
		} else {
			// Responses whose a() is not 5 close the screen without a toast.
			finish();
		}
	}

	/**
	 * 更新用户信息
	 */
	public void startUpdate() {
		FateApiClient client = FateApiClient.getInstance();

		// A null task or one that is pending or finished lets a new request start; while one is
		// running, the whole call does nothing.
		if (updateTask == null
				|| updateTask.getStatus() != AsyncTask.Status.RUNNING) {
			String timestamp = TimeUtil.currentTimestampString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("ts", timestamp);
			// The hash is built from a map holding only ts, and the URL carries that same
			// timestamp next to it.
			String hash = RequestSigner.buildSignature(params, null);

			String url = client.chargeDetailUrl + "?ts="
					+ timestamp + "&hash=" + hash;
			updateTask = new KeyedValueTask(this, url);
			updateTask.setListener(this);
			updateTask.execute();

			// The dialog is given the task and is shown after execute; BackKeyListener stops back
			// presses from closing it.
			progressDialog = new LoadingDialog(this, "更新中...", updateTask);
			progressDialog.setOnKeyListener(new BackKeyListener(this));
			progressDialog.show();
		}
	}

	@Override
	public void onSuccess(BaseTask task) {
		if (task instanceof KeyedValueTask) {
			dismissProgressDialog();
			
			try {
				KeyedValueTask pTask = (KeyedValueTask) task;
				String content = pTask.notifySuccess().trim();
				// Replies of three characters or fewer skip parsing, so a reply like "{}" just
				// closes the screen.
				if (content != null && !"".equals(content)
						&& content.length() > 3) {
					ResponseParser parser = new ResponseParser();
					UserInfo user = parser.parseVipStatus(content);
					UserManager mgr = UserManager.getInstance();
					mgr.getProfile().setVip(user.isVip());
					mgr.getProfile().setMonthly(user.isMonthly());
					mgr.updateIncome(user.getCoins());

					finish();
				} else {
					finish();
				}
			} catch (Exception e) {
				ToastUtil.showToast(this, "更新失败");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception e) {
		// A failure toasts and closes the screen, just as a handled success does.
		if (task instanceof KeyedValueTask) {
			dismissProgressDialog();
			ToastUtil.showToast(this, "更新失败");
			finish();
		}
	}

	/**
	 * Dismisses only a dialog that exists and is showing, so callers need not track its state.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Back on the activity itself closes it directly, even while an update is running.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
