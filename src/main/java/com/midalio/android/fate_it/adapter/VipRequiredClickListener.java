/*
 * Click handler that calls the owning RecommendPhotoAdapter's showDialog and then shows a toast
 * saying VIP is required to view.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;

import com.midalio.android.fate_it.utils.ToastUtil;

class VipRequiredClickListener implements View.OnClickListener {

    final RecommendPhotoAdapter owner;

    VipRequiredClickListener(RecommendPhotoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showDialog();
        ToastUtil.showToast(owner.context, "开通VIP才可以查看");
    }

}
