/*
 * Shows a read-only confirmation of a voice payment. The amount and payer name come from the
 * LabelValueInfo extra, while the bank card and a masked phone number come from the PayVoice
 * extra. onCreate sets the layout, then the title bar, whose back button finishes the activity
 * through BindingCloseListener, and then fills the views.
 */
package com.midalio.android.fate_it.pay.voice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.bean.PayVoice;
import com.midalio.android.fate_it.ui.BaseActivity;

/**
 * 语音支付信息确认页面
 * 
 */

public class Pay_Voice_BindingAct extends BaseActivity {

	private TextView amountText, nameText, idNumberText, cardNumberText,
			phoneText, bankNameText;
	private PayVoice payVoice;
	private LabelValueInfo payList;

	// 设置窗口标题
	private void requestCustomTitle() {
		initWindowViews();
		setTitle("语音支付");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.bt_title_back);
		setLeftClickListener(new BindingCloseListener(this));
	}

	private void initViews() {
		// Both extras are read without null checks, so payList and payVoice must be present or the
		// setText calls below fail.
		payVoice = (PayVoice) getIntent().getSerializableExtra("payVoice");
		payList = (LabelValueInfo) getIntent().getSerializableExtra("payList");
		amountText = (TextView) findViewById(R.id.pay_bank_amount_tx);
		nameText = (TextView) findViewById(R.id.pay_bank_user_name_tx);
		idNumberText = (TextView) findViewById(R.id.pay_bank_number_tx);
		cardNumberText = (TextView) findViewById(R.id.pay_bank_css_number_tx);
		phoneText = (TextView) findViewById(R.id.pay_bank_phone_number_tx);
		bankNameText = (TextView) findViewById(R.id.pay_bank_name_tx);
		amountText.setText("支付金额:" + payList.getPrice());
		nameText.setText(payList.getName());
		idNumberText.setText(payVoice.getBankCard());
		// 只显示号码的前三位和后四位
		String number=payVoice.getPhone();
		// The phone must have at least seven characters or substring throws. "13812345678" gives n
		// = "1234" and is shown as "138****5678". Only the middle part n is masked.
		String n = number.substring(3, number.length()-4);
		// 3 + n.length() equals length - 4, so the suffix kept is exactly the last four
		// characters.
		String number2=number.substring(0, 3) + "****" + number.substring(3 + n.length());
		phoneText.setText(number2);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_voice_binding);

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
