package com.midalio.android.fate_it.bean;

public class ConditionItem {

	private String group;
	private String title;
	private String value;
	private String contact;

	public ConditionItem(String group, String title) {
		this(group, title, null, null);
	}

	public ConditionItem(String group, String title, String value) {
		this(group, title, value, null);
	}

	public ConditionItem(String group, String title, String value, String contact) {
		this.group = group;
		this.title = title;
		this.value = value;
		this.contact = contact;
	}

	public String getGroup() {
		return group;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}
}
