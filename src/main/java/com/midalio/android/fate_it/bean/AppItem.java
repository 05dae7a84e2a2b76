package com.midalio.android.fate_it.bean;

import android.graphics.drawable.Drawable;

public class AppItem {

	private int id;
	private String url;
	private String imgUrl;
	private int ycoin;
	private String shortTitle;
	private String summary;
	private String name;
	private String pkgName;
	private String label;
	private Drawable icon;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getYcoin() {
		return ycoin;
	}

	public void setYcoin(int ycoin) {
		this.ycoin = ycoin;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
