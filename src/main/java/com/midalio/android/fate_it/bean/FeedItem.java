package com.midalio.android.fate_it.bean;

import java.io.Serializable;

public class FeedItem implements Serializable {

	private long uid;
	private String imageUrl;
	private String title;
	private String exp;
	private int rank;
	private String show;
	private String send;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public void setSend(String send) {
		this.send = send;
	}
}
