package com.midalio.android.fate_it.bean;

import java.util.List;

public class RecommendData {

	private int type;
	private String title;
	private String subtitle;
	private String buttonUrl;
	private boolean sdk;
	private String sdkUrl;
	private RecommendInfo mainInfo;
	private List recommends;
	private AppConfig config;

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public void setSdk(boolean sdk) {
		this.sdk = sdk;
	}

	public void setSdkUrl(String sdkUrl) {
		this.sdkUrl = sdkUrl;
	}

	public RecommendInfo getMainInfo() {
		return mainInfo;
	}

	public void setMainInfo(RecommendInfo mainInfo) {
		this.mainInfo = mainInfo;
	}

	public List getRecommends() {
		return recommends;
	}

	public void setRecommends(List recommends) {
		this.recommends = recommends;
	}

	public AppConfig getConfig() {
		return config;
	}

	public void setConfig(AppConfig config) {
		this.config = config;
	}
}
