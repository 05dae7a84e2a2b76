/*
 * Shows the forgot-password screen with a custom title bar, an input field, and confirm and back
 * buttons. Only the back button has an action in onClick, and it closes the screen.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.midalio.android.fate_it.R;

/**
 * 用户登录页面中的忘记密码页面
 * 
 */
public class UserForgetPwdAct extends BaseActivity {
	private EditText inputField;
	private Button confirmButton;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_user_login_pwd_forget);
		requestCustomTitle();
		initHeader();
		initViews();
		bindListeners();
	}

	/**
	 * 请求自定义标题栏
	 */
	private void requestCustomTitle() {
		// Builds the custom title bar, and its left button uses ForgetPwdBackListener.
		initWindowViews();
		setTitle("忘记密码页面");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.back_button);
		setLeftClickListener(new ForgetPwdBackListener(this));
	}

	private void initHeader() {
		
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		inputField = (EditText) findViewById(R.id.user_login_pwd_forget_input);
		confirmButton = (Button) findViewById(R.id.user_login_pwd_forget_confimr);
		backButton = (Button) findViewById(R.id.user_login_pwd_forget_back);
	}
	
	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		// The activity itself is the click listener and dispatches on view id in onClick. Clicks
		// on any other view fall to the default case and do nothing.
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_login_pwd_forget_back:
			finish();
			break;
		default:
			break;
		}
	}

}
