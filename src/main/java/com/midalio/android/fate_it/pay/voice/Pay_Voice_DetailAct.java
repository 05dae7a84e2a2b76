/*
 * Collects or confirms the bank card, phone, name and ID number for a voice payment and hands them
 * to Pay_Voice_OkAct. initViews shows the bank name, amount and payer from the extras, and
 * prefills the four fields when a PayVoice extra is present. On the next button, prefilled values
 * left unchanged go straight on, while anything else is checked by submitForm first. Both paths
 * start Pay_Voice_OkAct with request code 1028. A result of 1029 makes this activity set result
 * 1028 and finish, which Pay_VoiceAct in turn passes up.
 */
package com.midalio.android.fate_it.pay.voice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.bean.PayVoice;
import com.midalio.android.fate_it.ui.BaseActivity;
import com.midalio.android.fate_it.utils.ToastUtil;

/**
 * 填写语音支付银行卡信息
 * 
 */

public class Pay_Voice_DetailAct extends BaseActivity {

	private TextView bankNameText;
	private TextView amountText;
	private TextView payerText;
	private TextView submitButton;
	private EditText cardNumberEdit;
	private EditText phoneEdit;
	private EditText nameEdit;
	private EditText idNumberEdit;
	private LabelValueInfo payList;
	private PayVoice payVoice;

	// 设置窗口标题
	private void requestCustomTitle() {
		initWindowViews();
		setTitle("语音支付");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.bt_title_back);
		setLeftClickListener(new DetailCloseListener(this));
	}

	/**
	 * Checks card, phone, name and ID in that order and toasts only the first empty one; values
	 * are checked for emptiness only, not for format.
	 */
	private void submitForm(String cardNumber, String phone, String nickname,
			String idNumber) {
		if (cardNumber == null || "".equals(cardNumber)) {
			ToastUtil.showToast(this, "请输入正确的卡号");
			return;
		} else if (phone == null || "".equals(phone)) {
			ToastUtil.showToast(this, "请输入正确的手机号");
			return;
		} else if (nickname == null || "".equals(nickname)) {
			ToastUtil.showToast(this, "请输入正确的名称");
			return;
		} else if (idNumber == null || "".equals(idNumber)) {
			ToastUtil.showToast(this, "请输入正确的身份证号");
			return;
		}
		Intent intent = new Intent(this, Pay_Voice_OkAct.class);
		intent.putExtra("number", cardNumber);
		intent.putExtra("phone", phone);
		intent.putExtra("nickname", nickname);
		// The ID number travels under the key bank_id.
		intent.putExtra("bank_id", idNumber);
		intent.putExtra("payList", payList);
		startActivityForResult(intent, 1028);
	}

	private void initViews() {
		payList = (LabelValueInfo) getIntent().getSerializableExtra("payList");
		payVoice = (PayVoice) getIntent().getSerializableExtra("payVoice");
		String bankName = getIntent().getStringExtra("bank_name");
		bankNameText = (TextView) findViewById(R.id.pay_voice_bank_name);
		amountText = (TextView) findViewById(R.id.pay_voice_amount);
		payerText = (TextView) findViewById(R.id.pay_voice_payer_name);
		cardNumberEdit = (EditText) findViewById(R.id.pay_voice_bank_number_edit);
		phoneEdit = (EditText) findViewById(R.id.pay_voice_bank_phone_edit);
		nameEdit = (EditText) findViewById(R.id.pay_voice_bank_user_edit);
		idNumberEdit = (EditText) findViewById(R.id.pay_voice_bank_id_number_edit);
		submitButton = (TextView) findViewById(R.id.pay_voice_next);
		idNumberEdit.setKeyListener(new IdNumberKeyListener(this));
		submitButton.setOnClickListener(this);
		bankNameText.setText(bankName);
		amountText.setText("支付金额:" + payList.getPrice());
		payerText.setText(payList.getName());
		// Without a PayVoice extra, the bank name label is made visible and the fields start
		// empty. With one, the fields are prefilled and the label keeps its layout visibility.
		if (payVoice == null) {
			bankNameText.setVisibility(View.VISIBLE);
		} else {
			cardNumberEdit.setText(payVoice.getBankCard());
			phoneEdit.setText(payVoice.getPhone());
			nameEdit.setText(payVoice.getName());
			idNumberEdit.setText(payVoice.getIdNumber());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1028:
			// Only result 1029 from Pay_Voice_OkAct closes this page; the 1028 it then returns is
			// the result Pay_VoiceAct waits for.
			if (resultCode == 1029) {
				setResult(1028);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pay_voice_next:
			// Logs action 26 through FateApiClient on every tap, before any validation.
			FateApiClient.getInstance().recordAction(this, 26);
			// Trimmed text is used both for comparing and for sending, so surrounding spaces never
			// count as a change.
			String cardNumber = cardNumberEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			String nickname = nameEdit.getText().toString().trim();
			String idNumber = idNumberEdit.getText().toString().trim();
			if (payVoice != null && !"".equals(payVoice)) {
				// All four fields must match the PayVoice values exactly; a null PayVoice field
				// never matches, so that case goes through submitForm.
				if (cardNumber.equals(payVoice.getBankCard())
						&& phone.equals(payVoice.getPhone())
						&& nickname.equals(payVoice.getName())
						&& idNumber.equals(payVoice.getIdNumber())) {
					// This path skips validation and sends only phone, nickname and payList,
					// without the card number or ID.
					Intent intent = new Intent(this, Pay_Voice_OkAct.class);
					intent.putExtra("phone", phone);
					intent.putExtra("nickname", nickname);
					intent.putExtra("payList", payList);
					startActivityForResult(intent, 1028);
				} else {
					submitForm(cardNumber, phone, nickname, idNumber);
				}
			} else {
				submitForm(cardNumber, phone, nickname, idNumber);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_voice_detail);

		requestCustomTitle();
		initViews();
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
