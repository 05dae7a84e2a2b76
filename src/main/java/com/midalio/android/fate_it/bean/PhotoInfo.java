package com.midalio.android.fate_it.bean;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

	private int albumId;
	private String url;
	private String thumb;
	private int auditStatus;
	private int picType;

	public PhotoInfo() {
	}

	public PhotoInfo(int picType) {
		this.picType = picType;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getPicType() {
		return picType;
	}
}
