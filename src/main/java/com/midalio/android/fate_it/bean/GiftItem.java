package com.midalio.android.fate_it.bean;

public class GiftItem {

	private int id;
	private String name;
	private String pic;
	private String attendNum;
	private String zhuli;
	private long remainTime;
	private boolean ended;
	private int curIndex;
	private int remainHelp;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getAttendNum() {
		return attendNum;
	}

	public void setAttendNum(String attendNum) {
		this.attendNum = attendNum;
	}

	public String getZhuli() {
		return zhuli;
	}

	public void setZhuli(String zhuli) {
		this.zhuli = zhuli;
	}

	public long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(long remainTime) {
		this.remainTime = remainTime;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public void setRemainHelp(int remainHelp) {
		this.remainHelp = remainHelp;
	}
}
