/*
 * Click handler on a photo thumbnail that decides whether the gallery may open. With gender 1 the
 * profile must be photo-verified, or else the activity's diamond VIP prompt is shown. Any other
 * gender needs at least three uploaded photos, or else a confirm dialog asks for an upload.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.view.View;

import com.midalio.android.fate_it.UserManager;

import java.io.Serializable;
import java.util.List;

class UserInfoPhotoClickListener implements View.OnClickListener {
    final UserInfoAct activity;
    /**
     * This list is passed as a Serializable extra, so its runtime type must implement Serializable
     * or the cast throws.
     */
    final List photos;

    UserInfoPhotoClickListener(UserInfoAct act, List list) {
        activity = act;
        photos = list;
    }

    @Override
    public void onClick(View view) {
        if (UserManager.getInstance().getProfile().getGender() == 1) {
            if (UserManager.getInstance().getProfile().isPhotoVerified()) {
                Intent intent = new Intent(activity, PhotoDisplayAct.class);
                intent.putExtra("list", (Serializable) photos);
                // The clicked view's tag must hold an Integer index; any other tag type throws
                // ClassCastException.
                intent.putExtra("position", (Integer) view.getTag());
                intent.putExtra("type", 2);
                activity.startActivity(intent);
            } else {
                activity.showNeedDiamondVip();
            }
        } else if (UserManager.getInstance().getProfile().getPhotoCount() < 3) {
            // Photo counts of 0, 1 or 2 land here; 3 or more fall through to the gallery below.
            activity.showConfirmDialog("基于公平原则，查看他人更多照片或资料\n你需要上传三张真实照片。", "立即上传", "取消");
        } else {
            Intent intent = new Intent(activity, PhotoDisplayAct.class);
            intent.putExtra("list", (Serializable) photos);
            intent.putExtra("position", (Integer) view.getTag());
            intent.putExtra("type", 2);
            activity.startActivity(intent);
        }
    }
}
