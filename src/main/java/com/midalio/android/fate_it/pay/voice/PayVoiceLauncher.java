/*
 * Requests voice-payment data from the server at angelPayFUrl and then opens Pay_VoiceAct. start()
 * signs a timestamp, runs a KeyedStringListRequest behind a loading dialog and registers this
 * object as the task's listener, so the outcome arrives in onSuccess or onFailure. A successful
 * request always opens Pay_VoiceAct with the payList extra under request code 1006, adding the
 * parsed PayVoice only when its result is "1". A failed request only shows a toast.
 */
package com.midalio.android.fate_it.pay.voice;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.bean.PayVoice;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedStringListRequest;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音支付启动器
 * 
 */

public class PayVoiceLauncher implements TaskListener {
	private FateApiClient appConfig;
	private Activity activity;
	private KeyedStringListRequest requestTask;
	private LoadingDialog loadingDialog;
	private LabelValueInfo payList;

	/**
	 * 
	 * 语音支付构造函数
	 * 
	 * @param activity
	 *            : 当前的Activity上下文
	 * 
	 * @param payList
	 *            : 传递的支付LabelValueInfo
	 */
	public PayVoiceLauncher(Activity activity, LabelValueInfo payList) {
		this.activity = activity;
		this.payList = payList;
		appConfig = FateApiClient.getInstance();
	}

	/**
	 * 请求语音支付信息后打开语音支付页面
	 */
	public void start() {
		// Does nothing when checkNetwork fails, and ignores repeat calls while the previous
		// request is still RUNNING, so repeated taps cannot start parallel requests or stack
		// dialogs.
		if (NetworkHelper.checkNetwork(activity)) {
			if (requestTask == null
					|| requestTask.getStatus() != AsyncTask.Status.RUNNING) {
				String ts = TimeUtil.currentTimestampString();
				Map<String, String> paramsMap = new HashMap<String, String>();

				paramsMap.put("ts", ts);

				// Only the ts parameter is signed; the final URL has the form
				// angelPayFUrl?ts=<ts>&hash=<signature>.
				String signValue = RequestSigner.buildSignature(paramsMap, null);
				String httpUrl = appConfig.angelPayFUrl
						+ "?" + "ts" + "=" + ts + "&" + "hash" + "="
						+ signValue;
				requestTask = new KeyedStringListRequest(activity, httpUrl);
				loadingDialog = new LoadingDialog(activity, "", requestTask);
				// The listener must be set before execute so the result is delivered to onSuccess
				// or onFailure here.
				requestTask.setListener(this);
				requestTask.execute();
				loadingDialog.show();
			}
		}
	}

	@Override
	public void onSuccess(BaseTask task) {
		try {
			if (task instanceof KeyedStringListRequest) {
				// Dismisses the dialog first, then reads the response text through notifySuccess
				// and parses it into a PayVoice.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				KeyedStringListRequest request = (KeyedStringListRequest) task;
				String result = request.notifySuccess();
				ResponseParser parser = new ResponseParser();
				PayVoice payVoice = parser.parseRealName(result);
				// A parsed PayVoice is forwarded only when its result equals "1"; otherwise the
				// page opens with payList alone, the same as the exception path below.
				if (payVoice != null && "1".equals(payVoice.getResult())) {
					Intent intent = new Intent(activity, Pay_VoiceAct.class);
					intent.putExtra("payVoice", payVoice);
					intent.putExtra("payList", payList);
					activity.startActivityForResult(intent, 1006);
				} else {
					Intent intent = new Intent(activity, Pay_VoiceAct.class);
					intent.putExtra("payList", payList);
					activity.startActivityForResult(intent, 1006);
				}
			}
		} catch (Exception e) {
			// A parse or launch error still opens Pay_VoiceAct without PayVoice, so the user
			// reaches the page either way.
			Intent intent = new Intent(activity, Pay_VoiceAct.class);
			intent.putExtra("payList", payList);
			activity.startActivityForResult(intent, 1006);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception err) {
		if (task instanceof KeyedStringListRequest) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Only failures of the KeyedStringListRequest dismiss the dialog and show the toast;
			// no page is opened.
			ToastUtil.showToast(activity, "支付出错");
		}

	}
}
