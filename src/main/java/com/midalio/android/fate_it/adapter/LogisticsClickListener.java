/*
 * Opens the logistics detail screen for one shipped order, passing the company, number and id that
 * CowryBoxAdapter captured when it bound the row. The extra keys, including the lower-case
 * logisticsid, must match what that screen reads.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Intent;
import android.view.View;

import com.midalio.android.fate_it.ui.Cowry_logistics_info_Act;

class LogisticsClickListener implements View.OnClickListener {

	final CowryBoxAdapter adapter;

	final String company;

	final String logisticsNum;

	final String logisticsId;

	LogisticsClickListener(CowryBoxAdapter adapter, String company,
												 String logisticsNum, String logisticsId) {
		this.adapter = adapter;
		this.company = company;
		this.logisticsNum = logisticsNum;
		this.logisticsId = logisticsId;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(this.adapter.context, Cowry_logistics_info_Act.class);
		intent.putExtra("company", this.company);
		intent.putExtra("logisticsNum", this.logisticsNum);
		intent.putExtra("logisticsid", this.logisticsId);
		adapter.context.startActivity(intent);
	}
}
