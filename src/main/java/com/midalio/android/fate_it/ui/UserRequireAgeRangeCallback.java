/*
 * Range-picker callback for the age row of the requirement list. When the picked range differs
 * from the labels shown before, it writes the bounds to params and to userRequire, rebuilds the
 * row text and refreshes the list adapter.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.ConditionItem;
import com.midalio.android.fate_it.dialog.RangeSelectCallback;

class UserRequireAgeRangeCallback implements RangeSelectCallback {
    final UserRequireAct activity;
    final String minLabel;
    final String maxLabel;
    final int position;

    UserRequireAgeRangeCallback(UserRequireAct act, String s1, String s2, int i) {
        activity = act;
        minLabel = s1;
        maxLabel = s2;
        position = i;
    }

    @Override
    public void onRangeSelected(int minValue, int maxValue) {
        // Null labels count as empty; the pick is a no-op only when both old labels equal the
        // numbers plus 岁, for example 20岁 and 30岁 for 20 and 30.
        if (!(minLabel == null ? "" : minLabel).equals(minValue + "岁") ||
                !(maxLabel == null ? "" : maxLabel).equals(maxValue + "岁")) {
            activity.params.put("rq_age_min", minValue);
            activity.params.put("rq_age_max", maxValue);
            // userRequire may be null, but params are updated either way.
            if (activity.userRequire != null) {
                activity.userRequire.getUserRequire().setMinAge(minValue);
                activity.userRequire.getUserRequire().setMaxAge(maxValue);
            }

            // 0 and 0 give 不限, 25 and 0 give 25岁以上, and 25 and 35 give 25~35岁.
            String label = (minValue == 0 && maxValue == 0) ? "不限" :
                    minValue + (maxValue == 0 ? "岁以上" : "~" + maxValue + "岁");

            ((ConditionItem) activity.conditionItems.get(position)).setValue(label);
            activity.conditionAdapter.notifyDataSetChanged();
        }
    }
}
