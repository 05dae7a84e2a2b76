package com.midalio.android.fate_it.bean;

import org.json.JSONObject;

public class HeartCard {

	private long id;
	private String name;
	private String avatarUrl;
	private String subtitle;
	private double latitude;
	private double longitude;
	private boolean badge;

	public HeartCard(JSONObject obj) {
		id = obj.optLong("uid");
		name = obj.optString("nickname");
		avatarUrl = obj.optString("avatar");
		subtitle = obj.optString("aboutme");
		latitude = obj.optDouble("lat");
		longitude = obj.optDouble("lng");
		badge = obj.optInt("is_vip") == 1;
	}

	public boolean hasBadge() {
		return badge;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
