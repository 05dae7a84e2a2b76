package com.midalio.android.fate_it.bean;

public class UserDesc {

	private String nickname;
	private String description;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
