package com.midalio.android.fate_it.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Message_List implements Parcelable {

	private String messageId;
	private String content;
	private String otherId;
	private String fromId;
	private String toId;
	private String targetId;
	private String loginId;
	private long time;
	private String timeString;
	private int direction;
	private int status;
	private int mailType;
	private long category;
	private String contentId;
	private boolean system;
	private String nickname;
	private String avatar;
	private String tipText;
	private String threadId;
	private String extra;

	public long getMsgId() {
		return time;
	}

	public void setMsgId(long msgId) {
		this.time = msgId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOtherId() {
		return otherId != null ? otherId : direction == 1 ? toId : fromId;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getLoginId() {
		return loginId != null ? loginId : targetId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMailType() {
		return mailType;
	}

	public void setMailType(int mailType) {
		this.mailType = mailType;
	}

	public void setCategory(long category) {
		this.category = category;
		this.mailType = (int) category;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTipText() {
		return tipText;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
		this.contentId = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(messageId);
		dest.writeString(content);
		dest.writeString(otherId);
		dest.writeString(fromId);
		dest.writeString(toId);
		dest.writeString(targetId);
		dest.writeString(loginId);
		dest.writeLong(time);
		dest.writeString(timeString);
		dest.writeInt(direction);
		dest.writeInt(status);
		dest.writeInt(mailType);
		dest.writeLong(category);
		dest.writeString(contentId);
		dest.writeInt(system ? 1 : 0);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeString(tipText);
		dest.writeString(threadId);
		dest.writeString(extra);
	}

	public static final Parcelable.Creator<Message_List> CREATOR = new Parcelable.Creator<Message_List>() {
		@Override
		public Message_List createFromParcel(Parcel in) {
			Message_List item = new Message_List();
			item.messageId = in.readString();
			item.content = in.readString();
			item.otherId = in.readString();
			item.fromId = in.readString();
			item.toId = in.readString();
			item.targetId = in.readString();
			item.loginId = in.readString();
			item.time = in.readLong();
			item.timeString = in.readString();
			item.direction = in.readInt();
			item.status = in.readInt();
			item.mailType = in.readInt();
			item.category = in.readLong();
			item.contentId = in.readString();
			item.system = in.readInt() == 1;
			item.nickname = in.readString();
			item.avatar = in.readString();
			item.tipText = in.readString();
			item.threadId = in.readString();
			item.extra = in.readString();
			return item;
		}

		@Override
		public Message_List[] newArray(int size) {
			return new Message_List[size];
		}
	};
}
