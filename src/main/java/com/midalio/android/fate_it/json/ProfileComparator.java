package com.midalio.android.fate_it.json;

import com.midalio.android.fate_it.bean.LabelValueInfo;

import java.util.Comparator;

/**
 * Puts the price options of parsePriceOptions in the order of their index.
 */
class ProfileComparator implements Comparator {

    ProfileComparator(ResponseParser parser) {
    }

    @Override
    public int compare(Object a, Object b) {
        return ((LabelValueInfo) a).getIndex() - ((LabelValueInfo) b).getIndex();
    }
}
