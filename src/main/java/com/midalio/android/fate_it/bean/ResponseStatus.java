package com.midalio.android.fate_it.bean;

import org.json.JSONArray;

public class ResponseStatus {

	private boolean success;
	private String msg;
	private String content;
	private int errorNum;
	private boolean serviceUser;
	private long time;
	private int num;
	private JSONArray targetIds;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getErrorNum() {
		return errorNum;
	}

	public void setErrorNum(int errorNum) {
		this.errorNum = errorNum;
	}

	public boolean isServiceUser() {
		return serviceUser;
	}

	public void setServiceUser(boolean serviceUser) {
		this.serviceUser = serviceUser;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public JSONArray getTargetIds() {
		return targetIds;
	}

	public void setTargetIds(JSONArray targetIds) {
		this.targetIds = targetIds;
	}
}
