/*
 * Login screen that takes a username and password, can log in on its own with stored credentials,
 * and offers a drop-down of accounts saved on the device. onCreate builds the title bar, the list
 * adapter and the views, then loads the saved accounts. If CredentialCache.restoreLogin allows it
 * and AppCtx holds a username and password, it logs in at once. startLogin posts the credentials
 * through a reused RequestBuilder. The reply goes through onSuccess, handleResponse and
 * handleLoginResult, which store the profile and credentials locally and open the next screen. The
 * fields currentUid, currentUsername and currentPassword are shared state, filled from the inputs,
 * the saved list or AppCtx.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.AccountAdapter;
import com.midalio.android.fate_it.animation.SlideToggle;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.User;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.CredentialCache;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户登录页面
 * 
 */
public class UserLoginExtAct extends BaseActivity implements AdapterView.OnItemClickListener, RequestListener {
	// 视图组件
	private RelativeLayout dropdownLayout;
	private EditText usernameInput;
	private EditText passwordInput;
	private ImageView dropdownArrow;
	private Button loginButton;
	private TextView registerLink;
	private ListView accountList;
	private SlideToggle accountPopup;
	// 数据模型
	private RequestBuilder loginTask;
	/**
	 * A raw list shared with accountAdapter that holds User objects. Every change must be followed
	 * by notifyDataSetChanged.
	 */
	private List accounts;
	private AccountAdapter accountAdapter;
	// 临时存储
	private String currentUid;
	/**
	 * Credentials for the next login attempt. They are set by validateLoginInput,
	 * restoreSavedAccount, onItemClick and removeAccount. After a successful login they are
	 * written to AppCtx.
	 */
	private String currentUsername;
	private String currentPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_user_login_ext);
		requestCustomTitle();
		initAdapter();
		initViews();
		loadAccounts();
		bindListeners();
		// restoreSavedAccount runs only when restoreLogin returns true, and it refills the inputs
		// as a side effect.
		if (CredentialCache.restoreLogin(this) && restoreSavedAccount()) {
			startLogin();
		}
	}
	
	/**
	 * 定义自定义标题栏
	 */
	private void requestCustomTitle() {
		initWindowViews();
		setTitle("用户登录");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.back_button);
		setLeftClickListener(new UserLoginBackListener(this));
	}
	
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		accounts = new ArrayList();
		// The adapter keeps this same list instance, so loadAccounts and removeAccount change
		// accounts in place rather than replace it.
		accountAdapter = new AccountAdapter(this, accounts);
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		accountList = (ListView) findViewById(R.id.login_account_select);
		dropdownLayout = (RelativeLayout) findViewById(R.id.login_input_area);
		usernameInput = (EditText) findViewById(R.id.login_account);
		passwordInput = (EditText) findViewById(R.id.login_pwd);
		dropdownArrow = (ImageView) findViewById(R.id.login_arrow_down);
		loginButton = (Button) findViewById(R.id.login_button);
		registerLink = (TextView) findViewById(R.id.login_register);
		// Ties the account list to the arrow view so onClick can show, hide or toggle the
		// drop-down.
		accountPopup = new SlideToggle(accountList, dropdownArrow);
	}
	
	/**
	 * 加载已登录过的账户
	 */
	private void loadAccounts() {
		accountList.setAdapter(accountAdapter);
		// The drop-down is filled only when a last username and password are stored in AppCtx;
		// otherwise it stays empty.
		if (restoreSavedAccount()) {
			accounts.clear();
			List<User> userList = UserManager.getInstance().getUsers();
			if (userList != null && userList.size() > 0) {
				accounts.addAll(userList);
			}
			accountAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		loginButton.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		dropdownLayout.setOnClickListener(this);
		dropdownArrow.setOnClickListener(this);
		accountList.setOnItemClickListener(this);
		registerLink.setOnClickListener(this);
	}
	
	/**
	 * 发起登录请求
	 */
	private void startLogin() {
		if (loginTask == null) {
			// The builder is made once and reused on later attempts; only the POST parameters
			// change per call. Request code 1 routes the reply to the login branch of
			// handleResponse.
			loginTask = RequestBuilder.create(this)
				.setUrl(FateApiClient.getInstance().loginUrl)
				.setRequestType(1)
				.setSilent(true)
				.setShowDialog(true)
				.setTitle("正在登录，请稍候...")
				.setRequestCode(1)
				.setCallback(this);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", currentUsername);
		params.put("password", currentPassword);
		loginTask.setPostParams(params).execute();
	}
	
	/**
	 * 填充登录框
	 */
	private void fillLoginFields() {
		// A null username or password shows as empty text with the cursor at 0. Otherwise the
		// cursor goes after the username.
		usernameInput.setText(currentUsername == null ? "" : currentUsername);
		usernameInput.setSelection(currentUsername == null? 0 : currentUsername.length());
		passwordInput.setText(currentPassword == null ? "" : currentPassword);
	}
	
	/**
	 * 恢复已经登录过的账户
	 * 
	 * @return 是否恢复成功
	 */
	private boolean restoreSavedAccount() {
		boolean restored = false;
		currentUsername = AppCtx.getString(AppCtx.KEY_USERNAME);
		currentPassword = AppCtx.getString(AppCtx.KEY_PASSWORD);
		// Both values must be present; a stored username without a password does not count as
		// restored.
		if (currentUsername != null && currentPassword != null) {
			fillLoginFields();
			restored = true;
		}
		return restored;
	}
	
	/**
	 * 验证登录信息
	 * 
	 * @return 是否有错误
	 */
	private boolean validateLoginInput() {
		// Returns true when a field is empty. The password is read only after the username passes,
		// so an empty username leaves currentPassword at its old value.
		boolean hasError = true;
		currentUsername = usernameInput.getText().toString();
		if (TextUtils.isEmpty(currentUsername)) {
			ToastUtil.showToast(this, "请输入您的用户名");
		} else {
			currentPassword = passwordInput.getText().toString();
			if (TextUtils.isEmpty(currentPassword)) {
				ToastUtil.showToast(this, "请输入您的密码");
			} else {
				hasError = false;
			}
		}
		return hasError;
	}
	
	/**
	 * 删除账号
	 */
	public void removeAccount(int index) {
		// Deletes the account from the database and from the list. If it was the account stored in
		// AppCtx, the first remaining account becomes the stored one and the inputs are refilled.
		// When no account remains, all three keys are set to null. E.g. removing the stored
		// account A from [A, B] stores B.
		User user = (User) accounts.get(index);
		UserDao.getInstance().deleteUser(user.getUsername());
		accounts.remove(index);
		if (user.getUid().equals(AppCtx.getString(AppCtx.KEY_UID))) {
			if (accounts.size() > 0) {
				User next = (User) accounts.get(0);
				currentUid = String.valueOf(next.getUid());
				currentUsername = next.getUsername();
				currentPassword = next.getPassword();
			} else {
				currentUid = null;
				currentUsername = null;
				currentPassword = null;
			}
			AppCtx.putString(AppCtx.KEY_UID, currentUid);
			AppCtx.putString(AppCtx.KEY_USERNAME, currentUsername);
			AppCtx.putString(AppCtx.KEY_PASSWORD, currentPassword);
			fillLoginFields();
		}
		accountAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSuccess(RequestResult result) {
		// Only SuccessResult results are passed on; other RequestResult types are ignored here.
		if (result instanceof SuccessResult) {
			SuccessResult succResult = (SuccessResult) result;
			handleResponse(succResult.getRequestCode(), succResult.getResponse());
		}
	}
	
	@Override
	public void onFailure(RequestResult result, Exception e) {
		ToastUtil.showToast(this, "请求数据失败，请稍候再试");
	}
	
	/**
	 * 处理请求结果
	 * 
	 * @param resType 结果类型
	 * @param response 响应内容
	 */
	private void handleResponse(int resType, String response) {
		// Only request code 1, the login set in startLogin, is handled. A parse failure or any
		// exception while handling the result shows the generic error toast.
		ResponseParser parser = new ResponseParser();
		switch (resType) {
		case 1:
			try {
				ApiResponse resp = parser.parseLoginResult(response);
				handleLoginResult(resp);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(this, "请求数据失败，请稍候再试");
			}
			break;
		}
	}

	/**
	 * 处理登录结果
	 * 
	 * @param resp API响应
	 */
	private void handleLoginResult(final ApiResponse resp) {
		// On success the profile goes to UserManager before applyUserProfile writes the
		// credentials and user info locally. A profile state of 1 opens the completion screen with
		// request type 3. Any other state opens the main screen and clears the temporary
		// credential file. In both cases this screen finishes.
		if ("success".equals(resp.getStatus())) {
			UserManager.getInstance().setProfile(resp.getData());
			currentUid = String.valueOf(resp.getData().getUid());
			applyUserProfile(resp.getData());
			
			if (resp.getData().getProfileState() == 1) {
				// 该用户没有完成所有资料填写
				ToastUtil.showLongToast(this, "请完善您的资料");
				Intent intent = new Intent(this, UserRegInfoCompleteAct.class);
				intent.putExtra("requestType", 3);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
				finish();
			} else {
				ActivityNavigator.openAAMain(this);
				overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
				CredentialCache.clearTempFile(this);
				finish();
			}
		} else {
			ToastUtil.showToast(this, resp.getMessage());
		}
	}

	/**
	 * 将用户信息保存到本地
	 * 
	 * @param info 用户信息
	 */
	private void applyUserProfile(final UserInfo info) {
		// Stores the credentials that just worked, so restoreSavedAccount can refill them next
		// time.
		AppCtx.putString(AppCtx.KEY_UID, currentUid);
		AppCtx.putString(AppCtx.KEY_USERNAME, currentUsername);
		AppCtx.putString(AppCtx.KEY_PASSWORD, currentPassword);
		// Outside debug builds the per-user key is set to true; e.g. uid 123 writes the key
		// 123|UnlockShareFlag.
		if (!AppCtx.isDebug) {
			AppCtx.putString(currentUid + "|UnlockShareFlag", "true");
		}
		AppCtx.lastLocationTag = currentUid + "behavior";
		
		// 记录行为
		FateApiClient.getInstance().recordAction(UserLoginExtAct.this, 4);
		// 保存用户凭证
		long curLogin = System.currentTimeMillis();
		// A first login on this device adds the account, with the current time as both timestamps.
		// For an account already known, its login record is updated and its short name is written
		// under the two date keys.
		if (!UserManager.getInstance().hasUser(currentUsername)) {
			UserManager.getInstance().submitUpdate(currentUsername, currentPassword, curLogin, curLogin, currentUid);
		} else {
			String curShortName = UserManager.getInstance().getShortName(currentUsername);
			AppCtx.putString("addMsgToUserDate", curShortName);
			AppCtx.putString("recommendDate", curShortName);
			UserDao.getInstance().updateLogin(currentUsername, currentPassword, curLogin, currentUid);
		}
		// 保存用户信息
		int yearPaid = (info.getYearPaid() == 0) ? -1 : info.getYearPaid();
		UserDao.getInstance().saveUserInfo(AppCtx.getString(AppCtx.KEY_USERNAME), AppCtx.getString(AppCtx.KEY_UID), 
					info.getNickname(), info.getAvatar(), info.getGender(), info.getAge(), 
					info.isVip() == true ? 1 : 2, info.isMonthly() == true ? 1 : 2, 
					info.isPhoneVerified() == true ? 1 : 2, info.isEmailBound() == true ? 1 : 2, 
					info.getLevel(), -1, -1, 
					info.getProvince(), info.getCity(), yearPaid, 
					info.getHeight(), info.getIncome(), info.getMarriage(), 
					info.getScore(), info.getCoins());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking a saved account loads its credentials into the inputs and hides the list, but
		// does not log in.
		User user = (User) accounts.get(position);
		currentUid = String.valueOf(user.getUid());
		currentUsername = user.getUsername();
		currentPassword = user.getPassword();
		fillLoginFields();
		accountPopup.hide();
	}
	
	@Override
	public void onBackPressed() {
		// Back opens NavUserAct and clears the stored auth value before this screen finishes.
		startActivity(new Intent(UserLoginExtAct.this, NavUserAct.class));
		AppCtx.putString("auth", null);
		overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the input area hides the account list; the arrow toggles it.
		case R.id.login_input_area:
			accountPopup.hide();
			break;
		case R.id.login_arrow_down:
			accountPopup.toggle();
			break;
		case R.id.login_register:
			// Opens registration with request_type 1 and finishes this screen.
			Intent intent = new Intent(UserLoginExtAct.this, UserRegInfoAct.class);
			intent.putExtra("request_type", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			finish();
			break;
		case R.id.login_button:
			if (!validateLoginInput()) {
				startLogin();
			}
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
