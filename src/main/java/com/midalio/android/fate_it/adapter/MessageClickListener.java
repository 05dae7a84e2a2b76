/*
 * Resends a chat message when tapped: it packs the message's msgId and its time as old_ts into a
 * Bundle and passes them, with the peer id and the content, to the chat screen's sendChat. The
 * adapter's context must be a Mail_Chat_Act, or the cast throws ClassCastException.
 */
package com.midalio.android.fate_it.adapter;

import android.os.Bundle;
import android.view.View;

import com.midalio.android.fate_it.bean.MessageInfo;
import com.midalio.android.fate_it.ui.Mail_Chat_Act;

class MessageClickListener implements View.OnClickListener {
	MessageClickListener(MailChatAdapter adapter, MessageInfo message) {
		this.adapter = adapter;
		this.message = message;
	}

	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("msgId", message.getMsgId());
		bundle.putString("old_ts", message.getTime());
		((Mail_Chat_Act) adapter.context).sendChat(adapter.mailInfo.getOtherId(), message
				.getContent(), bundle);
	}

	final MessageInfo message;
	final MailChatAdapter adapter;
}
