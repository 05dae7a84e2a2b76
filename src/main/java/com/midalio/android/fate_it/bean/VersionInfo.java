package com.midalio.android.fate_it.bean;

public class VersionInfo {

	private int versionCode;
	private String title;
	private int force;
	private String downloadUrl;
	private String content;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setForce(int force) {
		this.force = force;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
