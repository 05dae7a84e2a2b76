package com.midalio.android.fate_it.bean;

public class HelpStats {

	private String thumb;
	private String time;
	private int view;
	private int help;
	private int yanzhi;
	private int thanNum;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getView() {
		return view;
	}

	public void setView(int view) {
		this.view = view;
	}

	public int getHelp() {
		return help;
	}

	public void setHelp(int help) {
		this.help = help;
	}

	public int getYanzhi() {
		return yanzhi;
	}

	public void setYanzhi(int yanzhi) {
		this.yanzhi = yanzhi;
	}

	public int getThanNum() {
		return thanNum;
	}

	public void setThanNum(int thanNum) {
		this.thanNum = thanNum;
	}
}
