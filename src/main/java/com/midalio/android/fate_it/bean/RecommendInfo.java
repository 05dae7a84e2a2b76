package com.midalio.android.fate_it.bean;

public class RecommendInfo implements java.io.Serializable {

	private int uid;
	private String nickname;
	private String avatarUrl;
	private int kfId;
	private String income;
	private String province;
	private String city;
	private String age;
	private String height;
	private int index;
	private String education;
	private boolean serviceUser;
	private long visitTime;
	private boolean selected;
	private int starLevel;
	private boolean icon;
	private int state;

	public String getLocation() {
		return (province == null ? "" : province) + (city == null ? "" : " " + city);
	}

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

	public int getKfId() {
		return kfId;
	}

	public void setKfId(int kfId) {
		this.kfId = kfId;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setServiceUser(boolean serviceUser) {
		this.serviceUser = serviceUser;
	}

	public long getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public boolean isIcon() {
		return icon;
	}

	public int getState() {
		return state;
	}
}
