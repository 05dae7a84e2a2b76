/*
 * Reacts to a click on the main screen's notice bar according to the type of the last notice
 * stored on the AAMainAct it holds. Types 0 and 4 both switch to the mail tab and hide the bar.
 * Type 0 may then open a chat, and type 4 starts PowerNoticeAct for a result with request code
 * 1032. Any other type does nothing.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class AAMainClickListener implements View.OnClickListener {
    final AAMainAct activity;

    AAMainClickListener(AAMainAct aaMainAct) {
        this.activity = aaMainAct;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.lastWType == 0) {//消息
            this.activity.switchTab(this.activity.mailTab);
            this.activity.noticeLayout.setVisibility(View.GONE);
            // An empty lastMailId means there is no chat to open, so only the tab switch and the
            // hiding happen. The id "-2" opens the full chat screen, filled from the stored
            // matchmaker avatar and nickname settings. Any other id opens the brief chat for that
            // id.
            if (!this.activity.lastMailId.equals("")) {
                if (this.activity.lastMailId.equals("-2")) {
                    String noteUrl = AppCtx.getString2(AppCtx.KEY_MATCHMAKER_AVATAR);
                    String nickName = AppCtx.getString2(AppCtx.KEY_MATCHMAKER_NICKNAME);
                    ActivityNavigator.openMailChatFull((Activity) this.activity.activityContext, this.activity.userId, "-2", noteUrl, 1, nickName, 2, 1, "", -2, 0, 0);
                } else {
                    ActivityNavigator.openMailChatBrief(this.activity.activityContext, this.activity.userId, this.activity.lastMailId);
                }
            }
        } else if (this.activity.lastWType == 4) {
            this.activity.switchTab(this.activity.mailTab);
            this.activity.noticeLayout.setVisibility(View.GONE);
            Intent intent = new Intent(this.activity.activityContext,PowerNoticeAct.class);
            this.activity.startActivityForResult(intent, 1032);
        }
    }
}
