package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class RecommendInfoClickListener implements View.OnClickListener {

    final RecommendPhotoAdapter owner;
    final RecommendInfo recommend;

    RecommendInfoClickListener(RecommendPhotoAdapter owner, RecommendInfo recommend) {
        this.owner = owner;
        this.recommend = recommend;
    }

    @Override
    public void onClick(View v) {
        // The owner's context must be an Activity or this cast throws. A visitor carries no sex,
        // so the title bar takes the sex opposite to the viewer's.
        ActivityNavigator.openUserInfo((Activity) owner.context, recommend.getUid() + "", recommend.getNickname(),
                UserManager.getInstance().getProfile().getGender() == 1 ? 2 : 1);
    }
}
