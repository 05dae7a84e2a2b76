package com.midalio.android.fate_it.bean;

public class NearbyUser {

	private int uid;
	private String nickname;
	private String avatarUrl;
	private String age;
	private String height;
	private int photoCount;
	private int distance;
	private int gender;
	private boolean online;
	private int greetState;
	private boolean vip;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getGreetState() {
		return greetState;
	}

	public void setGreetState(int greetState) {
		this.greetState = greetState;
	}

	public boolean isVip() {
		return vip;
	}
}
