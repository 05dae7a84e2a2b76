/*
 * Shows a welcome screen whose only action, a skip label, opens the user navigation activity;
 * pause and resume are reported to the analytics agent so it can track the session.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;

public class Welcome_New_Act extends Activity implements View.OnClickListener {
	private TextView				skipButton;

	private void bindSkipButton(){
		skipButton = (TextView) findViewById(R.id.welcome_new_skip);
		skipButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.welcome_new_skip:
			gotoNavPage();
			break;
		}
		
	}
	
	private void gotoNavPage(){
		Intent intent = new Intent(this, UserNavAct.class);
		this.startActivity(intent);
		// Finishing right after starting the next activity removes this screen from the back
		// stack, so pressing back from navigation does not return here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome_new);
		
		bindSkipButton();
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
