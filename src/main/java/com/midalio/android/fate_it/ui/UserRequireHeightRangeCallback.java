/*
 * Range-picker callback for the height row of the requirement list. When the picked range differs
 * from the old labels, it writes the bounds to params and to userRequire, rebuilds the row text
 * and refreshes the adapter.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.ConditionItem;
import com.midalio.android.fate_it.dialog.RangeSelectCallback;

class UserRequireHeightRangeCallback implements RangeSelectCallback {
    final UserRequireAct activity;
    final String minLabel;
    final String maxLabel;
    final int position;

    UserRequireHeightRangeCallback(UserRequireAct act, String s1, String s2, int i) {
        activity = act;
        minLabel = s1;
        maxLabel = s2;
        position = i;
    }

    @Override
    public void onRangeSelected(int minValue, int maxValue) {
        // minLabel must be non-null because equals is called on it directly; maxLabel is only
        // compared when the min label already matches.
        if (!minLabel.equals(minValue + "cm") || !maxLabel.equals(maxValue + "cm")) {
            activity.params.put("rq_height_min", minValue);
            activity.params.put("rq_height_max", maxValue);

            if (activity.userRequire != null) {
                activity.userRequire.getUserRequire().setMinHeight(minValue);
                activity.userRequire.getUserRequire().setMaxHeight(maxValue);
            }

            // 0 and 0 give 不限, 160 and 0 give 160CM以上, and 160 and 175 give 160~175CM.
            String label = (minValue == 0 && maxValue == 0) ? "不限" :
                    minValue + (maxValue == 0 ? "CM以上" : "~" + maxValue + "CM");

            ((ConditionItem) activity.conditionItems.get(position)).setValue(label);
            activity.conditionAdapter.notifyDataSetChanged();
        }
    }
}
