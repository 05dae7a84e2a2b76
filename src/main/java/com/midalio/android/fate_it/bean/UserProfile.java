package com.midalio.android.fate_it.bean;

import java.util.List;

public class UserProfile {

	private String result;
	private int status;
	private String content;
	private String uid;
	private int cuid;
	private String nickname;
	private String avatar;
	private int avatarStatus;
	private int gender;
	private int vip;
	private String sign;
	private int online;
	private String province;
	private String city;
	private String birthday;
	private int age;
	private int height;
	private String weight;
	private String constellation;
	private String education;
	private String job;
	private String income;
	private String marriage;
	private String integrity;
	private int sayHello;
	private String phone;
	private String qq;
	private int phoneVisible;
	private int qqVisible;
	private int verifyCellphone;
	private int photoCount;
	private int monthly;
	private int bindRose;
	private int distance;
	private int follow;
	private int kfId;
	private List photos;
	private String wantArea;
	private String wantAge;
	private String wantEducation;
	private String wantHeight;
	private String wantIncome;
	private String wantMarriage;
	private int hot;
	private String onlineAddress;
	private String onlineTime;
	private String wechat;
	private int followCount;
	private String remark;
	private String loginId;
	private int photoVerified;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getCuid() {
		return cuid;
	}

	public void setCuid(int cuid) {
		this.cuid = cuid;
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

	public int getAvatarStatus() {
		return avatarStatus;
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

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public void setIntegrity(String integrity) {
		this.integrity = integrity;
	}

	public int getSayHello() {
		return sayHello;
	}

	public void setSayHello(int sayHello) {
		this.sayHello = sayHello;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getPhoneVisible() {
		return phoneVisible;
	}

	public void setPhoneVisible(int phoneVisible) {
		this.phoneVisible = phoneVisible;
	}

	public int getQqVisible() {
		return qqVisible;
	}

	public void setQqVisible(int qqVisible) {
		this.qqVisible = qqVisible;
	}

	public void setVerifyCellphone(int verifyCellphone) {
		this.verifyCellphone = verifyCellphone;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public int getMonthly() {
		return monthly;
	}

	public void setMonthly(int monthly) {
		this.monthly = monthly;
	}

	public void setBindRose(int bindRose) {
		this.bindRose = bindRose;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public int getKfId() {
		return kfId;
	}

	public void setKfId(int kfId) {
		this.kfId = kfId;
	}

	public List getPhotos() {
		return photos;
	}

	public void setPhotos(List photos) {
		this.photos = photos;
	}

	public String getWantArea() {
		return wantArea;
	}

	public void setWantArea(String wantArea) {
		this.wantArea = wantArea;
	}

	public String getWantAge() {
		return wantAge;
	}

	public void setWantAge(String wantAge) {
		this.wantAge = wantAge;
	}

	public String getWantEducation() {
		return wantEducation;
	}

	public void setWantEducation(String wantEducation) {
		this.wantEducation = wantEducation;
	}

	public String getWantHeight() {
		return wantHeight;
	}

	public void setWantHeight(String wantHeight) {
		this.wantHeight = wantHeight;
	}

	public String getWantIncome() {
		return wantIncome;
	}

	public void setWantIncome(String wantIncome) {
		this.wantIncome = wantIncome;
	}

	public String getWantMarriage() {
		return wantMarriage;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public void setOnlineAddress(String onlineAddress) {
		this.onlineAddress = onlineAddress;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public String getRemark() {
		return remark;
	}

	public String getLoginId() {
		return loginId;
	}

	public int getPhotoVerified() {
		return photoVerified;
	}
}
