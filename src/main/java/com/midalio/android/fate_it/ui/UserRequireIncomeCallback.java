/*
 * Value-picker callback for the income row of the requirement list. If the picked label differs
 * from the current one, it stores the code under rq_income, copies the label into userRequire when
 * present, sets the row text and refreshes the adapter.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.ConditionItem;
import com.midalio.android.fate_it.dialog.ValueSelectCallback;

class UserRequireIncomeCallback implements ValueSelectCallback {
    final UserRequireAct activity;
    final String currentValue;
    final int position;

    UserRequireIncomeCallback(UserRequireAct act, String s, int i) {
        activity = act;
        currentValue = s;
        position = i;
    }

    @Override
    public void onValueSelected(int value, String label) {
        // A null current value always counts as a change, while an equal label makes the pick a
        // no-op.
        if (currentValue == null || !currentValue.equals(label)) {
            activity.params.put("rq_income", value);

            if (activity.userRequire != null) {
                activity.userRequire.getUserRequire().setIncome(label);
            }

            ((ConditionItem) activity.conditionItems.get(position)).setValue(label);
            activity.conditionAdapter.notifyDataSetChanged();
        }
    }
}
