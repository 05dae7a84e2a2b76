/*
 * Shows an unlock dialog for a test tied to another user, whose id arrives as the "otherid" extra.
 * onCreate clears the text views, loads a cover from that user's mail entry and requests the test
 * info from shareTestUrl. The action button's label picks its branch. While it shows the
 * start-test label compared in onClick, a click posts the entered name with testId to
 * shareTestEndUrl. After showUnlockState relabels the button, a click opens the share dialog for
 * shareData. A child result of 204 closes this dialog and passes 204 on.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.share.ShareData;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class Dlg_Unlock_Act extends Activity implements View.OnClickListener {
	ShareData shareData;
	private ImageView coverView;
	private TextView statusView;
	private TextView hintView;
	private Button actionButton;
	private TextView nameInput;// 填名字
	TextView nameView;// 名字
	TextView infoView;
	TextView descView;
	private ImageLoader imageLoader;

	/**
	 * While testId is null or empty, the start-test click sends nothing.
	 */
	String testId;// 测试id

	private void initViews() {
		findViewById(R.id.close).setOnClickListener(this);// 关闭

		statusView = (TextView) findViewById(R.id.status);
		hintView = (TextView) findViewById(R.id.hint);
		actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setOnClickListener(this);
		coverView = (ImageView) findViewById(R.id.cover);

		nameView = (TextView) findViewById(R.id.name);
		nameView.setText("");
		infoView = (TextView) findViewById(R.id.info);
		infoView.setVisibility(View.GONE);
		infoView.setText("");
		descView = (TextView) findViewById(R.id.desc);
		descView.setText("");

		nameInput = (TextView) findViewById(R.id.name_input);// 填名字
	}

	private void loadCoverImage(String targetId) {
		Mail_Info MailInfo = MailListController.getInstance(this).findMail(
				targetId);
		// A missing mail entry, an empty avatar or the literal text "null" all fall back to the
		// default cover.
		if (MailInfo == null || TextUtils.isEmpty(MailInfo.getAvatar())
				|| "null".equals(MailInfo.getAvatar())) {
			coverView.setImageResource(R.drawable.share_cover_default);
		} else {
			imageLoader.displayImage(MailInfo.getAvatar(), coverView);
		}
	}

	/* 解锁情况 */
	final void showUnlockState() {
		// Switches the dialog to its share-to-unlock state. The new button label sends later
		// clicks down the share branch of onClick. The cover is cleared, resized to a 128 dp
		// square and reloaded from shareData's image URL, so shareData must be non-null here.
		LinearLayout layout = (LinearLayout) findViewById(R.id.middle);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		params.weight = 0.5f;
		actionButton.setText("分享并解锁");
		statusView.setVisibility(View.GONE);
		hintView.setVisibility(View.GONE);
		infoView.setVisibility(View.VISIBLE);
		nameInput.setVisibility(View.GONE);
		coverView.setImageBitmap(null);
		ViewGroup.LayoutParams lp = coverView.getLayoutParams();
		lp.height = AppUtils.dpToPx(AppCtx.getAppContext(), 128);
		lp.width = AppUtils.dpToPx(AppCtx.getAppContext(), 128);
		coverView.setLayoutParams(lp);
		imageLoader.displayImage(shareData.getImageUrl(), coverView);
	}

	/* 网络请求解锁信息 */
	private void requestUnlockInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The id sent is always 6. The reply goes to UnlockInfoListener while a loading dialog
		// shows.
		params.put("id", 6);
		RequestBuilder.create(this)
				.setUrl(FateApiClient.getInstance().shareTestUrl)
				.setQueryParams(params).setShowDialog(true)
				.setTitle("正在加载...").setCallback(new UnlockInfoListener(this))
				.execute();
	}

	/* 网络数据解锁信息 */
	private void submitTest() {
		Map<String, Object> postParams = new HashMap<String, Object>();
		postParams.put("test_id", testId);
		postParams.put("name", nameInput.getText().toString());

		// Sent with request type 1 and body parameters rather than query parameters; the reply
		// goes to UnlockInfoCallback.
		RequestBuilder.create(this)
				.setUrl(FateApiClient.getInstance().shareTestEndUrl)
				.setRequestType(1)
				.setPostParams(postParams).setShowDialog(true)
				.setTitle("正在加载...").setCallback(new UnlockInfoCallback(this))
				.execute();
	}

	/* 图片 */
	private void initData() {
		imageLoader = ImageLoader.getInstance();
		String targetId = getIntent().getStringExtra("otherid");
		loadCoverImage(targetId);// 图片
		requestUnlockInfo();// 网络请求解锁信息
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Dlg_Share_Act sets 204 as its result in onCreate. Receiving 204 here forwards it to this
		// dialog's own caller and closes this dialog.
		case 204:
			setResult(204);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			return;
		case R.id.action_button:
			if ("开始测试".equals(actionButton.getText())) {
				if (!TextUtils.isEmpty(testId)) {
					submitTest();// 点击测试
				}
			} else {
				if (shareData != null) {
					// UserManager's mode is set to 1 before the share dialog opens; a null
					// shareData shows a toast instead.
					UserManager.getInstance().mode = 1;
					ActivityNavigator.openShareDialog(this, shareData);
				} else {
					ToastUtil.showToast(this, "没有可分享数据！");
				}
				return;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_unlock_act);
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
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
