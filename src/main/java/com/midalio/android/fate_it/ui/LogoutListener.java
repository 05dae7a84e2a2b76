/*
 * Logout-confirm handler: it logs out of the chat service and the activity, stops mail
 * notification, sets the user flag, then closes the dialog.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.view.View;

import com.chatservice.android.client.ChatManager;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.utils.MailNotifier;

class LogoutListener implements View.OnClickListener {
	final Setting_Act activity;

	LogoutListener(Setting_Act act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		ChatManager.getInstance().logout();
		activity.logout();
		MailNotifier.getInstance().stop();
		UserManager.getInstance().setFlag(true);
		// The clicked view's tag must hold the Dialog; otherwise the cast throws or dismiss hits
		// null.
		Dialog dialog = (Dialog) v.getTag();
		dialog.dismiss();
	}
}
