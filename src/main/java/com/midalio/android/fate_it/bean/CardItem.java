package com.midalio.android.fate_it.bean;

public class CardItem {

	private int uid;
	private String nickname;
	private String avatar;
	private String avatarBig;
	private int hot;
	private int age;
	private int height;
	private boolean sayHi;
	private boolean follow;
	private boolean online;
	private String aboutMe;
	private int distance;
	private int photoNum;
	private int sex;
	private boolean cuid;
	private boolean vip;
	private String city;
	private String province;
	private String area;
	private String photo1;
	private String photo2;
	private String photo3;
	private String photo4;
	private String photo5;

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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarBig(String avatarBig) {
		this.avatarBig = avatarBig;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSayHi(boolean sayHi) {
		this.sayHi = sayHi;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setAboutMe(String aboutMe) {
		this.aboutMe = aboutMe;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setCuid(boolean cuid) {
		this.cuid = cuid;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSubtitle() {
		return age + "岁" + (area == null || "".equals(area) ? "" : " " + area);
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public void setPhoto4(String photo4) {
		this.photo4 = photo4;
	}

	public void setPhoto5(String photo5) {
		this.photo5 = photo5;
	}
}
