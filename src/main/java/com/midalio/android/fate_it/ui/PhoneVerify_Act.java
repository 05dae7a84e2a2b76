package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ParsedResultRequest;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机绑定: an SMS code is sent to the number and the number is bound with it. Extra "isVerify"
 * marks an account already bound; "isfare" 1 offers the phone credit screen afterwards. A
 * successful binding returns result 102.
 */
public class PhoneVerify_Act extends Activity implements View.OnClickListener, TaskListener {
	Button sendCodeButton;
	Handler handler = new PhoneVerifyHandler(this);
	private EditText phoneEdit, codeEdit;
	private String phoneNumber;
	private CountdownThread2 countdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_verify);
		findViewById(R.id.phone_verify_close).setOnClickListener(new PhoneVerifyCloseListener(this));
		phoneEdit = (EditText) findViewById(R.id.phone_verify_phone);
		codeEdit = (EditText) findViewById(R.id.phone_verify_code);
		sendCodeButton = (Button) findViewById(R.id.phone_verify_send);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.phone_verify_submit).setOnClickListener(this);
		if (getIntent().getBooleanExtra("isVerify", false)) {
			sendCodeButton.setText("已验证");
			sendCodeButton.setEnabled(false);
		}
	}

	private String signedUrl(String url, Map<String, String> params) {
		String ts = TimeUtil.currentTimestampString();
		params.put("ts", ts);
		StringBuilder sb = new StringBuilder(url).append("?hash=").append(RequestSigner.buildSignature(params, null));
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append('&').append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		if (v == sendCodeButton) {
			String phone = phoneEdit.getText().toString().trim();
			if (!AppUtils.isValidPhone(phone)) {
				ToastUtil.showToast(this, "您输入的手机号码不正确。");
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("cellPhone", phone);
			params.put("type", "1");
			ParsedResultRequest request = new ParsedResultRequest(this, signedUrl(FateApiClient.getInstance().sendSmsUrl, params), 1);
			request.setData(phone);
			request.setListener(this);
			request.execute();
			sendCodeButton.setEnabled(false);
		} else {
			String code = codeEdit.getText().toString().trim();
			if (phoneNumber == null || "".equals(code)) {
				ToastUtil.showToast(this, "验证码不能为空。");
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("cellPhone", phoneNumber);
			params.put("verifyCode", code);
			ParsedResultRequest request = new ParsedResultRequest(this, signedUrl(FateApiClient.getInstance().bindPhoneUrl, params), 2);
			request.setListener(this);
			request.execute();
		}
	}

	@Override
	public void onSuccess(BaseTask task) {
		ParsedResultRequest request = (ParsedResultRequest) task;
		int result = request.getParsedResult();
		if (request.notifySuccess() == 1) {
			if (result == 1) {
				phoneNumber = request.getData();
				countdown = new CountdownThread2(this);
				countdown.start();
			} else {
				ToastUtil.showLongToast(this, result == 2 ? "您的帐号已与手机号绑定，不能重复绑定。"
						: result == 3 ? "该手机已经被验证过了，请输入其他的手机号。" : "系统忙，请稍候再试。");
				sendCodeButton.setEnabled(result != 2);
			}
		} else if (result == 1) {
			UserManager.getInstance().getProfile().setPhoneVerified(true);
			setResult(102);
			if (getIntent().getIntExtra("isfare", 0) == 1) {
				showFareDialog();
			} else {
				ToastUtil.showLongToast(this, "验证成功。");
				finish();
			}
		} else {
			ToastUtil.showLongToast(this, "验证码错误。");
		}
	}

	private void showFareDialog() {
		Dialog dialog = new Dialog(this, R.style.MyDialog);
		View layout = LayoutInflater.from(this).inflate(R.layout.phone_verify_dialog, null);
		layout.findViewById(R.id.phone_verify_dialog_cancel).setOnClickListener(new PhoneVerifyDismissListener(this, dialog));
		layout.findViewById(R.id.phone_verify_dialog_ok).setOnClickListener(new PhoneVerifyDismissOpenListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}

	@Override
	public void onFailure(BaseTask task, Exception e) {
		ToastUtil.showLongToast(this, "操作失败，请重试。");
		sendCodeButton.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		if (countdown != null) {
			countdown.setRunning(true);
		}
		super.onDestroy();
	}
}
