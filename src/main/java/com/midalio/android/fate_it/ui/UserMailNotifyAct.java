package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.AppUtils;

//消息通知显示窗口
public class UserMailNotifyAct extends Activity {
	public Mail_Info mailInfo;
	private f_2 imageLoader;
	private d_2 displayOptions;
	int notifyCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_page);
		initData();
		initView();
	}

	// 初始化数据
	private void initData() {
		// 获取传递过来的mailInfo对象
		mailInfo = (Mail_Info) getIntent().getParcelableExtra("mail_info");
		if (mailInfo != null) {
			imageLoader = f_2.a();
			displayOptions = new e_2()
					.a(R.drawable.ic_stub).b(R.drawable.ic_stub)
					.c(R.drawable.ic_stub).a(true).b(true).c(true)
					.a(Bitmap.Config.RGB_565).a();
		}
	}

	// 初始化界面
	private void initView() {
		if (mailInfo != null) {
			ImageView ivImg = (ImageView) findViewById(R.id.notify_headPortrait);
			imageLoader.a(mailInfo.getAvatarUrl(), ivImg, displayOptions);
			TextView tvName = (TextView) findViewById(R.id.notify_userName);
			tvName.setText(mailInfo.getUserName());
			TextView tvContent = (TextView) findViewById(R.id.notify_content);
			if (AppCtx.isAllowed(mailInfo.getMailType(), mailInfo.getUnreadCount())) {
				tvContent.setText(Html.fromHtml("" + "你有" + "<font Color="
						+ "#FF0000" + ">" + mailInfo.getUnreadCount() + "</font>" + "条未读消息，请查收"));
			} else {
				tvContent.setText(mailInfo.getContent());
			}
			// 自动关闭
			scheduleAutoClose();
		}
		findViewById(R.id.btn_notify_consult).setOnClickListener(
				new UserMailCountClickListener(this));
		findViewById(R.id.btn_notify_reject).setOnClickListener(
				new UserMailLaunchSplashListener(this));
	}

	public void scheduleAutoClose() {
		new Handler().postDelayed(
				new UserMailFinishTask(this), 
				10000L);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.notify_slide_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.notify_slide_in, 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (AppUtils.isTouchOutside(this, event)) {
			// 透明地区点击关闭
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_UP) {
				finish();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
