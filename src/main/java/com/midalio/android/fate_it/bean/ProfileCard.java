package com.midalio.android.fate_it.bean;

public class ProfileCard {

	private String id;
	private String purpose;
	private String loveView;
	private String firstMeetingHope;
	private String favoritePlace;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getLoveView() {
		return loveView;
	}

	public void setLoveView(String loveView) {
		this.loveView = loveView;
	}

	public String getFirstMeetingHope() {
		return firstMeetingHope;
	}

	public void setFirstMeetingHope(String firstMeetingHope) {
		this.firstMeetingHope = firstMeetingHope;
	}

	public String getFavoritePlace() {
		return favoritePlace;
	}

	public void setFavoritePlace(String favoritePlace) {
		this.favoritePlace = favoritePlace;
	}
}
