/*
 * Entry screen that offers registering or logging in. Each button opens its own page, and the
 * register page receives request 0. After a click the screen plays a slide transition and finishes
 * itself. On destroy it writes a null "auth" value through AppCtx.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;

/**
 * 注册/登陆导航界面
 */
public class UserNavAct extends Activity implements View.OnClickListener {

    /**
     * 声明控件对象
     */
    private Button registerButton, loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        findViews();
        bindListeners();
    }

    /**
     * 查找视图
     */
    private void findViews() {
        registerButton = (Button) findViewById(R.id.user_register_button);
        loginButton = (Button) findViewById(R.id.member_login);
    }

    /**
     * 绑定监听器 将事件处理的监听附加到控件上
     */
    private void bindListeners() {
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        // 点击免费注册转向注册页面
        case R.id.user_register_button:
            intent = new Intent(this, UserRegInfoAct.class);
            intent.putExtra("request", 0);
            break;
        // 点击会员登陆转向登陆页面
        case R.id.member_login:
            intent = new Intent(this, UserLoginExtAct.class);
            break;
        }
        // intent stays null for any other view ID, so nothing is started, but the transition and
        // finish below still run.
        if (intent != null) {
            startActivity(intent);
        }
        // 页面切换动画
        overridePendingTransition(R.anim.activity_right_in,
                R.anim.activity_left_out);
        // 结束当前页面
        finish();
    }

    @Override
    protected void onDestroy() {
        // Written before super.onDestroy, so the auth entry is set to null each time this screen
        // is destroyed, whether it was left through a button or through back.
        AppCtx.putString("auth", null);
        super.onDestroy();
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }
}
