/*
 * Region-picker callback for one row of the requirement list. If the picked province or city name
 * differs from the one shown, it stores both ids in params, copies the names into userRequire when
 * present, builds the row label and refreshes the adapter.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.City;
import com.midalio.android.fate_it.bean.ConditionItem;
import com.midalio.android.fate_it.bean.Province;
import com.midalio.android.fate_it.dialog.RegionSelectCallback;

class UserRequireRegionCallback implements RegionSelectCallback {
    final UserRequireAct activity;
    final String province;
    final String city;
    final int position;

    UserRequireRegionCallback(UserRequireAct act, String s, String s1, int i) {
        activity = act;
        province = s;
        city = s1;
        position = i;
    }

    @Override
    public void onRegionSelected(Province provinceItem, City cityItem) {
        // Both picked items must be non-null. Null names on either side compare as empty strings,
        // so a null name and an empty name count as the same.
        if (!(province == null ? "" : province).equals(provinceItem.getName() == null ? "" : provinceItem.getName()) ||
                !(city == null ? "" : city).equals(cityItem.getName() == null ? "" : cityItem.getName())) {
            activity.params.put("rq_province", provinceItem.getId());
            activity.params.put("rq_city", cityItem.getId());

            if (activity.userRequire != null) {
                activity.userRequire.getUserRequire().setProvince(provinceItem.getName());
                activity.userRequire.getUserRequire().setCity(cityItem.getName());
            }

            String label;
            // Only when both names are null does the row read 不限.
            if (cityItem.getName() == null && provinceItem.getName() == null) {
                label = "不限";
            } else {
                String provinceName = provinceItem.getName() == null ? "" : provinceItem.getName();
                // A space goes only before a city name: A and B give "A B", A with a null city
                // gives "A", and a null province with B gives " B".
                String cityName = cityItem.getName() == null ? "" : " " + cityItem.getName();
                label = provinceName + cityName;
            }

            ((ConditionItem) activity.conditionItems.get(position)).setValue(label);
            activity.conditionAdapter.notifyDataSetChanged();
        }
    }
}
