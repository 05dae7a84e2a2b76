package com.midalio.android.fate_it.bean;

public class AdItem {

	private int adId;
	private String clickUrl;
	private int flag;
	private String imgUrl;
	private String intUrl;
	private String pkgName;
	private String title;
	private String url;

	public int getAdId() {
		return adId;
	}

	public String getUrl() {
		return url;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIntUrl(String intUrl) {
		this.intUrl = intUrl;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
