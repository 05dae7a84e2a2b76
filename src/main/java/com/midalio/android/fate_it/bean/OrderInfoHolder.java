package com.midalio.android.fate_it.bean;

public class OrderInfoHolder {

	private String avatar;
	private int uid;
	private int prizeId;
	private boolean online;
	private String nickname;
	private long time;
	private long ts;
	private boolean status;
	private String prizeName;
	private int boostNum;

	public void addBoostNum() {
		boostNum++;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(int prizeId) {
		this.prizeId = prizeId;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
}
