/*
 * Refreshes the user's VIP state from the server, then finishes the calling Activity with the
 * given result code. startUpdate signs a timestamp, fetches the charge-detail URL through a
 * KeyedValueTask, and shows a loading dialog that ignores Back. On success the reply updates the
 * cached profile's VIP and monthly flags and the income before the Activity finishes. A reply of
 * three characters or fewer only closes the dialog, while errors and failures show a toast.
 */
package com.midalio.android.fate_it.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker implements TaskListener {

	private FateApiClient appConfig = FateApiClient.getInstance();;
	private Activity activity;
	private LoadingDialog progressDialog;
	private int resultCode;
	private KeyedValueTask updateTask;

	public UpdateChecker(Activity activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	private void dismissProgress() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();

		}

	}

	public void startUpdate() {
		// Only a task that is still running blocks a new start; a finished task lets a fresh
		// request go out.
		if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		String ts = TimeUtil.currentTimestampString();
		String hash = "";

		Map<String, String> map = new HashMap<String, String>();
		map.put("ts", ts);

		hash = RequestSigner.buildSignature(map, null);

		String url = appConfig.chargeDetailUrl + "?ts=" + ts + "&hash="
				+ hash;
		updateTask = new KeyedValueTask(activity, url);
		updateTask.setListener(this);
		updateTask.execute();
		// The dialog gets the task it waits on, and because Back is swallowed it closes only
		// through dismissProgress.
		progressDialog = new LoadingDialog(activity, "更新中...", updateTask);
		progressDialog.setOnKeyListener(new BackKeyBlocker(this));
		progressDialog.show();

	}

	@Override
	public void onSuccess(BaseTask b_) {
		if (b_ instanceof KeyedValueTask) {
			dismissProgress();
			try {
				KeyedValueTask task = (KeyedValueTask) b_;
				String result = task.notifySuccess().trim();

				// A reply this short ends here with no result set, and the Activity stays open.
				if (result == null || "".equals(result) || result.length() <= 3) {
					return;
				} else {
					ResponseParser parser = new ResponseParser();
					UserInfo userinfo = parser.parseVipStatus(result);

					UserManager app = UserManager.getInstance();
					app.getProfile().setVip(userinfo.isVip());
					app.getProfile().setMonthly(userinfo.isMonthly());
					app.updateIncome(userinfo.getCoins());
					// The result is set only after VIP, monthly letter and income have all been applied. An
					// exception before this point shows the failure toast instead.
					activity.setResult(resultCode);
					activity.finish();
				}
			} catch (Exception e) {
				ToastUtil.showToast(activity, "更新失败");
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onFailure(BaseTask b_, Exception err) {
		// Only the dialog closes and a toast appears; no result is set and the Activity stays
		// open.
		if (b_ instanceof KeyedValueTask) {
			dismissProgress();
			ToastUtil.showToast(activity, "更新失败");
		}		

	}
}
