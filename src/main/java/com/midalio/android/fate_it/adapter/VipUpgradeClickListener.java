/*
 * Click listener attached to each VipRecommendAdapter action button; on each click it reads the
 * adapter's cached profile through getCurrentUser.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;

class VipUpgradeClickListener implements View.OnClickListener {
	final VipRecommendAdapter adapter;

	VipUpgradeClickListener(VipRecommendAdapter vipRecommendAdapter) {
		this.adapter = vipRecommendAdapter;
	}

	@Override
	public void onClick(View view) {
		if (!this.adapter.getCurrentUser().isMonthly()
				&& this.adapter.getCurrentUser().isVip()) {
		}
	}

}
