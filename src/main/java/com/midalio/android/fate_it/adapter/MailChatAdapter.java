/*
 * Binds chat messages into chat_item rows, each holding system, tip and time blocks alongside the
 * peer and own message layouts, and shows one arrangement per message type. getView reuses rows
 * through a MessageViewHolder in the view tag and, because rows are recycled, sets the visibility
 * of each block and rebinds listeners on each call. The listener classes and HtmlLinkSpan receive
 * this adapter and read its package-private context, mailInfo, currentUser and currentUserId.
 * currentUser is reloaded from UserManager by refreshUser and on each own-message bind, while
 * currentUserId is computed once in the constructor.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.ui.MediaView;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.List;

public class MailChatAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	final Context context;
	/**
	 * Conversation data shared by every row: the peer's avatar, id, nickname and gender.
	 */
	Mail_Info mailInfo;
	UserInfo currentUser;
	/**
	 * The uid as a string, e.g. uid 123 gives "123"; refreshUser does not update it.
	 */
	String currentUserId;
	private List messages;

	/**
	 * Renders s as HTML, then swaps each URLSpan for an HtmlLinkSpan over the same range, so a tap
	 * runs an in-app action instead of opening the URL. For example <a href="2">profile</a>
	 * becomes a span over profile with action 2. clearSpans also drops every other span from the
	 * HTML, such as bold, so only the link spans remain; LinkMovementMethod is what delivers taps
	 * to clickable spans.
	 */
	private void setLinkedHtml(TextView textview, String s) {
		textview.setText(Html.fromHtml(s));
		textview.setMovementMethod(LinkMovementMethod.getInstance());
		// Read back from the view, and only rewritten when that text is a Spannable.
		CharSequence charsequence = textview.getText();
		if (charsequence instanceof Spannable) {
			int i = charsequence.length();
			Spannable spannable = (Spannable) charsequence;
			URLSpan aurlspan[] = spannable.getSpans(0, i, URLSpan.class);
			SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(
					charsequence);
			spannablestringbuilder.clearSpans();
			for (int j = 0; j < aurlspan.length; j++) {
				HtmlLinkSpan clickablespan = new HtmlLinkSpan(this,
						aurlspan[j].getURL());
				spannablestringbuilder.setSpan(clickablespan,
						spannable.getSpanStart(aurlspan[j]),
						spannable.getSpanEnd(aurlspan[j]),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textview.setText(spannablestringbuilder);
		}
	}

	private void initImageOptions() {
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_avatar_default)
				.showImageForEmptyUri(R.drawable.user_avatar_default)
				.showImageOnFail(R.drawable.user_avatar_default).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Needs a logged-in profile, since getUid is read at once. messages is held by reference, so
	 * the caller changes it and calls notifyDataSetChanged.
	 */
	public MailChatAdapter(Context context, List messages,
			Mail_Info mailInfo) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		initImageOptions();
		this.currentUser = UserManager.getInstance().getProfile();
		this.mailInfo = mailInfo;
		this.currentUserId = this.currentUser.getUid() + "";
	}

	/**
	 * Also updates the profile that the own avatar and status listeners read between binds.
	 */
	public void refreshUser() {
		this.currentUser = UserManager.getInstance().getProfile();
		notifyDataSetChanged();
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return this.messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates chat_item once per recycled view and caches its children in a MessageViewHolder;
	 * setting the tag before filling the fields works because the tag holds the same object.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (convertView == null) {
			holder = new MessageViewHolder(this);
			convertView = inflater.inflate(R.layout.chat_item, null);
			convertView.setTag(holder);

			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_sendtime);

			holder.otherLayout = (LinearLayout) convertView
					.findViewById(R.id.otherLayout);

			holder.selfLayout = (LinearLayout) convertView
					.findViewById(R.id.my_chat_layout);

			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.otherAvatar = (ImageView) convertView
					.findViewById(R.id.other_userhead);

			holder.selfAvatar = (ImageView) convertView
					.findViewById(R.id.self_userhead);
			holder.selfStatusIcon = (ImageView) convertView
					.findViewById(R.id.self_status_icon);
			holder.otherContentText = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.selfContentText = (TextView) convertView
					.findViewById(R.id.self_chat_content);
			holder.sendProgress = (ProgressBar) convertView
					.findViewById(R.id.fillProgressBar);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.fillStatusText);
			holder.systemLayout = (LinearLayout) convertView
					.findViewById(R.id.systemLayout);
			holder.systemTimeText = (TextView) convertView
					.findViewById(R.id.systemTimeText);
			holder.systemContentText = (TextView) convertView
					.findViewById(R.id.systemContentText);

			holder.timeLayout = (LinearLayout) convertView
					.findViewById(R.id.timeLayout);

			holder.tipText = (TextView) convertView
					.findViewById(R.id.tipContentText);

			holder.tipLayout = (LinearLayout) convertView
					.findViewById(R.id.tipLayout);

		} else
			holder = (MessageViewHolder) convertView.getTag();

		com.midalio.android.fate_it.bean.MessageInfo message = (com.midalio.android.fate_it.bean.MessageInfo) getItem(position);

		// -1: system message, -2 and -3: tip lines, otherwise a chat message
		if (message.getType() == -1) {
			holder.otherLayout.setVisibility(View.GONE);
			holder.selfLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.tipLayout.setVisibility(View.GONE);
			holder.systemLayout.setVisibility(View.VISIBLE);
			// The time string holds seconds. A parse failure, including values past
			// Integer.MAX_VALUE, leaves 0, and the result is multiplied by 1000 into milliseconds,
			// e.g. "60" gives 60000.
			long dateTime = 0;
			try {
				dateTime = Integer.parseInt(message.getTime());
			} catch (Exception e) {

			}
			// Shows as 系统消息（ followed by the formatted time and a closing bracket.
			holder.systemTimeText.setText("系统消息（"
					+ TimeUtil.formatDateTime(dateTime * 1000) + "）");
			holder.systemContentText.setText(message.getContent());
		} else if (message.getType() == -2) {
			holder.otherLayout.setVisibility(View.GONE);
			holder.selfLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.systemLayout.setVisibility(View.GONE);
			holder.tipLayout.setVisibility(View.VISIBLE);
			Drawable drawable;
			// One exact content string gets the treasure icon; any other -2 text gets the warning
			// icon.
			if (message.getContent().equals("你的宝贝助力人数达标，正在挖宝")) {
				drawable = this.context.getResources().getDrawable(
						R.drawable.ic_msg_treasure);
				// setCompoundDrawables draws with the drawable's own bounds, which start empty, so
				// they are set to its minimum size first; without this the icon has no size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
			} else {
				drawable = this.context.getResources().getDrawable(
						R.drawable.ic_msg_warn);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
						.getMinimumHeight());
			}

			holder.tipText.setCompoundDrawables(drawable, null, null, null);
			holder.tipText.setText(message.getContent());
		} else if (message.getType() == -3) {
			holder.otherLayout.setVisibility(View.GONE);
			holder.selfLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.GONE);
			holder.systemLayout.setVisibility(View.GONE);
			holder.tipLayout.setVisibility(View.VISIBLE);
			// Type -3 uses the tip icon, sized the same way.
			Drawable drawable = this.context.getResources().getDrawable(
					R.drawable.ic_msg_tip);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
					.getMinimumHeight());
			holder.tipText.setCompoundDrawables(drawable, null, null, null);
			holder.tipText.setText(message.getContent());
		} else {
			// The time row is shown for each chat message, above whichever bubble the direction
			// picks.
			holder.systemLayout.setVisibility(View.GONE);
			holder.tipLayout.setVisibility(View.GONE);
			holder.timeLayout.setVisibility(View.VISIBLE);

			if (message != null) {
				long dateTime = 0;
				try {
					dateTime = Integer.parseInt(message.getTime());
				} catch (Exception e) {

				}
				holder.timeText.setText(TimeUtil
						.formatDateTime(dateTime * 1000));
				// Direction 0 is the peer's message; any other value is drawn as the current
				// user's.
				if (message.getDirection() == 0) {
					holder.otherLayout.setVisibility(View.VISIBLE);
					holder.selfLayout.setVisibility(View.GONE);

					// The literal string "null" counts as a missing avatar, like null and empty.
					// This load passes no DisplayImageOptions, so the loader's defaults apply.
					if (this.mailInfo.getAvatar() != null
							&& !"".equals(this.mailInfo.getAvatar())
							&& !"null".equals(this.mailInfo.getAvatar())) {
						this.imageLoader.displayImage(this.mailInfo.getAvatar(),
								holder.otherAvatar);
					} else {
						holder.otherAvatar
								.setImageResource(R.drawable.user_avatar_default);
					}

					// Peer id -2 gets no click listener; because mailInfo is shared, each row in
					// the list follows the same rule.
					if (!"-2".equals(this.mailInfo.getOtherId())) {
						holder.otherAvatar
								.setOnClickListener(new PeerAvatarClickListener(
										this));
					}
					holder.otherContentText.setText("");
					// Only peer id 9999 has its links turned into HtmlLinkSpan actions; other
					// peers get plain HTML text.
					if ("9999".equals(this.mailInfo.getOtherId())) {
						holder.otherContentText.setVisibility(View.VISIBLE);
						setLinkedHtml(holder.otherContentText, message.getContent());
					} else {
						holder.otherContentText.setVisibility(View.VISIBLE);
						holder.otherContentText
								.setText(Html.fromHtml(message.getContent()));
					}
					// A MediaView is built once per holder, on the first peer row bound with
					// media, and reused through show afterwards, with the text view hidden. When a
					// message has no media but the holder already has a MediaView, show is called
					// with nulls.
					if (!TextUtils.isEmpty(message.getMediaUrl())) {
						if (holder.mediaView == null) {
							holder.mediaView = new MediaView(this.context,
									convertView, false, message.getMediaUrl(),
									message.getMediaExtra());
						} else {
							holder.mediaView.show(message.getMediaUrl(), message.getMediaExtra());
						}
						holder.otherContentText.setVisibility(View.GONE);
					} else if (holder.mediaView != null) {
						holder.mediaView.show(null, null);
					}
				} else {
					holder.otherLayout.setVisibility(View.GONE);
					holder.selfLayout.setVisibility(View.VISIBLE);
					// Read again on each bind so avatar and status follow the latest profile.
					this.currentUser = UserManager.getInstance().getProfile();

					String avatar = this.currentUser.getAvatar();
					// Loaded before the checks below, which set the default image when avatar is
					// null, empty or "null".
					this.imageLoader.displayImage(avatar, holder.selfAvatar);
					int sendState = message.getSendState();
					// State 0 shows the progress bar, 1 shows 送达 (delivered), 2 shows 发送失败
					// (failed), 3 shows 已读 (read); any other value leaves both views as the
					// recycled row had them.
					switch (sendState) {
					case 2:
						holder.sendProgress.setVisibility(View.GONE);
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setText("发送失败");
						holder.statusText
								.setBackgroundResource(R.drawable.bg_send_fail);
						break;
					case 0:
						holder.sendProgress.setVisibility(View.VISIBLE);
						holder.statusText.setVisibility(View.GONE);
						break;
					case 1:
						holder.sendProgress.setVisibility(View.GONE);
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setText("送达");
						holder.statusText
								.setBackgroundResource(R.drawable.bg_send_ok);
						break;
					case 3:
						holder.sendProgress.setVisibility(View.GONE);
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setText("已读");
						holder.statusText
								.setBackgroundResource(R.drawable.bg_send_read);
						break;
					}
					if (this.currentUser != null) {
						if ((avatar == null) || ("".equals(avatar))
								|| ("null".equals(avatar))) {
							holder.selfStatusIcon.setVisibility(View.GONE);
							holder.selfAvatar
									.setImageResource(R.drawable.user_avatar_default);
						} else {
							// Avatar status 1 hides the overlay, 0 and 2 show the checking and
							// not-passed icons; other values keep the previous visibility.
							switch (this.currentUser.getAvatarStatus()) {
							case 1:
								holder.selfStatusIcon.setVisibility(View.GONE);
								break;
							case 0:
								holder.selfStatusIcon.setVisibility(View.VISIBLE);
								holder.selfStatusIcon
										.setImageResource(R.drawable.user_avatar_checking);
								break;
							case 2:
								holder.selfStatusIcon.setVisibility(View.VISIBLE);
								holder.selfStatusIcon
										.setImageResource(R.drawable.user_avatar_notpass);
								break;
							}

						}
					}
					// The status icon and own avatar both open the current user's profile through
					// listeners that read this adapter's fields at click time.
					holder.selfStatusIcon
							.setOnClickListener(new SelfStatusClickListener(
									this));

					holder.selfAvatar
							.setOnClickListener(new SelfAvatarClickListener(
									this));

					holder.selfContentText.setText(Html.fromHtml(message.getContent()));

					// a failed message can be tapped to send it again
					if (sendState == 2) {
						holder.selfContentText.setClickable(true);

						holder.selfContentText
								.setOnClickListener(new MessageClickListener(
										this, message));
					} else {
						// Cleared for other states because a recycled row may still carry the
						// resend listener of a failed message.
						holder.selfContentText.setClickable(false);
						holder.selfContentText.setOnClickListener(null);
					}
				}
			}
		}
		return convertView;
	}
}
