package com.midalio.android.fate_it.bean;

public class PayItem {

	private int type;
	private int iconResId;
	private String title;
	private String subtitle;

	public PayItem(int type, int iconResId, String title, String subtitle) {
		this.type = type;
		this.iconResId = iconResId;
		this.title = title;
		this.subtitle = subtitle;
	}

	public int getType() {
		return type;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
