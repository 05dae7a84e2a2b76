/*
 * Shows the task screen: the user's coin count, a list of four fixed tasks and a button that opens
 * the coin screen. onCreate sets up the title bar, fills taskItems and registers balanceListener
 * with the BalanceManager singleton, then binds the views. onDestroy unregisters the listener. The
 * coin count is read from the user profile on creation and again after any child activity returns.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.ShareListAdapter;
import com.midalio.android.fate_it.balance.BalanceChangeListener;
import com.midalio.android.fate_it.balance.BalanceManager;
import com.midalio.android.fate_it.bean.ShareItem;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class Do_Task_Act extends BaseActivity {

	TextView pointsView;
	private Button taskButton;
	private ListView taskList;
	private ShareListAdapter taskAdapter;
	/**
	 * The three arrays are read in parallel by index up to taskIcons.length, so they must stay the
	 * same length.
	 */
	private int[] taskIcons = { R.drawable.boy_icon, R.drawable.friends_icon,
			R.drawable.weibo_icon, R.drawable.qq_icon };
	private String[] taskTitles = { "下载应用得Y币", "分享到微信朋友圈", "分享到新浪微博",
			"分享到QQ空间" };
	private String[] taskDescs = { "每个应用限一次", "每周一次", "每周一次", "每周一次" };

	private List taskItems = new ArrayList();

	private BalanceChangeListener balanceListener = new TaskProgressListener(
			this);
	Handler handler = new TaskCountHandler(this);

	private void requestCustomTitle() {
		// Runs once from onCreate; each further call would append four more items and call
		// addListener again. Only the first item gets an empty status text.
		ShareItem boy = null;
		for (int i = 0; i < taskIcons.length; i++) {
			boy = new ShareItem();
			boy.setIconRes(taskIcons[i]);
			boy.setTitle(taskTitles[i]);
			boy.setSubtitle(taskDescs[i]);
			if (i != 0) {
				boy.setStatusText("领取<font color='#f97797'>5</font>Y币");
			} else {
				boy.setStatusText("");
			}
			taskItems.add(boy);
		}
		// 当前积分
		BalanceManager.getInstance().addListener(balanceListener);
	}

	private void initTitleBar() {
		initWindowViews();
		setTitle("做任务赚Y币");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.back_bt);
		setLeftClickListener(new TaskFinishClickListener(this));
	}

	private void initViews() {
		pointsView = (TextView) findViewById(R.id.points);
		taskButton = (Button) findViewById(R.id.do_task);
		taskList = (ListView) findViewById(R.id.task_list);
		taskButton.setOnClickListener(this);
		pointsView.setText(String.valueOf(UserManager.getInstance()
				.getProfile().getCoins()));
		taskAdapter = new ShareListAdapter(this, taskItems);
		taskList.setAdapter(taskAdapter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super, so the singleton stops calling a listener built with this
		// destroyed activity.
		BalanceManager.getInstance().removeListener(balanceListener);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.do_task_act);
		initTitleBar();
		requestCustomTitle();
		initViews();
		FateApiClient.getInstance().recordAction(this, 33);// 统计记录
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the coin count after every returning child, whatever the request or result
		// code.
		pointsView.setText(String.valueOf(UserManager.getInstance()
				.getProfile().getCoins()));
	}

	@Override
	public void onClick(View v) {
		// The network check runs before the id switch, so while offline every click handled here
		// only shows the toast.
		if (!NetworkHelper.isNetworkConnected(this)) {
			ToastUtil.showToast(this,
					getResources()
							.getString(R.string.not_internet_connect_tips));
			return;
		}
		switch (v.getId()) {
		case R.id.do_task:
			ActivityNavigator.openMyYBi(this);
			break;
		}
	}
}
