package com.midalio.android.fate_it.bean;

public class InfoItem {

	private int type;
	private String name;
	private String value;

	public InfoItem(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
