/*
 * Opens the chat peer's profile when the peer avatar is tapped. It reads mailInfo at click time
 * and acts only when the peer id is not null, empty or "0" and the nickname is not null or empty;
 * the context must be an Activity.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class PeerAvatarClickListener implements View.OnClickListener {
	PeerAvatarClickListener(MailChatAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View view) {
		if (adapter.mailInfo.getOtherId() != null
				&& !"".equals(adapter.mailInfo.getOtherId())
				&& !"0".equals(adapter.mailInfo.getOtherId())
				&& adapter.mailInfo.getNickname() != null
				&& !"".equals(adapter.mailInfo.getNickname()))
			ActivityNavigator.openUserInfo((Activity) adapter.context,
					adapter.mailInfo.getOtherId(), adapter.mailInfo
							.getNickname(), adapter.mailInfo
							.getGender());
	}

	final MailChatAdapter adapter;
}
