package com.midalio.android.fate_it.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.bean.City;
import com.midalio.android.fate_it.bean.Province;

import java.util.List;

/**
 * Two lists in turn from AreaManager's table: the province, then one of its cities. With
 * unlimited, each list starts with 不限 (id 0, no name).
 */
class AreaPickListener implements DialogInterface.OnClickListener {
	final Context context;
	final RegionSelectCallback callback;
	final String title;
	final boolean unlimited;
	List<Province> provinces;
	List<City> cities;
	Province province;
	String city;

	AreaPickListener(Context context, RegionSelectCallback callback, String title, boolean unlimited) {
		this.context = context;
		this.callback = callback;
		this.title = title;
		this.unlimited = unlimited;
	}

	void show(String provinceName, String cityName) {
		city = cityName;
		provinces = AreaManager.getInstance().getProvinces();
		if (unlimited) {
			provinces.add(0, new Province(0, null));
		}
		String[] names = new String[provinces.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.get(i).getName() == null ? "不限" : provinces.get(i).getName();
		}
		showList(title, names, provinceName);
	}

	private void showList(String listTitle, String[] names, String current) {
		new AlertDialog.Builder(context).setTitle(listTitle)
				.setSingleChoiceItems(names, CityPicker.indexOf(names, current), this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (province == null) {
			province = provinces.get(which);
			cities = AreaManager.getInstance().getCities(province.getId());
			if (cities.isEmpty()) {
				callback.onRegionSelected(province, new City(0, null));
				return;
			}
			if (unlimited) {
				cities.add(0, new City(0, null));
			}
			String[] names = new String[cities.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = cities.get(i).getName() == null ? "不限" : cities.get(i).getName();
			}
			showList("所在城市", names, city);
		} else {
			callback.onRegionSelected(province, cities.get(which));
		}
	}
}
