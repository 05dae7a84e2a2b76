package com.midalio.android.fate_it.bean;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserList {

	private List users;

	public void parse(String data) throws JSONException {
		users = new ArrayList();
		JSONArray array = new JSONObject(data).optJSONArray("content");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				users.add(new HeartCard(array.getJSONObject(i)));
			}
		}
	}

	public List getUsers() {
		return users;
	}
}
