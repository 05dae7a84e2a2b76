package com.midalio.android.fate_it.bean;

import java.util.List;

public class UserInfo {

	private long uid;
	private String username;
	private String password;
	private String nickname;
	private String avatar;
	private int avatarStatus;
	private int gender;
	private String province;
	private String provinceId;
	private String city;
	private String cityId;
	private String birthday;
	private int birth;
	private int age;
	private int height;
	private String weight;
	private String constellation;
	private String education;
	private String job;
	private String income;
	private String marriage;
	private String sign;
	private String complete;
	private int hits;
	private String partnerId;
	private boolean online;
	private int distance;
	private boolean followed;
	private String qq;
	private int qqAuth;
	private String mobile;
	private int mobileAuth;
	private boolean vip;
	private boolean phoneVerified;
	private boolean monthly;
	private String reasons;
	private int photoCount;
	private long regTime;
	private boolean bindRose;
	private int coins;
	private List photos;
	private UserRequirement userRequire;
	private int profileState;
	private int unreadMsg;
	private boolean sayHello;
	private String description;
	private boolean contactHidden;
	private boolean notify;
	private boolean avatarPrivate;
	private int reviewState;
	private String reviewStatus;
	private String drinking;
	private String smoking;
	private String hometown;
	private int memberLevel;
	private boolean freeMessageAvailable;
	private int privilegeType;
	private String privilegeContent;
	private int sendCount;
	private boolean photoVerified;
	private boolean photoVisible;
	private boolean headVerified;
	private boolean emailBound;
	private boolean greetingEnabled;
	private int level;
	private int yearPaid;
	private int score;
	private int state;
	private int type;

	public void recordSendAttempt() {
		sendCount++;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBirth(int birth) {
		this.birth = birth;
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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setComplete(String complete) {
		this.complete = complete;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getQqAuth() {
		return qqAuth;
	}

	public void setQqAuth(int qqAuth) {
		this.qqAuth = qqAuth;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getMobileAuth() {
		return mobileAuth;
	}

	public void setMobileAuth(int mobileAuth) {
		this.mobileAuth = mobileAuth;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isPhoneVerified() {
		return phoneVerified;
	}

	public void setPhoneVerified(boolean phoneVerified) {
		this.phoneVerified = phoneVerified;
	}

	public boolean isMonthly() {
		return monthly;
	}

	public void setMonthly(boolean monthly) {
		this.monthly = monthly;
	}

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public void setRegTime(long regTime) {
		this.regTime = regTime;
	}

	public void setBindRose(boolean bindRose) {
		this.bindRose = bindRose;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public List getPhotos() {
		return photos;
	}

	public void setPhotos(List photos) {
		this.photos = photos;
	}

	public UserRequirement getUserRequire() {
		return userRequire;
	}

	public void setUserRequire(UserRequirement userRequire) {
		this.userRequire = userRequire;
	}

	public int getProfileState() {
		return profileState;
	}

	public void setProfileState(int profileState) {
		this.profileState = profileState;
	}

	public void setUnreadMsg(int unreadMsg) {
		this.unreadMsg = unreadMsg;
	}

	public void setSayHello(boolean sayHello) {
		this.sayHello = sayHello;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isContactHidden() {
		return contactHidden;
	}

	public void setContactHidden(boolean contactHidden) {
		this.contactHidden = contactHidden;
	}

	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	public boolean isAvatarPrivate() {
		return avatarPrivate;
	}

	public void setAvatarPrivate(boolean avatarPrivate) {
		this.avatarPrivate = avatarPrivate;
	}

	public void setReviewState(int reviewState) {
		this.reviewState = reviewState;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public void setDrinking(String drinking) {
		this.drinking = drinking;
	}

	public void setSmoking(String smoking) {
		this.smoking = smoking;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public void setMemberLevel(int memberLevel) {
		this.memberLevel = memberLevel;
	}

	public boolean isFreeMessageAvailable() {
		return freeMessageAvailable;
	}

	public void setFreeMessageAvailable(boolean freeMessageAvailable) {
		this.freeMessageAvailable = freeMessageAvailable;
	}

	public void setPrivilegeType(int privilegeType) {
		this.privilegeType = privilegeType;
	}

	public void setPrivilegeContent(String privilegeContent) {
		this.privilegeContent = privilegeContent;
	}

	public boolean isPhotoVerified() {
		return photoVerified;
	}

	public boolean isPhotoVisible() {
		return photoVisible;
	}

	public boolean isHeadVerified() {
		return headVerified;
	}

	public boolean isEmailBound() {
		return emailBound;
	}

	public boolean isGreetingEnabled() {
		return greetingEnabled;
	}

	public boolean isProfileComplete() {
		return profileState != 1;
	}

	public int getLevel() {
		return level;
	}

	public int getYearPaid() {
		return yearPaid;
	}

	public int getScore() {
		return score;
	}

	public int getState() {
		return state;
	}

	public int getType() {
		return type;
	}
}
