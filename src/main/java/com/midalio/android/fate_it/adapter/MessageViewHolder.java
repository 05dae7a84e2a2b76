/*
 * Caches the child views of one chat_item row so getView looks them up once per inflated view and
 * reads them back from the view tag. mediaView starts null; getView creates it only when the row
 * first shows a peer message with media, then reuses it for that row.
 */
package com.midalio.android.fate_it.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midalio.android.fate_it.ui.MediaView;

class MessageViewHolder {
	TextView timeText;
	LinearLayout otherLayout;
	ImageView otherAvatar;
	TextView otherContentText;
	LinearLayout selfLayout;
	ImageView selfAvatar;
	ImageView selfStatusIcon;
	TextView selfContentText;
	ProgressBar sendProgress;
	TextView statusText;
	LinearLayout systemLayout;
	TextView systemTimeText;
	TextView systemContentText;
	LinearLayout timeLayout;
	TextView tipText;
	LinearLayout tipLayout;
	MediaView mediaView;
	final MailChatAdapter adapter;

	MessageViewHolder(MailChatAdapter adapter) {
		this.adapter = adapter;
		this.mediaView = null;
	}
}
