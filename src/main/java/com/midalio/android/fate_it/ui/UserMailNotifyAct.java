/*
 * Shows a pop-up for an incoming mail, passed as a Parcelable under "mail_info". It displays the
 * sender's avatar and nickname, then either the unread count or the message text. When mail info
 * is present, it closes itself after ten seconds. It also closes on touches outside its window,
 * with slide-in and slide-out animations. The consult and reject buttons are bound even when no
 * mail info arrived.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.AppUtils;

//消息通知显示窗口
public class UserMailNotifyAct extends Activity {
	public Mail_Info mailInfo;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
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
		// The image loader and its options are created only when mail info exists, because
		// initView uses them only then.
		if (mailInfo != null) {
			imageLoader = ImageLoader.getInstance();
			// Uses a stub image while loading, for an empty URI and on failure, and caches in
			// memory and on disk. RGB_565 uses two bytes per pixel.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}

	// 初始化界面
	private void initView() {
		if (mailInfo != null) {
			ImageView ivImg = (ImageView) findViewById(R.id.notify_headPortrait);
			imageLoader.displayImage(mailInfo.getAvatar(), ivImg, displayOptions);
			TextView tvName = (TextView) findViewById(R.id.notify_userName);
			tvName.setText(mailInfo.getNickname());
			TextView tvContent = (TextView) findViewById(R.id.notify_content);
			// When AppCtx.isAllowed passes for this sender and count, the unread count is shown in
			// red. Otherwise the raw mail content is shown.
			if (AppCtx.isAllowed(mailInfo.getOtherId(), mailInfo.getUnreadCount())) {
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
		// The Handler is created on the UI thread, so the close task runs on it 10,000 ms later.
		new Handler().postDelayed(
				new UserMailFinishTask(this), 
				10000L);
	}

	@Override
	public void finish() {
		// Every close, including the timed one and outside touches, plays this exit animation.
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
		// Down, move and up events outside the window each close it and are consumed.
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
