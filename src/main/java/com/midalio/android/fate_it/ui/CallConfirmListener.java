/*
 * Confirm-button handler for sending a greeting from UserInfoAct: it sends the greeting only when
 * greeting is allowed, the profile exists and the profile is not already marked as greeted.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

import com.midalio.android.fate_it.network.GreetingSender;
import com.midalio.android.fate_it.utils.ToastUtil;

class CallConfirmListener implements View.OnClickListener {
	final UserInfoAct activity;
	final Dialog dialog;

	CallConfirmListener(UserInfoAct activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (activity.canSayHello) {
			if (activity.profile != null && activity.profile.getSayHello() == 1) {
				dialog.dismiss();
				ToastUtil.showToast(activity, "不可以重复打招呼！");
				return;
			}
			if (activity.profile == null) {
				dialog.dismiss();
				return;
			}
			// parseInt throws NumberFormatException if the profile uid is not numeric. A gender of
			// 1 becomes true, and any other value becomes false.
			GreetingSender greeter = new GreetingSender(activity,
					Integer.parseInt(activity.profile.getUid()),
					activity.profile.getGender() == 1,
					activity.profile.getKfId());
			greeter.setTag(activity.profile.getUid());
			greeter.setListener(activity);
			greeter.greet();
		} else {
			ToastUtil.showToast(activity, "不可以重复打招呼！");
		}
		// The dialog closes on every other path; the early returns close it themselves.
		dialog.dismiss();
	}
}
