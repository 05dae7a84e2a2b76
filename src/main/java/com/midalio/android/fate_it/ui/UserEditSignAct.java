/*
 * Lets the user edit a profile signature of at most 150 characters and send it to the user-data
 * endpoint. onCreate reads the current sign from the launching intent, wires the views and fills
 * the input with that sign. onTextChanged keeps the remaining-count label and the 150 cap in step
 * as the user types. Save runs validateSign, then submitSign signs a timestamped request and
 * starts a SearchTask under a progress dialog. A success status sends the new sign back to the
 * caller with result code 200.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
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
 * 用户中心签名编辑页面
 * 
 */
public class UserEditSignAct extends Activity implements TextWatcher,
		View.OnClickListener, TaskListener {
	private EditText signInput;
	private TextView wordCount;
	private ImageView clearButton;
	private TextView cancelButton;
	private TextView saveButton;
	// 数据模型
	private String originalSign;
	/**
	 * Text to submit. It is set by validateSign, and by the 150 cap in onTextChanged. It is read
	 * by buildSignedBody, by the POST params and by onSuccess.
	 */
	private String newSign;
	// 网络请求
	private SearchTask submitTask;
	private LoadingDialog progressDialog;

	/**
	 * 构建请求签名
	 * 
	 * @param timestamp 时间戳
	 * @return 签名
	 */
	private String buildSignedBody(String timestamp) {
		// The hash covers the ts query value and the aboutme body value. The URL and the POST body
		// must therefore carry the same timestamp and the same newSign, which submitSign ensures.
		Map<String, Object> queryParams = new HashMap<String, Object>();
		queryParams.put("ts", timestamp);
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("aboutme", newSign);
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
		// The ts value must be the same timestamp that buildSignedBody hashed, and hash is that
		// method's result.
		return FateApiClient.getInstance().modifyUserDataUrl
				+ "?ts=" + timestamp + "&hash=" + hash;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		originalSign = getIntent().getStringExtra("sign");
		// One dialog is created up front and reused for every submit; submitSign attaches each new
		// task to it.
		progressDialog = new LoadingDialog(this, "正在提交数据，请稍候...", null);
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		signInput = (EditText) findViewById(R.id.user_data_edit_sign_input);
		signInput.addTextChangedListener(this);
		wordCount = (TextView) findViewById(R.id.user_data_edit_sign_font_count);
		clearButton = (ImageView) findViewById(R.id.user_data_edit_sign_clear_input);
		clearButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.btn_user_edit_sign_cancel);
		cancelButton.setOnClickListener(this);
		saveButton = (TextView) findViewById(R.id.btn_user_edit_sign_save);
		saveButton.setOnClickListener(this);
	}
	
	/**
	 * 填充信息
	 */
	private void fillSignText() {
		// The placeholder sign is treated as no sign, so the input starts empty and validateSign
		// reports the empty case.
		if ("我正在构思一个伟大的签名...".equals(originalSign)) {
			originalSign = "";
		}
		if (originalSign == null || "".equals(originalSign)) {
			wordCount.setText("150");
		} else {
			signInput.setText(originalSign);
			signInput.setSelection(originalSign.length());
			// The counter shows how many of the 150 characters remain; e.g. a 20-character sign
			// leaves 130. setSelection puts the cursor after the last character.
			int ct = 150 - originalSign.length();
			wordCount.setText(String.valueOf(ct));
		}
	}
	
	/**
	 * 验证签名
	 * 
	 * @return 是否有错误
	 */
	private boolean validateSign() {
		// Returns true when submission must be blocked: both old and new sign are empty, or the
		// text is unchanged. Clearing an existing sign to empty passes; e.g. "abc" changed to ""
		// fails both checks and is allowed.
		boolean hasError = true;
		newSign = signInput.getText().toString();
		if (TextUtils.isEmpty(originalSign) && TextUtils.isEmpty(newSign)) {
			ToastUtil.showToast(this, "请输入你的内心独白");
		} else if (originalSign != null && newSign.equals(originalSign)) {
			ToastUtil.showToast(this, "请编辑后再提交");
		} else {
			hasError = false;
		}
		return hasError;
	}
	
	/**
	 * 提交签名
	 */
	private void submitSign() {
		// 无网络不执行
		if (!NetworkHelper.checkNetwork(this)) {
			// No request or dialog is started without a network.
			return;
		}
		// 发起请求任务
		String timestamp = TimeUtil.currentTimestampString();
		String signedBknot = buildSignedBody(timestamp);
		String aurl = buildRequestUrl(timestamp, signedBknot);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("aboutme", newSign));
		submitTask = new SearchTask(this, aurl, params);
		submitTask.setListener(this);
		submitTask.execute();
		// 显示对话框
		progressDialog.setTask(submitTask);
		progressDialog.show();
	}

	@Override
	public void onSuccess(BaseTask task) {
		// Only SearchTask results are handled. On a success status the new sign goes back under
		// the same "sign" key it was read from. The server message is toasted in every case.
		if (task instanceof SearchTask) {
			SearchTask t = (SearchTask) task;
			ApiResponse resp = t.notifySuccess();
			if ("success".equals(resp.getStatus())) {
				Intent intent = new Intent();
				intent.putExtra("sign", newSign);
				setResult(200, intent);
				finish();
			} 
			ToastUtil.showToast(this, resp.getMessage());
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception e) {
		// On failure only a generic toast is shown. The edited text stays in the input so the user
		// can retry.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ToastUtil.showToast(this, "提交失败，请稍后重试");
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_data_edit_sign_clear_input:
			// Clearing the input fires onTextChanged, which resets the counter to 150.
			signInput.setText("");
			break;
		case R.id.btn_user_edit_sign_save:
			if (!validateSign()) {
				submitSign();
			}
			break;
		case R.id.btn_user_edit_sign_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_user_data_sign_edit);
		// initData must run before fillSignText, which reads originalSign. The layout must be set
		// before initViews looks up its views.
		initData();
		initViews();
		fillSignText();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the analytics session together with this activity.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Text longer than 150 characters is cut to its first 150, written back and the cursor
		// moved to the end. E.g. pasting 160 characters gives ct = -10, so the text is trimmed and
		// the counter shows 0. The setText call re-enters this method with exactly 150 characters,
		// which then shows 0 without trimming.
		int ct = 150 - s.toString().length();
		if (ct < 0) {
			newSign = s.toString().substring(0, 150);
			signInput.setText(newSign);
			signInput.setSelection(150);
			ToastUtil.showToast(this, "已经不能再输入！");
			ct = 0;
		}
		wordCount.setText(String.valueOf(ct));
	}
}
