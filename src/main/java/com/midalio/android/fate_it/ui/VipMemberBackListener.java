package com.midalio.android.fate_it.ui;

import android.view.View;

/**
 * Closes the screen directly, bypassing onBackPressed.
 */
class VipMemberBackListener implements View.OnClickListener {
    final VipMember member;

    VipMemberBackListener(VipMember member) {
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        member.finish();
    }
}
