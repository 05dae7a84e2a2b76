package com.midalio.android.fate_it.bean;

public class GoodsItem {

	private String goodsId;
	private String name;
	private String description;
	private String marketPrice;
	private String thumb;
	private String content;
	private String createTime;
	private int uid;
	private String nickname;
	private String avatar;
	private int gender;
	private String channelUid;
	private int avatarStatus;
	private String aboutMe;
	private int sayHi;

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}

	public void setAvatarStatus(int avatarStatus) {
		this.avatarStatus = avatarStatus;
	}

	public void setAboutMe(String aboutMe) {
		this.aboutMe = aboutMe;
	}

	public void setSayHi(int sayHi) {
		this.sayHi = sayHi;
	}
}
