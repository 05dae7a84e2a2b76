package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.dialog.CityPicker;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善资料: height, income, marriage, education and job, picked one by one and sent together.
 * requestType 2 comes from registration and goes on to the avatar upload; 3 comes from a login
 * with an incomplete profile and goes on to the main screen.
 */
public class UserRegInfoCompleteAct extends BaseActivity implements RequestListener {
	Map<String, Object> params = new HashMap<String, Object>();
	String heightLabel, incomeLabel, marryLabel, eduLabel, jobLabel;
	TextView heightView, incomeView, marryView, eduView, jobView;
	private int requestType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_reg_info_complete);
		initWindowViews();
		setTitle("完善资料");
		setTitleTextSize(20);
		setLeftButtonVisible(true);
		requestType = getIntent().getIntExtra("requestType", 2);
		heightView = (TextView) findViewById(R.id.reg_height);
		incomeView = (TextView) findViewById(R.id.reg_income);
		marryView = (TextView) findViewById(R.id.reg_marry);
		eduView = (TextView) findViewById(R.id.reg_edu);
		jobView = (TextView) findViewById(R.id.reg_job);
		heightView.setOnClickListener(this);
		incomeView.setOnClickListener(this);
		marryView.setOnClickListener(this);
		eduView.setOnClickListener(this);
		jobView.setOnClickListener(this);
		findViewById(R.id.reg_complete_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reg_height:
			CityPicker.showHeightPicker(this, new UserRegHeightCallback(this), heightLabel, false);
			break;
		case R.id.reg_income:
			CityPicker.showIncomePicker(this, new UserRegIncomeCallback(this), incomeLabel, false);
			break;
		case R.id.reg_marry:
			CityPicker.showMarriagePicker(this, new UserRegMarryCallback(this), marryLabel, false);
			break;
		case R.id.reg_edu:
			CityPicker.showEducationPicker(this, new UserRegEduCallback(this), eduLabel, false);
			break;
		case R.id.reg_job:
			CityPicker.showJobPicker(this, new UserRegJobCallback(this), jobLabel, false);
			break;
		case R.id.reg_complete_submit:
			if (params.size() < 5) {
				ToastUtil.showToast(this, "请完善您的资料");
			} else {
				RequestBuilder.create(this).setUrl(FateApiClient.getInstance().modifyUserDataUrl)
						.setRequestType(1).setPostParams(params).setShowDialog(true)
						.setTitle("正在提交数据，请稍候...").setCallback(this).execute();
			}
			break;
		}
	}

	@Override
	public void onSuccess(RequestResult result) {
		try {
			ApiResponse response = new ResponseParser().parseResponse(((SuccessResult) result).getResponse());
			if (!"success".equals(response.getStatus())) {
				ToastUtil.showToast(this, response.getMessage());
				return;
			}
		} catch (Exception e) {
			ToastUtil.showToast(this, "提交失败，请重试");
			return;
		}
		UserManager.getInstance().getProfile().setProfileState(0);
		if (requestType == 3) {
			ActivityNavigator.openAAMain(this);
		} else {
			Intent intent = new Intent(this, UserRegHeadUploadAct.class);
			intent.putExtra("type", 1);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onFailure(RequestResult result, Exception e) {
		ToastUtil.showToast(this, "提交失败，请检查网络后再重试");
	}
}
