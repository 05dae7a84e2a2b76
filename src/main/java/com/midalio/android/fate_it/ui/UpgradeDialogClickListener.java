/*
 * Handles the upgrade dialog's button. It always dismisses the dialog, then checks the action
 * text's current label. Only when the label equals the upgrade label does it start
 * MonthlyLetterExAct for a result with request code 1007.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 弹窗按钮点击事件
 */
class UpgradeDialogClickListener implements View.OnClickListener {
    final GetRechargeAct activity;
    final Dialog dialog;
    final TextView actionText;

    UpgradeDialogClickListener(GetRechargeAct activity, Dialog dialog, TextView actionText) {
        this.activity = activity;
        this.dialog = dialog;
        this.actionText = actionText;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();

        String text = this.actionText.getText().toString();
        // The choice rests on the displayed text, so this string must match the label exactly as
        // set on the view.
        if ("立即升级".equals(text)) {
            Intent intent = new Intent(this.activity, MonthlyLetterExAct.class);
            this.activity.startActivityForResult(intent, 1007);
        }
    }
}
