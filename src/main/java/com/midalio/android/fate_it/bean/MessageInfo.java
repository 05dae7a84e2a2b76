package com.midalio.android.fate_it.bean;

public class MessageInfo {

	private String msgId;
	private int type;
	private String content;
	private String time;
	private int direction;
	private int sendState;
	private String mediaUrl;
	private String mediaExtra;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getMediaExtra() {
		return mediaExtra;
	}
}
