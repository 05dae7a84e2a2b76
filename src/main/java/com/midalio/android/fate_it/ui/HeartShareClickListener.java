/*
 * Share button handler for the heart fragment. Every click first calls animateOut and then picks a
 * share target by view id. btnShareWechat sets UserManager's mode to 2 and shares with no result
 * listener. btnShareQQZone passes a ShareResultListener that broadcasts on success. Other ids only
 * animate out.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.share.ShareManager;
import com.midalio.android.fate_it.share.ShareType;

class HeartShareClickListener implements View.OnClickListener {
    final Heart_Fragment fragment;

    HeartShareClickListener(Heart_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.animateOut();

        switch (v.getId()) {
            case R.id.btnShareWechat: // weixin
                UserManager.getInstance().mode = 2;
                ShareManager.getInstance().share(this.fragment.getActivity(), ShareType.WEIXIN_FRIENDS, null, null);
                break;
            case R.id.btnShareQQZone: // QQ Zone
                ShareManager.getInstance().share(this.fragment.getActivity(), ShareType.QQ_ZONE, null, new ShareResultListener(this));
                break;
            default:
                break;
        }
    }
}
