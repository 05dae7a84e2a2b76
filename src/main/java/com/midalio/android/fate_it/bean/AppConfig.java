package com.midalio.android.fate_it.bean;

public class AppConfig {

	private int result;
	private String port;
	private String msg;
	private String xxNum;
	private String xxKey;
	private String xxReply;
	private String url;

	public void setResult(int result) {
		this.result = result;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setXxNum(String xxNum) {
		this.xxNum = xxNum;
	}

	public void setXxKey(String xxKey) {
		this.xxKey = xxKey;
	}

	public void setXxReply(String xxReply) {
		this.xxReply = xxReply;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
