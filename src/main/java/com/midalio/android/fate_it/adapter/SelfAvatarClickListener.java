/*
 * Opens the current user's profile when their own chat avatar is tapped. It reads currentUserId,
 * set once in the adapter's constructor, and currentUser, reloaded on binds and by refreshUser,
 * and acts only when the id is not null, empty or "0" and the nickname is present.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class SelfAvatarClickListener implements View.OnClickListener {
	SelfAvatarClickListener(MailChatAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		if (adapter.currentUserId != null
				&& !"".equals(adapter.currentUserId)
				&& !"0".equals(adapter.currentUserId)
				&& adapter.currentUser.getNickname() != null
				&& !"".equals(adapter.currentUser.getNickname()))
			ActivityNavigator.openUserInfo((Activity) adapter.context,
					adapter.currentUserId, adapter.currentUser.getNickname(),
					adapter.currentUser.getGender());
	}

	final MailChatAdapter adapter;
}
