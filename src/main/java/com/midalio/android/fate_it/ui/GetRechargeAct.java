/*
 * Screen where the user confirms a mobile number by SMS code and then sees a list of phone-credit
 * rewards loaded from the server. onCreate reads the stored verified flag before building the
 * views, because initViews and initList both branch on it; an already verified user gets the list
 * at once. Otherwise sendVerifyCode issues request code 1, and its success reveals the code input
 * and starts a countdown thread; submitVerifyCode then issues request code 2. Both requests share
 * codeTask, so only one can be in flight. onSuccess and onFailure dispatch on the task class and
 * these codes, and re-enable sendButton after most failures.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.TelFareAdapter;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.ActionListener;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ContactDialog;
import com.midalio.android.fate_it.network.ParsedResultRequest;
import com.midalio.android.fate_it.network.ResponseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领取充值
 */
public class GetRechargeAct extends BaseActivity implements ActionListener, TaskListener {
	/**
	 * Assigned to this in onCreate before super.onCreate, so the adapter and the tasks created
	 * later always receive a non-null context.
	 */
	private Context context;

	private EditText phoneInput; // 手机号输入控件。
	private EditText codeInput; // 验证码输入控件。
	private EditText remarkInput;
	Button sendButton; // 发送验证码按钮。
	private Button verifyButton; // 提交验证码按钮。

	/**
	 * Filled from the send-code request's data only when that request returns result 1.
	 * submitVerifyCode uses it rather than the current input, so editing the phone field
	 * afterwards does not change the number submitted.
	 */
	private String phoneNumber; // 接收验证码的手机号码。

	private ListView listView; // 列表控件。
	/**
	 * The adapter is built over this same list object, so onSuccess refreshes the screen by
	 * clearing and refilling it and then notifying the adapter.
	 */
	private List items; // 列表项。
	private TelFareAdapter adapter; // 列表适配器。
	private ResponseTask loadTask; // 加载列表请求。

	private LoadingDialog loadingDialog; // 加载等待框。
	private LinearLayout verifyLayout; // 输入验证码布局。
	private View emptyView; // 没有数据视图。

	/**
	 * Read from the profile in onCreate and set true after a successful code check; while true,
	 * the send button opens a ContactDialog instead of requesting a code.
	 */
	private boolean isVerified = false; // 是否已验证手机号码。

	/**
	 * Shared by the send and submit requests: a new request of either kind is created only when
	 * the previous one is not RUNNING, so taps during a request do nothing.
	 */
	private ParsedResultRequest codeTask = null; // 验证码请求。
	private LoadingDialog submitDialog = null; // 提交数据等待框。

	/**
	 * Started at most once at a time (only when null or TERMINATED) and flagged cancelled in
	 * onDestroy.
	 */
	private CountdownThread timerThread = null; // 计时器线程。

	/**
	 * 显示温馨提示框。
	 */
	private void showTipDialog(String content, String firClick, String secCli) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View layout = LayoutInflater.from(this).inflate(R.layout.element_exit_app, null);
		TextView textView = (TextView) layout.findViewById(R.id.textContent);
		textView.setText(content);

		TextView firstClick = (TextView) layout.findViewById(R.id.firstClick);
		TextView secondClick = (TextView) layout.findViewById(R.id.secondClick);
		secondClick.setText(secCli);

		// An empty first label hides that button, leaving only the second button, which is given a
		// DismissClickListener.
		if (!TextUtils.isEmpty(firClick)) {
			firstClick.setText(firClick);
		} else {
			firstClick.setVisibility(View.GONE);
		}

		secondClick.setOnClickListener(new DismissClickListener(this, dialog));
		firstClick.setOnClickListener(new UpgradeDialogClickListener(this, dialog, firstClick));

		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * 创建加载等待框。
	 */
	private void createLoadingDialog() {
		loadingDialog = new LoadingDialog(this, "获取领取列表中....", null);
	}

	/**
	 * 显示加载等待框。
	 */
	private void showLoading() {
		loadingDialog.show();
	}

	/**
	 * 取消加载等待框。
	 */
	private void hideLoading() {
		// Checked because hideLoading also runs from the task callbacks.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public Handler handler = null;

	/**
	 * 初始化列表控件。
	 */
	private void initList() {
		// The handler is created here with this activity, before any countdown thread can start.
		handler = new ResendCountdownHandler(this);

		items = new ArrayList();
		adapter = new TelFareAdapter(context, items);
		listView.setAdapter(adapter);

		// Unverified users get no list here; it is loaded later through handleAction or
		// requestCustomTitle.
		if (isVerified) {
			loadRechargeList();
		}
	}

	/**
	 * 加载充值列表数据。
	 */
	private void loadRechargeList() {
		loadTask = new ResponseTask(context, buildListUrl(), 0);
		loadTask.setListener(this);
		loadTask.execute();
		// Safe to call because onCreate runs initViews, which creates loadingDialog, before
		// initList.
		showLoading();
	}

	/**
	 * 初始化各控件。
	 */
	private void initViews() {
		emptyView = findViewById(R.id.message_tip);
		// Starts with the empty-data view shown and the list hidden; onSuccess swaps them once
		// records arrive.
		emptyView.setVisibility(View.VISIBLE);

		verifyLayout = (LinearLayout) findViewById(R.id.verifyLayout);
		verifyLayout.setVisibility(View.GONE);
		phoneInput = (EditText) findViewById(R.id.phoneInput);
		codeInput = (EditText) findViewById(R.id.verifyCodeInput);
		remarkInput = (EditText) findViewById(R.id.remarkInput);

		findViewById(R.id.button_czjl).setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.sendCodeBtn);
		sendButton.setOnClickListener(this);
		verifyButton = (Button) findViewById(R.id.submitBtn);
		verifyButton.setOnClickListener(this);
		// Stays disabled until a send-code request returns result 1, which guarantees phoneNumber
		// is set before any submit.
		verifyButton.setEnabled(false);

		// An already verified number is shown locked and cannot be changed.
		if (isVerified) {
			phoneInput.setEnabled(false);
			phoneInput.setText(UserManager.getInstance().getProfile().getMobile());
		}

		listView = (ListView) findViewById(R.id.telFareView);
		listView.setVisibility(View.GONE);

		if(!TextUtils.isEmpty(AppCtx.onSaveQq)){
			((TextView)findViewById(R.id.ShowQQ)).setText("客服QQ："+AppCtx.onSaveQq);
		}

		remarkInput.setFocusable(true);
		remarkInput.requestFocus();

		// 初始化加载等待框。
		createLoadingDialog();
	}

	/**
	 * 初始化标题栏。
	 */
	private void initTitleBar() {
		initWindowViews();
		setTitle("话费领取");
		setTitleTextSize(20);

		setLeftButtonBackground(R.drawable.bg_back_btn);
		setLeftClickListener(new FinishClickListener(this));
	}

	/**
	 * 构造获取列表的URL。
	 * 
	 * @return String 获取列表的URL。
	 */
	private String buildListUrl() {
		// The signature covers ts and id, and the same values are repeated in the query, giving
		// activityUrl?ts=<ts>&hash=<hash>&id=1.
		Map<String, String> postParams = new HashMap<String, String>();
		String ts = TimeUtil.currentTimestampString();
		postParams.put("ts", ts);
		String id = "1";
		postParams.put("id", id);

		String hash = RequestSigner.buildSignature(postParams, null);
		String url = FateApiClient.getInstance().activityUrl + "?ts=" + ts + "&hash=" + hash + "&id="+id;
		return url;
	}

	/**
	 * 发送验证码。
	 */
	private void sendVerifyCode() {
		String phone = phoneInput.getText().toString();
		// Checks run in order: empty input, then format via AppUtils.isValidPhone; only a valid
		// number reaches the request.
		if ("".equals(phone)) {
			ToastUtil.showToast(this, "手机号码不能为空。");
		} else if (!AppUtils.isValidPhone(phone)) {
			ToastUtil.showToast(this, "您输入的手机号码不正确。");
		} else {
			if (codeTask == null || codeTask.getStatus() != AsyncTask.Status.RUNNING) {
				// 构造请求URL。
				String ts = TimeUtil.currentTimestampString();
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("ts", ts);
				postParams.put("cellPhone", phone);
				postParams.put("type","1");

				String hash = RequestSigner.buildSignature(postParams, null);
				String url = FateApiClient.getInstance().sendSmsUrl + "?ts=" + ts + "&hash=" + hash
						+ "&type=1&cellPhone=" + phone;

				// Request code 1 marks this as a send-code request in onSuccess; setData keeps the
				// phone number used here so it can be read back on success.
				codeTask = new ParsedResultRequest(this, url, 1);
				codeTask.setData(phone);
				codeTask.setListener(this);
				codeTask.execute();

				// 按钮置为不可用。
				sendButton.setEnabled(false);
				// 显示等待框。
				submitDialog = new LoadingDialog(this, "正在提交数据，请稍等...", null);
				submitDialog.show();
			}
		}
	}

	/**
	 * 提交验证码。
	 */
	private void submitVerifyCode() {
		String code = codeInput.getText().toString();
		if ("".equals(code)) {
			ToastUtil.showToast(this, "验证码不能为空。");
		} else {
			if (codeTask == null || codeTask.getStatus() != ParsedResultRequest.Status.RUNNING) {
				// 构造请求URL。
				String ts = TimeUtil.currentTimestampString();
				Map<String, String> postParams = new HashMap<String, String>();
				postParams.put("ts", ts);
				postParams.put("cellPhone", phoneNumber);
				postParams.put("verifyCode", code);

				String hash = RequestSigner.buildSignature(postParams, null);
				String url = FateApiClient.getInstance().bindPhoneUrl + "?ts=" + ts + "&hash=" + hash
						+ "&cellPhone=" + phoneNumber + "&verifyCode=" + code;
				// Request code 2 routes the reply to the code-check branch of onSuccess.
				codeTask = new ParsedResultRequest(this, url, 2);
				codeTask.setListener(this);
				codeTask.execute();

				// 显示等待框。
				submitDialog = new LoadingDialog(this, "正在提交数据，请稍等...", null);
				submitDialog.show();
			}
		}
	}

	@Override
	public void requestCustomTitle() {
		loadRechargeList();
		sendButton.setEnabled(true);
	}

	@Override
	public void handleAction(int type, String message) {
		sendButton.setEnabled(true);
		switch (type) {
		case 1:
		case 2:
			loadRechargeList();
			showTipDialog(message, "", "确定");
			break;

		case 7:
			showTipDialog(message, "立即升级", "暂不");
			break;
		default:
			showTipDialog(message, "", "确定");
			break;
		}
	}

	@Override
	public void onSuccess(BaseTask task) {
		if (task instanceof ParsedResultRequest) {
			// 移除等待框。
			if (submitDialog != null && submitDialog.isShowing()) {
				submitDialog.dismiss();
			}

			ParsedResultRequest request = (ParsedResultRequest) task;

			// 获取验证码结果集。
			if (request.notifySuccess() == 1) {
				// Result 1 sent the code, 2 means the account is already bound, 3 means the number
				// was already verified, and 0 means the server was busy; only 3 and 0 re-enable
				// the send button here.
				switch (request.getParsedResult()) {
				case 1:
					verifyLayout.setVisibility(View.VISIBLE);
					verifyButton.setEnabled(true);
					phoneNumber = request.getData();

					// 启动计时器。
					if (timerThread == null || timerThread.getState() == Thread.State.TERMINATED) {
						timerThread = new CountdownThread(this);
						timerThread.start();
					}
					break;
				case 2:
					ToastUtil.showLongToast(this, "您的帐号已与手机号绑定，不能重复绑定。");
					break;
				case 3:
					ToastUtil.showLongToast(this, "该手机已经被验证过了，请输入其他的手机号。");
					sendButton.setEnabled(true);
					break;
				case 0:
					ToastUtil.showLongToast(this, "系统忙，请稍候再试。");
					sendButton.setEnabled(true);
					break;
				default:
					break;
				}
			}

			// 提交验证码结果集。
			if (request.notifySuccess() == 2) {
				switch (request.getParsedResult()) {
				case 1:
					ToastUtil.showLongToast(this, "验证成功。");
					// Marks the number verified both on this screen and in the shared profile, so
					// a later onCreate locks the phone field and loads the list immediately.
					isVerified = true;
					UserManager.getInstance().getProfile().setPhoneVerified(true);
					UserManager.getInstance().getProfile().setMobile(phoneNumber);
					verifyLayout.setVisibility(View.GONE);
					phoneInput.setEnabled(false);

					ContactDialog dialog = new ContactDialog(this);
					dialog.setActionListener(this);
					dialog.show();
					break;
				case 0:
					ToastUtil.showLongToast(this, "验证码错误。");
					sendButton.setEnabled(true);
					break;
				default:
					break;
				}
			}
		} else if (task instanceof ResponseTask) {
			hideLoading();
			ResponseTask responseTask = (ResponseTask) task;
			String json = responseTask.notifySuccess();

			// Responses of five characters or fewer are skipped, leaving the current list and
			// views unchanged.
			if (json.length() > 5) {
				ResponseParser parser = new ResponseParser();
				try {
					List elements = parser.parseRechargeRecords(json);
					items.clear();
					items.addAll(elements);
					adapter.notifyDataSetChanged();
					
					// The list view is shown only for a non-empty result; otherwise the empty view
					// comes back.
					if (items.size() > 0) {
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception exception) {
		// Any failed code request dismisses the submit dialog and re-enables the send button so
		// the user can try again.
		if (task instanceof ParsedResultRequest) {
			if (submitDialog != null && submitDialog.isShowing()) {
				submitDialog.dismiss();
			}
			ToastUtil.showLongToast(this, "操作失败，请重试。");
			sendButton.setEnabled(true);
		} else if (task instanceof ResponseTask) {
			hideLoading();
			ToastUtil.showToast(context, "获取充值列表失败，请稍后重试。");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sendCodeBtn:

			// A verified user gets a ContactDialog, with this activity as its action listener,
			// instead of a new code.
			if(isVerified){
				sendButton.setEnabled(false);
				ContactDialog dialog = new ContactDialog(this);
				dialog.setActionListener(this);
				dialog.show();
			} else {
				sendVerifyCode();
			}

			break;
		case R.id.submitBtn:
			submitVerifyCode();
			break;
		case R.id.button_czjl:
		{
			// Opened with request code 1007.
			startActivityForResult(new Intent(this, MonthlyLetterExAct.class), 1007);
		}
		break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_get_recharge);
		// Must precede initViews and initList, which both read isVerified.
		isVerified = UserManager.getInstance().getProfile().isPhoneVerified();
		initTitleBar();
		initViews();
		initList();
	}

	@Override
	protected void onDestroy() {
		if (timerThread != null) {
			// Sets the thread's cancel flag rather than interrupting the thread.
			timerThread.setCancelled(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses Umeng analytics tracking for this screen; onResume resumes it.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
