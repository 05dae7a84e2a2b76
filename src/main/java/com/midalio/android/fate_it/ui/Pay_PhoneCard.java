/*
 * Runs a phone-recharge-card payment screen: the user picks a card type and a face value, types
 * the card number and password, and submit posts a signed pay request for the order passed in the
 * launching Intent. onSuccess tells the two request types apart: a pay response with status "1"
 * schedules a status query 6 s later, and that query either finishes the flow or is re-posted
 * after 12 s while the server returns the "error" status with the fixed not-synced message.
 * onCreate must run initViews and then requestCustomTitle before any click, because that second
 * method fills the button arrays, payItem and orderNo that the click and submit paths read.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.ActionResult;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedStringRequestCopy;
import com.midalio.android.fate_it.network.KeyedStringListRequest;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.utils.UpdateChecker;

public class Pay_PhoneCard extends BaseActivity implements TaskListener {

	private EditText cardNumberInput, passwordInput;
	private Button submitButton;
	private LoadingDialog progressDialog;
	private TextView tipToggleView, tipView;
	// 卡类型，对应 cardTypeButtons 的下标
	private View[] cardTypeButtons = new View[3];
	private View[] amountButtons = new View[4];
	/**
	 * Wire value sent as "cardType": 0, 1 or 2, set from the tapped button's id in selectCardType.
	 */
	private int cardType = 0;
	// 卡面额
	private int cardMoney = 50;
	/**
	 * Product read from the "payList" extra; its id and price go into every pay request and its
	 * name and price fill the header.
	 */
	private LabelValueInfo payItem;
	/**
	 * True means the next tip_toggle tap shows tipView; each tap flips it.
	 */
	private boolean tipVisible = true;
	private InputMethodManager inputMethodManager;
	private TextView cardNameView, priceView;
	private FateApiClient appConfig;
	/**
	 * Order number from the "pay_number" extra, used by both the pay request and every status
	 * query.
	 */
	private String orderNo;
	/**
	 * Kept so submitPayment can see whether a pay request is still RUNNING.
	 */
	private KeyedStringListRequest payTask;
	private Button cardTypeButton0, cardTypeButton1, cardTypeButton2,
			amount10Button, amount30Button, amount50Button, amount100Button;

	// 已查询支付结果的次数
	private int queryRetryCount = 0;

	/**
	 * Ids that match none of the three cases leave cardType unchanged but still move the
	 * highlight.
	 */
	private void selectCardType(View button) {
		switch (button.getId()) {
		case R.id.phone_card_cmcc:
			cardType = 0;
			break;
		case R.id.phone_card_unicom:
			cardType = 1;
			break;
		case R.id.phone_card_telecom:
			cardType = 2;
			break;
		}
		highlightCardTypeButton(button);
	}

	private void selectCardMoney(View button) {

		switch (button.getId()) {
		case R.id.amount_10:
			cardMoney = 10;
			break;
		case R.id.amount_30:
			cardMoney = 30;
			break;
		case R.id.amount_50:
			cardMoney = 50;
			break;
		case R.id.amount_100:
			cardMoney = 100;
			break;
		}
		highlightAmountButton(button);
	}

	/**
	 * Compares by equals against each array slot, so exactly the tapped button ends up selected
	 * and the others cleared; the array must already be filled or the loop meets null slots.
	 */
	private void highlightCardTypeButton(View button) {
		final View[] buttons = cardTypeButtons;
		for (View buttonItem : buttons) {
			if (buttonItem.equals(button)) {
				buttonItem.setSelected(true);
			} else {
				buttonItem.setSelected(false);
			}
		}
	}

	private void highlightAmountButton(View button) {
		final View[] buttons = amountButtons;
		for (View buttonItem : buttons) {
			if (buttonItem.equals(button)) {
				buttonItem.setSelected(true);
			} else {
				buttonItem.setSelected(false);
			}
		}
	}

	private void initViews() {
		initWindowViews();
		setTitle("手机卡支付");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.selector_back_btn);
		setLeftClickListener(new PhoneCardCloseListener(this));
	}

	private void submitPayment(String cardNumber, String password) {

		// Only one pay task may run at a time. A tap while one is RUNNING is ignored.
		if ((payTask == null)
				|| (payTask.getStatus() != AsyncTask.Status.RUNNING)) {
			// ts 时间戳，hash 参数签名
			String currentTime = TimeUtil.currentTimestampString();
			// Only the timestamp goes into the first map here, while all card and order fields go
			// into the second, which RequestSigner.buildSignature turns into the hash.
			Map<String, Object> partPredicate = new HashMap<String, Object>();
			partPredicate.put("ts", currentTime);
			Map<String, Object> signatureContent = new HashMap<String, Object>();
			signatureContent.put("productid", payItem.getId());
			signatureContent.put("orderNo", orderNo);
			signatureContent.put("payMoney", payItem.getPrice());
			signatureContent.put("cardMoney", cardMoney);
			signatureContent.put("cardType", cardType);
			signatureContent.put("sn", cardNumber);
			signatureContent.put("password", password);
			String signature = RequestSigner.buildSignature(partPredicate,
					signatureContent);

			// The form fields repeat the same keys and values as signatureContent, with numbers
			// turned into strings.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("productid", payItem.getId() + ""));
			params.add(new BasicNameValuePair("orderNo", orderNo));
			params.add(new BasicNameValuePair("payMoney", payItem.getPrice() + ""));
			params.add(new BasicNameValuePair("cardMoney", cardMoney + ""));
			params.add(new BasicNameValuePair("cardType", cardType + ""));
			params.add(new BasicNameValuePair("sn", cardNumber));
			params.add(new BasicNameValuePair("password", password));
			// The timestamp and hash go in the query string, while the card data travels as the
			// request body.
			String url = appConfig.cardPayUrl + "?ts=" + currentTime
					+ "&hash=" + signature;
			payTask = new KeyedStringListRequest(this, url, params);
			// The dialog is given payTask and stays on screen through the delayed status queries;
			// only a final outcome or a failure dismisses it.
			progressDialog = new LoadingDialog(this, "充值中...", payTask);
			payTask.setListener(this);
			payTask.execute();
			progressDialog.show();
		}
	}

	/**
	 * Unlike the pay request, orderNo is signed together with ts in the first map, no second map
	 * is passed, and orderNo is also appended to the URL.
	 */
	private void queryPayResult() {
		String currentTime = TimeUtil.currentTimestampString();
		Map<String, Object> partPredicate = new HashMap<String, Object>();
		partPredicate.put("ts", currentTime);
		partPredicate.put("orderNo", orderNo);
		String signature = RequestSigner
				.buildSignature(partPredicate, null);

		String url = appConfig.checkSzPayUrl + "?ts=" + currentTime
				+ "&hash=" + signature + "&orderNo=" + orderNo;
		KeyedStringRequestCopy request = new KeyedStringRequestCopy(this,
				url);
		request.setListener(this);
		request.execute();
	}

	private void queryPayResultLater(long delayMillis) {
		// new Handler() uses the looper of the calling thread, so queryPayResult runs there after
		// the delay.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				queryPayResult();
			}
		}, delayMillis);
	}

	/**
	 * Safe to call more than once or before any submit, because of the null and isShowing checks.
	 */
	private void dismissProgressDialog() {
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
	}

	public void requestCustomTitle() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		appConfig = FateApiClient.getInstance();

		// Both extras must be present: a null payItem would fail at the setText calls at the end
		// of this method.
		payItem = (LabelValueInfo) getIntent().getSerializableExtra("payList");
		orderNo = getIntent().getStringExtra("pay_number");

		cardNameView = (TextView) findViewById(R.id.card_payItem_name);
		priceView = (TextView) findViewById(R.id.card_payItem_price);

		cardNumberInput = (EditText) findViewById(R.id.card_number);
		passwordInput = (EditText) findViewById(R.id.card_pwd);
		submitButton = (Button) findViewById(R.id.submit_button);
		tipToggleView = (TextView) findViewById(R.id.tip_toggle);
		tipView = (TextView) findViewById(R.id.explain_textview);

		cardTypeButton0 = (Button) findViewById(R.id.phone_card_cmcc);
		cardTypeButton1 = (Button) findViewById(R.id.phone_card_unicom);
		cardTypeButton2 = (Button) findViewById(R.id.phone_card_telecom);
		amount10Button = (Button) findViewById(R.id.amount_10);
		amount30Button = (Button) findViewById(R.id.amount_30);
		amount50Button = (Button) findViewById(R.id.amount_50);
		amount100Button = (Button) findViewById(R.id.amount_100);
		submitButton.setOnClickListener(this);
		tipToggleView.setOnClickListener(this);

		cardTypeButton0.setOnClickListener(this);
		cardTypeButton1.setOnClickListener(this);
		cardTypeButton2.setOnClickListener(this);
		cardTypeButtons[0] = cardTypeButton0;
		cardTypeButtons[1] = cardTypeButton1;
		cardTypeButtons[2] = cardTypeButton2;
		// Starts on card type 0 with its button highlighted.
		selectCardType(cardTypeButton0);

		amount10Button.setOnClickListener(this);
		amount30Button.setOnClickListener(this);
		amount50Button.setOnClickListener(this);
		amount100Button.setOnClickListener(this);
		amountButtons[0] = amount10Button;
		amountButtons[1] = amount30Button;
		amountButtons[2] = amount50Button;
		amountButtons[3] = amount100Button;
		// Starts on a face value of 100, overriding the field's initial 50.
		selectCardMoney(amount100Button);

		cardNameView.setText(payItem.getName());
		priceView.setText(payItem.getPrice() + "元");
	}

	@Override
	public void onFailure(BaseTask task, Exception exception) {

		// Failures of other task types are ignored here, leaving the dialog as it is.
		if ((task instanceof KeyedStringListRequest) || (task instanceof KeyedStringRequestCopy)) {
			dismissProgressDialog();
			ToastUtil.showToast(this, "支付出错请重试");
		}
	}

	@Override
	public void onSuccess(BaseTask task) {
		if (task instanceof KeyedStringListRequest) {
			// The pay response text is parsed the same way as the status response; a null result
			// or null status counts as an error.
			String resp = ((KeyedStringListRequest) task).notifySuccess();
			try {
				ResponseParser parser = new ResponseParser();
				ActionResult result = parser.parseActionMessage(resp);
				if ((result == null) || (result.getStatus() == null)) {
					ToastUtil.showToast(this, "支付出错");
					dismissProgressDialog();
					return;
				}

				if ("1".equals(result.getStatus())) {
					// A status query only follows a pay response whose status is "1". The 6 s wait
					// comes before that first query, posted so that the screen isn't frozen.
					queryPayResultLater(6000l);
				} else {
					ToastUtil.showToast(this, result.getMessage());
					dismissProgressDialog();
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressDialog();
			}
		} else if (task instanceof KeyedStringRequestCopy) {
			String resp = ((KeyedStringRequestCopy) task).notifySuccess();
			try {
				ResponseParser parser = new ResponseParser();
				ActionResult result = parser.parseActionMessage(resp);
				if ((result == null) || (result.getStatus() == null)) {
					ToastUtil.showToast(this, "支付出错");
					dismissProgressDialog();
					return;
				}

				// Status "1" from a query ends the flow: the dialog closes, the server message is
				// shown, and UpdateChecker is started with code 1005.
				if ("1".equals(result.getStatus())) {
					dismissProgressDialog();
					ToastUtil.showToast(this, result.getMessage());
					new UpdateChecker(this, 1005).startUpdate();
				} else if ("error".equals(result.getStatus())
						&& "订单没有同步，再重试".equals(result.getMessage())) {
					// Worked count: the first query returns the not-synced error with the counter
					// at 0, so it becomes 1 and a second query follows after 12 s; the next such
					// error makes it 2 and posts a third query; a third error finds 2, which is
					// not below 2, so the user is told to contact support.
					if (queryRetryCount < 2) {
						queryRetryCount++;
						queryPayResultLater(12000l);
					} else {
						dismissProgressDialog();
						if ("订单没有同步，再重试".equals(result.getMessage())) {
							ToastUtil.showToast(this, "支付出错，请联系客服");
						} else {
							ToastUtil.showToast(this, result.getMessage());
						}
					}
				} else {
					// Any other status, including "error" with a different message, is shown as
					// is.
					dismissProgressDialog();
					ToastUtil.showToast(this, result.getMessage());
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs first for every click; this switch then handles only this
		// screen's ids.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.phone_card_cmcc:
		case R.id.phone_card_unicom:
		case R.id.phone_card_telecom:
			selectCardType(v);
			break;
		case R.id.amount_10:
		case R.id.amount_30:
		case R.id.amount_50:
		case R.id.amount_100:
			selectCardMoney(v);
			break;
		case R.id.tip_toggle:
			// 控制提示选项卡显示
			if (tipVisible) {
				tipView.setVisibility(View.VISIBLE);
				tipVisible = false;
			} else {
				tipView.setVisibility(View.GONE);
				tipVisible = true;
			}
			break;
		case R.id.submit_button:
			// 隐藏软键盘
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(
						cardNumberInput.getWindowToken(), 0);
				inputMethodManager.hideSoftInputFromWindow(
						passwordInput.getWindowToken(), 0);
			}

			// Both values are trimmed, so input made only of spaces counts as empty and is
			// rejected below.
			String cardNumber = cardNumberInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();

			if ("".equals(cardNumber) || cardNumber == null
					|| "".equals(password) || password == null) {
				ToastUtil.showToast(this, "您输入的卡或密码有问题，请重输");
			} else {
				// Action 26 is recorded with FateApiClient only when both fields are non-empty,
				// and the record is made before submitPayment's running-task check, so a tap that
				// is ignored as a duplicate is still recorded.
				FateApiClient.getInstance().recordAction(this, 26);
				submitPayment(cardNumber, password);
			}
			break;
		}
	}

	/**
	 * initViews sets up the title bar from the window views before requestCustomTitle looks up the
	 * content views and fills the fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_card_window);
		initViews();
		requestCustomTitle();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// MobclickAgent session tracking is paired across onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
