package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: sends the text and the contact to feedbackUrl.
 */
public class Suggest_Act extends BaseActivity implements RequestListener {
	private EditText contentEdit;
	private EditText contactEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest);
		initWindowViews();
		setTitle("意见反馈");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.common_back);
		setLeftClickListener(new SuggestBackListener(this));
		contentEdit = (EditText) findViewById(R.id.suggest_content);
		contactEdit = (EditText) findViewById(R.id.suggest_contact);
		findViewById(R.id.suggest_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String content = contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(this, "请输入您的意见");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		params.put("contact", contactEdit.getText().toString().trim());
		RequestBuilder.create(this).setUrl(FateApiClient.getInstance().feedbackUrl)
				.setRequestType(1).setPostParams(params).setShowDialog(true)
				.setTitle("正在提交，请稍候...").setCallback(this).execute();
	}

	@Override
	public void onSuccess(RequestResult result) {
		try {
			ApiResponse response = new ResponseParser().parseResponse(((SuccessResult) result).getResponse());
			if ("success".equals(response.getStatus())) {
				ToastUtil.showToast(this, "提交成功，感谢您的反馈");
				finish();
			} else {
				ToastUtil.showToast(this, response.getMessage());
			}
		} catch (Exception e) {
			ToastUtil.showToast(this, "提交失败，请重试");
		}
	}

	@Override
	public void onFailure(RequestResult result, Exception e) {
		ToastUtil.showToast(this, "提交失败，请重试");
	}
}
