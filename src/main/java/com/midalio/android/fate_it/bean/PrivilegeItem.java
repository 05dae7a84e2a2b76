package com.midalio.android.fate_it.bean;

public class PrivilegeItem {

	private int type;
	private int iconRes;
	private String title;
	private String subtitle;

	public PrivilegeItem(int type, int iconRes, String title, String subtitle) {
		this.type = type;
		this.iconRes = iconRes;
		this.title = title;
		this.subtitle = subtitle;
	}

	public int getType() {
		return type;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
