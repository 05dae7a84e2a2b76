package com.midalio.android.fate_it.bean;

public class Activity2 {

	private String description;
	private long endTime;
	private int flag;
	private int id;
	private String marketPrice;
	private String message;
	private String name;
	private int num;
	private int status;
	private String thumb;
	private String topHour;
	private long ts;
	private int type;
	private long zhuli;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTopHour() {
		return topHour;
	}

	public void setTopHour(String topHour) {
		this.topHour = topHour;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setZhuli(long zhuli) {
		this.zhuli = zhuli;
	}
}
