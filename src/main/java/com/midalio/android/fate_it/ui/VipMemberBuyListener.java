/*
 * Click handler for a buy button that opens the item's action URL through
 * ActivityNavigator.openPayAction, using the adapter's context and request code 1015.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class VipMemberBuyListener implements View.OnClickListener {
    final VipMemberAdapter adapter;
    final LabelValueInfo item;

    VipMemberBuyListener(VipMemberAdapter adapter, LabelValueInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.openPayAction(adapter.context, item.getActionUrl(), 1015);
    }
}
