package com.midalio.android.fate_it.pay.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.VoicePayGridAdapter;

import java.util.Arrays;

/**
 * Page of Pay_VoiceAct listing the debit card banks, two per row.
 */
class VoiceBankListPopup {
	private Context context;
	private View view;
	private int banksRes;

	VoiceBankListPopup(Context context, int layoutId) {
		this(context, layoutId, R.array.voice_pay_debit_banks);
	}

	VoiceBankListPopup(Context context, int layoutId, int banksRes) {
		this.context = context;
		this.banksRes = banksRes;
		view = LayoutInflater.from(context).inflate(layoutId, null);
		onLoad();
	}

	View getView() {
		return view;
	}

	void onLoad() {
		((ListView) view.findViewById(R.id.pay_voice_bank_list)).setAdapter(new VoicePayGridAdapter(context,
				Arrays.asList(context.getResources().getStringArray(banksRes))));
	}
}
