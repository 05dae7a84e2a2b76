package com.midalio.android.fate_it.bean;

public class EventInfo {

	private int curIndex;
	private int topHour;
	private int count;
	private String label;
	private int current;

	public int getCurIndex() {
		return curIndex;
	}

	public void setCurIndex(int curIndex) {
		this.curIndex = curIndex;
	}

	public void setTopHour(int topHour) {
		this.topHour = topHour;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}
}
