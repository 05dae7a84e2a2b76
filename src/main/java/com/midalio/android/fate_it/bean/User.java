package com.midalio.android.fate_it.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

	private String uid;
	private String nickname;
	private String avatar;
	private int sex;
	private int age;
	private int height;
	private String city;
	private String province;
	private int job;
	private int income;
	private int education;
	private int marriage;
	private String sign;
	private int vipType;
	private int distance;
	private String onlineTime;
	private int photoCount;
	private int weight;
	private int constellation;
	private String birthday;
	private String loginTime;
	private int followState;
	private int heartState;
	private String registerTime;
	private String hobby;
	private int level;
	private String username;
	private String password;
	private String identity;
	private int identityVerified;
	private int photoVerified;
	private int memberFlag;
	private int notifyFlag;
	private int hiddenFlag;
	private int vipFlag;
	private int privateFlag;
	private boolean vipState;
	private int memberLevel;
	private int reviewState;
	private int birth;
	private String description;
	private String drinking;
	private String smoking;
	private String hometown;
	private String alias;
	private int loginCount;
	private String openId;
	private String housing;
	private String bloodType;
	private String personality;
	private int relation;
	private int messageCount;
	private long timestamp;
	private int letterState;

	public static final String NO_VALUE = null;

	public User() {
	}

	public User(String uid, String nickname, String avatar, int sex, int age, int height, String city,
			String province, int job, int income, int education, int marriage, String sign, int vipType,
			int distance, String onlineTime, int photoCount, int weight, int constellation, String birthday,
			String loginTime, int followState, int heartState, String registerTime, String hobby, int level) {
		this.uid = uid;
		this.nickname = nickname;
		this.avatar = avatar;
		this.sex = sex;
		this.age = age;
		this.height = height;
		this.city = city;
		this.province = province;
		this.job = job;
		this.income = income;
		this.education = education;
		this.marriage = marriage;
		this.sign = sign;
		this.vipType = vipType;
		this.distance = distance;
		this.onlineTime = onlineTime;
		this.photoCount = photoCount;
		this.weight = weight;
		this.constellation = constellation;
		this.birthday = birthday;
		this.loginTime = loginTime;
		this.followState = followState;
		this.heartState = heartState;
		this.registerTime = registerTime;
		this.hobby = hobby;
		this.level = level;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSex() {
		return sex;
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

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public int getJob() {
		return job;
	}

	public void setJob(int job) {
		this.job = job;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public int getEducation() {
		return education;
	}

	public void setEducation(int education) {
		this.education = education;
	}

	public int getMarriage() {
		return marriage;
	}

	public void setMarriage(int marriage) {
		this.marriage = marriage;
	}

	public String getSign() {
		return sign;
	}

	public int getVipType() {
		return vipType;
	}

	public int getDistance() {
		return distance;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public int getPhotoCount() {
		return photoCount;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getConstellation() {
		return constellation;
	}

	public void setConstellation(int constellation) {
		this.constellation = constellation;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public int getFollowState() {
		return followState;
	}

	public int getHeartState() {
		return heartState;
	}

	public String getRegisterTime() {
		return registerTime;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public int getLevel() {
		return level;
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

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public int getIdentityVerified() {
		return identityVerified;
	}

	public void setIdentityVerified(int identityVerified) {
		this.identityVerified = identityVerified;
	}

	public int getPhotoVerified() {
		return photoVerified;
	}

	public int getMemberFlag() {
		return memberFlag;
	}

	public void setMemberFlag(int memberFlag) {
		this.memberFlag = memberFlag;
	}

	public int getNotifyFlag() {
		return notifyFlag;
	}

	public int getHiddenFlag() {
		return hiddenFlag;
	}

	public int getVipFlag() {
		return vipType;
	}

	public int getPrivateFlag() {
		return privateFlag;
	}

	public boolean getVipState() {
		return vipType == 1;
	}

	public int getMemberLevel() {
		return memberLevel;
	}

	public int getReviewState() {
		return reviewState;
	}

	public int getBirth() {
		return birth;
	}

	public void setBirth(int birth) {
		this.birth = birth;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDrinking() {
		return drinking;
	}

	public String getSmoking() {
		return smoking;
	}

	public String getHometown() {
		return hometown;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setHousing(String housing) {
		this.housing = housing;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setPersonality(String personality) {
		this.personality = personality;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setLetterState(int letterState) {
		this.letterState = letterState;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(nickname);
		dest.writeString(avatar);
		dest.writeInt(sex);
		dest.writeInt(age);
		dest.writeInt(height);
		dest.writeString(city);
		dest.writeString(province);
		dest.writeInt(job);
		dest.writeInt(income);
		dest.writeInt(education);
		dest.writeInt(marriage);
		dest.writeString(sign);
		dest.writeInt(vipType);
		dest.writeInt(distance);
		dest.writeString(onlineTime);
		dest.writeInt(photoCount);
		dest.writeInt(weight);
		dest.writeInt(constellation);
		dest.writeString(birthday);
		dest.writeString(loginTime);
		dest.writeInt(followState);
		dest.writeInt(heartState);
		dest.writeString(registerTime);
		dest.writeString(hobby);
		dest.writeInt(level);
		dest.writeString(username);
		dest.writeString(password);
		dest.writeString(identity);
		dest.writeInt(identityVerified);
		dest.writeInt(photoVerified);
		dest.writeInt(memberFlag);
		dest.writeInt(notifyFlag);
		dest.writeInt(hiddenFlag);
		dest.writeInt(vipFlag);
		dest.writeInt(privateFlag);
		dest.writeInt(vipState ? 1 : 0);
		dest.writeInt(memberLevel);
		dest.writeInt(reviewState);
		dest.writeInt(birth);
		dest.writeString(description);
		dest.writeString(drinking);
		dest.writeString(smoking);
		dest.writeString(hometown);
		dest.writeString(alias);
		dest.writeInt(loginCount);
		dest.writeString(openId);
		dest.writeString(housing);
		dest.writeString(bloodType);
		dest.writeString(personality);
		dest.writeInt(relation);
		dest.writeInt(messageCount);
		dest.writeLong(timestamp);
		dest.writeInt(letterState);
	}

	public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			User item = new User();
			item.uid = in.readString();
			item.nickname = in.readString();
			item.avatar = in.readString();
			item.sex = in.readInt();
			item.age = in.readInt();
			item.height = in.readInt();
			item.city = in.readString();
			item.province = in.readString();
			item.job = in.readInt();
			item.income = in.readInt();
			item.education = in.readInt();
			item.marriage = in.readInt();
			item.sign = in.readString();
			item.vipType = in.readInt();
			item.distance = in.readInt();
			item.onlineTime = in.readString();
			item.photoCount = in.readInt();
			item.weight = in.readInt();
			item.constellation = in.readInt();
			item.birthday = in.readString();
			item.loginTime = in.readString();
			item.followState = in.readInt();
			item.heartState = in.readInt();
			item.registerTime = in.readString();
			item.hobby = in.readString();
			item.level = in.readInt();
			item.username = in.readString();
			item.password = in.readString();
			item.identity = in.readString();
			item.identityVerified = in.readInt();
			item.photoVerified = in.readInt();
			item.memberFlag = in.readInt();
			item.notifyFlag = in.readInt();
			item.hiddenFlag = in.readInt();
			item.vipFlag = in.readInt();
			item.privateFlag = in.readInt();
			item.vipState = in.readInt() == 1;
			item.memberLevel = in.readInt();
			item.reviewState = in.readInt();
			item.birth = in.readInt();
			item.description = in.readString();
			item.drinking = in.readString();
			item.smoking = in.readString();
			item.hometown = in.readString();
			item.alias = in.readString();
			item.loginCount = in.readInt();
			item.openId = in.readString();
			item.housing = in.readString();
			item.bloodType = in.readString();
			item.personality = in.readString();
			item.relation = in.readInt();
			item.messageCount = in.readInt();
			item.timestamp = in.readLong();
			item.letterState = in.readInt();
			return item;
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
