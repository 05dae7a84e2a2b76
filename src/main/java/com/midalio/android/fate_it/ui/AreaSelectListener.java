/*
 * Region-picker callback for the user detail screen: it sends the picked province and city ids to
 * UserDetailAct.updateUserInfo unless the picked names equal the stored old values.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;
import java.util.Map;

import com.midalio.android.fate_it.bean.City;
import com.midalio.android.fate_it.bean.Province;
import com.midalio.android.fate_it.dialog.RegionSelectCallback;

class AreaSelectListener implements RegionSelectCallback {
	final UserDetailAct activity;
	final String[] oldValues;
	final int field;

	AreaSelectListener(UserDetailAct act, String[] oldValues, int field) {
		activity = act;
		this.oldValues = oldValues;
		this.field = field;
	}

	@Override
	public void onRegionSelected(Province province, City city) {
		// The pick is skipped only when at least one old value is present and both names match.
		// With old {"A","B"}, a pick of A/B returns. With {null,null} it never returns. A
		// one-element array compares the city against "".
		if ((oldValues[0] != null || oldValues.length > 1 && oldValues[1] != null)
				&& (oldValues[0] == null ? province.getName() == null : oldValues[0].equals(province.getName()))
				&& (oldValues.length > 1 ? oldValues[1] : "").equals(city.getName()))
			return;
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("province", province.getId());
		requestParams.put("city", city.getId());
		String value = "";
		// The display text is "P C", or "P" when the city name is null, or " C" when the province
		// name is null.
		if (city.getName() != null || province.getName() != null) {
			String p = province.getName() == null ? "" : province.getName();
			String c = city.getName() == null ? "" : " " + city.getName();
			value = p + c;
		}
		activity.updateUserInfo(requestParams, field, value);
	}
}
