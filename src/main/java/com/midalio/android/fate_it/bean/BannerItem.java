package com.midalio.android.fate_it.bean;

public class BannerItem {

	private int position;
	private String pic;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
