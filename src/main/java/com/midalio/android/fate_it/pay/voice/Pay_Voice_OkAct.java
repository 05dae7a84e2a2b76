package com.midalio.android.fate_it.pay.voice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.BaseActivity;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音支付确认: shows the order and the card, then sends the payment. A completed payment returns
 * result 1029.
 */
public class Pay_Voice_OkAct extends BaseActivity implements RequestListener {
	private LabelValueInfo payList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_voice_ok);
		initWindowViews();
		setTitle("语音支付");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.bt_title_back);
		setLeftClickListener(this);
		payList = (LabelValueInfo) getIntent().getSerializableExtra("payList");
		String number = getIntent().getStringExtra("number");
		String phone = getIntent().getStringExtra("phone");
		((TextView) findViewById(R.id.pay_voice_ok_amount)).setText("支付金额:" + payList.getPrice());
		((TextView) findViewById(R.id.pay_voice_ok_card)).setText(number == null ? "" : number);
		((TextView) findViewById(R.id.pay_voice_ok_phone)).setText(phone);
		findViewById(R.id.pay_voice_ok_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.pay_voice_ok_submit) {
			finish();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("phone", getIntent().getStringExtra("phone"));
		params.put("name", getIntent().getStringExtra("nickname"));
		if (getIntent().hasExtra("number")) {
			params.put("number", getIntent().getStringExtra("number"));
			params.put("bank_id", getIntent().getStringExtra("bank_id"));
		}
		params.put("productid", "" + payList.getId());
		params.put("total_fee", payList.getPrice());
		RequestBuilder.create(this).setUrl(FateApiClient.getInstance().angelPayUrl)
				.setRequestType(1).setPostParams(params).setShowDialog(true)
				.setTitle("正在支付，请稍候...").setCallback(this).execute();
	}

	@Override
	public void onSuccess(RequestResult result) {
		try {
			if ("success".equals(new ResponseParser().parseRespCodeResult(((SuccessResult) result).getResponse()).getStatus())) {
				ToastUtil.showToast(this, "支付成功");
				setResult(1029);
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtil.showToast(this, "支付失败");
	}

	@Override
	public void onFailure(RequestResult result, Exception e) {
		ToastUtil.showToast(this, "支付失败");
	}
}
