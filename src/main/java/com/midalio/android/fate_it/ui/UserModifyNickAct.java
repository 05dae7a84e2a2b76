/*
 * Lets the user change the nickname, limited to 1 to 7 characters, through the signed user-data
 * endpoint. Save runs validateNickname, then submitNickname hashes the timestamp and nickname,
 * starts a SearchTask and shows a progress dialog. On a success status, onSuccess records the
 * action, updates the nickname in UserManager and closes the screen.
 */
package com.midalio.android.fate_it.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.SearchTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 更改昵称页面
 * 
 */
public class UserModifyNickAct extends BaseActivity implements TaskListener {
	private EditText nicknameInput;
	private Button saveButton;
	// 数据模型
	private String nickname;
	// 网络请求
	private SearchTask submitTask;
	/**
	 * A new dialog is created for each submit and bound to that submit's task.
	 */
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_user_nick_update);
		requestCustomTitle();
		initViews();
		bindListeners();
	}

	/**
	 * 构建请求签名
	 *
	 * @param timestamp 时间戳
	 * @return 签名
	 */
	private String buildSignedBody(String timestamp) {
		// The hash covers the ts query value and the nickname body value. The URL and the POST
		// body must carry the same values, which submitNickname ensures.
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("ts", timestamp);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("nickname", nickname);
		return RequestSigner.buildSignature(queryParams, bodyParams);
	}

	/**
	 * 构建请求URL
	 *
	 * @param timestamp 时间戳
	 * @param hash 签名
	 * @return URL
	 */
	private String buildRequestUrl(String timestamp, String hash) {
		// The ts value must be the timestamp that buildSignedBody hashed.
		return FateApiClient.getInstance().modifyUserDataUrl
				+ "?ts=" + timestamp + "&hash=" + hash;
	}

	/**
	 * 初始化标题栏
	 */
	private void requestCustomTitle() {
		initWindowViews();
		setTitle("更新昵称");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.back_button);
		setLeftClickListener(new UserModifyNickBackListener(this));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		nicknameInput = (EditText) findViewById(R.id.update_nike_input);
		saveButton = (Button) findViewById(R.id.user_base_data_save);
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		// The activity is the click listener and dispatches on view id in onClick.
		saveButton.setOnClickListener(this);
	}

	/**
	 * 提交请求
	 */
	private void submitNickname() {
		// A submit starts only when a network is present and no earlier task is still running, so
		// extra taps during a request are ignored.
		if (NetworkHelper.checkNetwork(this)
				&& (submitTask == null 
				|| submitTask.getStatus() != AsyncTask.Status.RUNNING)) {
			String timestamp = TimeUtil.currentTimestampString();
			String signedBknot = buildSignedBody(timestamp);
			String aurl = buildRequestUrl(timestamp, signedBknot);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("nickname", nickname));
			submitTask = new SearchTask(this, aurl, params);
			submitTask.setListener(this);
			submitTask.execute();
			progressDialog = new LoadingDialog(this, "正在更新昵称，请稍候...", submitTask);
			progressDialog.setTask(submitTask);
			progressDialog.show();
		}
	}

	/**
	 * 验证提交的内容
	 * 
	 * @return true 验证失败 false 验证成功
	 */
	private boolean validateNickname() {
		boolean hasError = true;
		// Length is counted in Java chars; e.g. a 7-character nickname passes and an 8-character
		// one is rejected.
		nickname = nicknameInput.getText().toString();
		if (TextUtils.isEmpty(nickname)) {
			ToastUtil.showToast(this, "请输入您的昵称");
		} else if (nickname.length() > 7) {
			ToastUtil.showToast(this, "昵称长度不能大于七位");
		} else {
			hasError = false;
		}
		return hasError;
	}
	
	/**
	 * 关闭进度对话框
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
		
	@Override
	public void onSuccess(BaseTask task) {
		if (task instanceof SearchTask) {
			// The dialog is closed before the result is read. The server message is toasted
			// whether or not the status is success.
			dismissProgress();
			SearchTask t = (SearchTask) task;
			ApiResponse resp = t.notifySuccess();
			if ("success".equals(resp.getStatus())) {
				// Action code 10 is recorded before the local nickname is updated and the screen
				// closes.
				FateApiClient.getInstance().recordAction(
						UserModifyNickAct.this, 10);
				UserManager.getInstance().updateNickname(nickname);
				finish();
			} 
			ToastUtil.showToast(this, resp.getMessage());
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception e) {
		// Only SearchTask failures are handled, with a generic toast after the dialog closes.
		if (task instanceof SearchTask) {
			dismissProgress();
			ToastUtil.showToast(this, "请求失败，请稍候再试");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_base_data_save:
			if (!validateNickname()) {
				submitNickname();
			}
			break;
		default:
			break;
		}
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
}
