package com.midalio.android.fate_it.dialog;

import com.midalio.android.fate_it.bean.City;
import com.midalio.android.fate_it.bean.Province;

public interface RegionSelectCallback {
	/** A name is null where 不限 was chosen. */
	void onRegionSelected(Province province, City city);
}
