package com.midalio.android.fate_it.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Mail_Info implements Parcelable {

	private String loginId;
	private String otherId;
	private String nickname;
	private String remark;
	private String avatar;
	private int avatarStatus;
	private int gender;
	private String content;
	private String lastTime;
	private int unreadCount;
	private int status;
	private int mailType;
	private int msgType;
	private int letterCount;
	private int daysChat;
	private int flag;
	private int vip;
	private int sendStatus;
	private String kfId;
	private int kfType;
	private int power;
	private int cuid;
	private int online;
	private int monthly;
	private String sign;
	private String age;
	private String height;
	private String distance;
	private String area;
	private String city;
	private String matchMakerId;
	private String contentId;
	private String extra;
	private long rowId;
	private int msgId;
	private long readTime;
	private int date;
	private String assistInfo;
	private String groupId;
	private String boxId;
	private int serviceType;
	private String mailId;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getOtherId() {
		return otherId;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarStatus(int avatarStatus) {
		this.avatarStatus = avatarStatus;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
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

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getLetterCount() {
		return letterCount;
	}

	public void setLetterCount(int letterCount) {
		this.letterCount = letterCount;
	}

	public int getDaysChat() {
		return daysChat;
	}

	public void setDaysChat(int daysChat) {
		this.daysChat = daysChat;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getSendStatus() {
		return status;
	}

	public String getKfId() {
		return kfId;
	}

	public void setKfId(String kfId) {
		this.kfId = kfId;
	}

	public int getKfType() {
		return kfType;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void setCuid(int cuid) {
		this.cuid = cuid;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setMonthly(int monthly) {
		this.monthly = monthly;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setMatchMakerId(String matchMakerId) {
		this.matchMakerId = matchMakerId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public String getAssistInfo() {
		return contentId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getBoxId() {
		return contentId;
	}

	public int getServiceType() {
		return serviceType;
	}

	public String getMailId() {
		return contentId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(loginId);
		dest.writeString(otherId);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeInt(avatarStatus);
		dest.writeInt(gender);
		dest.writeString(content);
		dest.writeString(lastTime);
		dest.writeInt(unreadCount);
		dest.writeInt(status);
		dest.writeInt(mailType);
		dest.writeInt(letterCount);
		dest.writeInt(daysChat);
		dest.writeInt(flag);
		dest.writeInt(vip);
		dest.writeInt(sendStatus);
		dest.writeString(kfId);
		dest.writeInt(kfType);
		dest.writeInt(power);
		dest.writeInt(cuid);
		dest.writeInt(online);
		dest.writeInt(monthly);
		dest.writeString(sign);
		dest.writeString(age);
		dest.writeString(height);
		dest.writeString(distance);
		dest.writeString(area);
		dest.writeString(city);
		dest.writeString(matchMakerId);
		dest.writeString(contentId);
		dest.writeString(extra);
		dest.writeLong(rowId);
		dest.writeInt(msgId);
		dest.writeLong(readTime);
		dest.writeInt(date);
		dest.writeString(assistInfo);
		dest.writeString(groupId);
		dest.writeString(boxId);
		dest.writeInt(serviceType);
		dest.writeString(mailId);
	}

	public static final Parcelable.Creator<Mail_Info> CREATOR = new Parcelable.Creator<Mail_Info>() {
		@Override
		public Mail_Info createFromParcel(Parcel in) {
			Mail_Info item = new Mail_Info();
			item.loginId = in.readString();
			item.otherId = in.readString();
			item.nickname = in.readString();
			item.avatar = in.readString();
			item.avatarStatus = in.readInt();
			item.gender = in.readInt();
			item.content = in.readString();
			item.lastTime = in.readString();
			item.unreadCount = in.readInt();
			item.status = in.readInt();
			item.mailType = in.readInt();
			item.letterCount = in.readInt();
			item.daysChat = in.readInt();
			item.flag = in.readInt();
			item.vip = in.readInt();
			item.sendStatus = in.readInt();
			item.kfId = in.readString();
			item.kfType = in.readInt();
			item.power = in.readInt();
			item.cuid = in.readInt();
			item.online = in.readInt();
			item.monthly = in.readInt();
			item.sign = in.readString();
			item.age = in.readString();
			item.height = in.readString();
			item.distance = in.readString();
			item.area = in.readString();
			item.city = in.readString();
			item.matchMakerId = in.readString();
			item.contentId = in.readString();
			item.extra = in.readString();
			item.rowId = in.readLong();
			item.msgId = in.readInt();
			item.readTime = in.readLong();
			item.date = in.readInt();
			item.assistInfo = in.readString();
			item.groupId = in.readString();
			item.boxId = in.readString();
			item.serviceType = in.readInt();
			item.mailId = in.readString();
			return item;
		}

		@Override
		public Mail_Info[] newArray(int size) {
			return new Mail_Info[size];
		}
	};
}
