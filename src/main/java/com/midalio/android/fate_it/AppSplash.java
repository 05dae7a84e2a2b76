package com.midalio.android.fate_it;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.midalio.android.fate_it.ui.AAMainAct;
import com.midalio.android.fate_it.ui.NavUserAct;
import com.midalio.android.fate_it.ui.WelcomeAct;

/**
 * 启动页：初始化用户管理，已登录进入主界面，首次启动显示引导页，否则进入登录注册选择
 */
public class AppSplash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SplashStarter(this).run();
		Intent intent;
		if (UserManager.getInstance().isAuthorized()) {
			intent = new Intent(this, AAMainAct.class);
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
		} else if (AppCtx.getBooleanSetting("isFirstStart")) {
			AppCtx.putBoolean("isFirstStart", false);
			intent = new Intent(this, WelcomeAct.class);
		} else {
			intent = new Intent(this, NavUserAct.class);
		}
		startActivity(intent);
		finish();
	}
}
