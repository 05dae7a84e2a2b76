package com.midalio.android.fate_it.bean;

public class YbResponse {

	private String sid;
	private int time;
	private String message;
	private String status;
	private int ybErrorType;
	private String errorType;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setYbErrorType(int ybErrorType) {
		this.ybErrorType = ybErrorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}
}
