/*
 * Offers a choice between registering and logging in: each button opens its screen, plays a top
 * slide transition and closes this activity, and a stored "auth" value is cleared when the
 * activity is destroyed.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;

public class NavUserAct extends Activity implements OnClickListener {

	private Button registerButton;
	private Button loginButton;


	private void initViews(){
		this.registerButton = (Button)this.findViewById(R.id.registerButton);
		this.loginButton = (Button)this.findViewById(R.id.loginButton);
	}

	private void bindListeners(){
		this.registerButton.setOnClickListener(this);
		this.loginButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.registerButton:
				Intent regIntent = new Intent(this, UserRegInfoAct.class);
				regIntent.putExtra("request", 0);
				startActivity(regIntent);
				break;
			case R.id.loginButton:
				startActivity(new Intent(this, UserLoginExtAct.class));
				break;
			default:
				break;
		}
		// The transition and finish run after every click, including an unmatched id, so this
		// screen does not stay behind the one it opened.
		overridePendingTransition(R.anim.top_in, R.anim.top_out);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_nav_ui);
		this.initViews();
		this.bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Cleared whenever the activity is destroyed, whether it closed through a button or was
		// left some other way.
		AppCtx.putString("auth", null);
		super.onDestroy();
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
