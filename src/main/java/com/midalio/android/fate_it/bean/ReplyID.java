package com.midalio.android.fate_it.bean;

public class ReplyID {

	private String uid;
	private String mailId;
	private int date;

	public ReplyID(String uid, String mailId, int date) {
		this.uid = uid;
		this.mailId = mailId;
		this.date = date;
	}

	public String getMailId() {
		return mailId;
	}
}
