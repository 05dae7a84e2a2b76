/*
 * Collects a nickname, an age and a gender, then creates the account with one request. Pressing
 * next runs checkInfo, and startRegister then posts age, gender and nickname to the
 * quick-registration URL. Device and session identifiers go along as query parameters. A response
 * is parsed into an account map, which is saved into AppCtx and UserManager before the screen
 * moves on to UserRegInfoCompleteAct. A null map, a parse error or a network failure only shows a
 * toast. Back returns to NavUserAct or UserLoginExtAct, chosen by the "request_type" extra.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.dialog.CityPicker;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UserRegInfoAct extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, RequestListener {

	private EditText edtNickName;
	private RelativeLayout rlyBirthday;
	TextView tvBirthday;
	private RadioGroup rgSex;
	private Button btnShareNext;

	private RequestBuilder builder;

	private String nickName;
	/**
	 * age and birthday are package-private and are never assigned in this class; checkInfo blocks
	 * registration until age is non-zero and birthday is non-null.
	 */
	int age;
	String birthday;

	/**
	 * 1 means male (the default radio state), 2 means female; onCheckedChanged updates it, and
	 * other ids leave it unchanged.
	 */
	private int sex = 1;// 默认设置为男性
	/**
	 * Set from the "request_type" extra, defaulting to 0; only onBackPressed reads it.
	 */
	private int requestType = 0;// 表示从哪儿来的

	private void initTitle() {
		this.initWindowViews();
		this.setTitle("用户注册");
		this.setTitleTextSize(20);
		this.setLeftButtonBackground(R.drawable.icon_white_back);
		this.setLeftClickListener(new UserRegBackListener(this));
	}

	private void parseRegisterResult(int requestCode, String postResult) {
		ResponseParser parser = new ResponseParser();
		try {
			// A null map from the parser is handled as a failed registration in
			// handleRegisterResult.
			Map map = parser.parseAccount(postResult);
			this.handleRegisterResult(map);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(this, "注册失败，请检查网络后再重试");
		}
	}

	private void handleRegisterResult(Map map) {
		if (map != null) {
			UserManager.getInstance().updateAge(1);
			// Each key must be present; a missing one throws NullPointerException from toString,
			// which the catch in parseRegisterResult turns into the failure toast.
			String uid = map.get("uid").toString();
			String username = map.get("username").toString();
			String password = map.get("password").toString();
			String live_city_sp = map.get("scity").toString();
			String live_province_sp = map.get("province").toString();

			// Gender is also stored as a display string: sex 1 gives "男", any other value gives
			// "女".
			if (sex == 1) {
				AppCtx.putString("user_sex", "男");
			} else {
				AppCtx.putString("user_sex", "女");
			}
			AppCtx.putString(AppCtx.KEY_UID, uid);
			AppCtx.putString(AppCtx.KEY_USERNAME, username);
			// The avatar upload screen in this document later hashes the stored uid and password
			// for its "code" parameter.
			AppCtx.putString(AppCtx.KEY_PASSWORD, password);

			// Outside debug builds, the flag under the key uid + "|UnlockShareFlag" is preset to
			// "true"; for uid "42" the key is "42|UnlockShareFlag".
			if (!AppCtx.isDebug) {
				AppCtx.putString(uid + "|UnlockShareFlag", "true");
			}
			// 利用uid作为lastLocationTag
			AppCtx.lastLocationTag = uid + AppCtx.locationTagSuffix;
			FateApiClient.getInstance().recordAction(this, 2);
			// The same timestamp is passed for both time arguments of submitFullUpdate.
			long currentTime = System.currentTimeMillis();
			UserManager.getInstance().submitFullUpdate(username, password,
					currentTime, currentTime, uid, nickName, sex,
					live_province_sp, live_city_sp);
			UserManager.getInstance().updateAge(1);
			Intent intent = new Intent(this, UserRegInfoCompleteAct.class);
			// The next screen receives requestType 2 and the chosen gender.
			intent.putExtra("requestType", 2);
			intent.putExtra("gender", sex);
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			// This screen is finished after the next one starts, so Back there does not return to
			// the filled form.
			this.finish();
		} else {
			ToastUtil.showToast(this, "注册失败，请检查网络后再重试");
		}
	}

	private void init() {
		this.requestType = this.getIntent().getIntExtra("request_type", 0);
	}

	private void initComp() {
		edtNickName = (EditText) findViewById(R.id.edtNickName);
		rlyBirthday = (RelativeLayout) findViewById(R.id.rlyBirthday);
		tvBirthday = (TextView) findViewById(R.id.tvBirthday);
		rgSex = (RadioGroup) findViewById(R.id.rgSex);
		btnShareNext = (Button) findViewById(R.id.btnShareNext);
	}

	private void initEvent() {
		rlyBirthday.setOnClickListener(this);
		btnShareNext.setOnClickListener(this);
		rgSex.setOnCheckedChangeListener(this);
	}

	/**
	 * 判断用户输入信息的合法性
	 */
	private boolean checkInfo() {
		boolean flag = false;
		// nickName is stored as a side effect, and startRegister and handleRegisterResult rely on
		// it. The nickname is checked before age, so only the first failing check shows its toast.
		nickName = edtNickName.getText().toString();
		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.showToast(this, "请输入您的昵称");
		} else if (age == 0 || birthday == null) {
			ToastUtil.showToast(this, "请选择您的年龄");
		} else {
			flag = true;
		}
		return flag;
	}

	private void startRegister() {
		// The builder and its query parameters are captured on the first call only; null device
		// identifiers are sent as empty strings, and simOperator goes through string
		// concatenation.
		if (builder == null) {
			Map<String, String> queryParams = new HashMap<String, String>();
			queryParams.put("s_uid", AppCtx.sUid);
			queryParams.put("s_sid", AppCtx.sSid);
			queryParams.put("ie", AppCtx.imei == null ? "" : AppCtx.imei);
			queryParams.put("is", AppCtx.imsi == null ? "" : AppCtx.imsi);
			queryParams.put("mc", AppCtx.mac == null ? "" : AppCtx.mac);
			queryParams.put("simoperator", AppCtx.simOperator + "");
			builder = RequestBuilder.create(this)
					.setUrl(FateApiClient.getInstance().quickReg2Url)
					.setQueryParams(queryParams).setRequestType(1)
					.setSilent(true).setShowDialog(true)
					.setTitle("正在自动注册,请稍候...").setCallback(this);

		}
		// Validation runs again here, and the post parameters are replaced on every attempt while
		// the builder is reused.
		if (checkInfo()) {
			Map<String, Object> postParams = new HashMap<String, Object>();
			postParams.put("age", age);
			postParams.put("gender", sex);
			postParams.put("nickname", nickName);
			builder.setPostParams(postParams).execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlyBirthday:
			// The current birthday is passed as the picker's initial value, and the chosen value
			// comes back through UserRegInfoValueCallback.
			CityPicker.showPicker(this, new UserRegInfoValueCallback(this),
					birthday, false);
			break;
		case R.id.btnShareNext:
			if (checkInfo()) {
				startRegister();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbtMale:
			sex = 1;
			break;
		case R.id.rbtFemale:
			sex = 2;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_info_layout);
		initTitle();
		init();
		initComp();
		initEvent();
	}

	@Override
	public void onBackPressed() {
		// 0 goes to NavUserAct; any other value, such as 1, goes to UserLoginExtAct.
		if (this.requestType == 0) {
			Intent intent = new Intent(this, NavUserAct.class);
			this.startActivity(intent);
		} else {
			Intent intent = new Intent(this, UserLoginExtAct.class);
			this.startActivity(intent);
		}
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onSuccess(RequestResult result) {
		if (result instanceof SuccessResult) {
			SuccessResult success = (SuccessResult) result;
			parseRegisterResult(success.getRequestCode(), success.getResponse());
		}
	}

	@Override
	public void onFailure(RequestResult result, Exception e) {
		// Only a toast is shown; the builder is kept, so pressing next again retries with it.
		ToastUtil.showToast(this, "注册失败，请检查网络后再重试");
	}
}
