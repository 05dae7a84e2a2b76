package com.midalio.android.fate_it.bean;

public class MenuItem {

	private String title;
	private String pic;
	private String url;
	private int iconRes;
	private long count;

	public MenuItem() {
	}

	public MenuItem(int iconRes, long count, String title) {
		this.iconRes = iconRes;
		this.count = count;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIconRes() {
		return iconRes;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
