/*
 * Click handler that starts MonthlyLetterExAct from the fragment for a result; the reply reaches
 * the fragment under request code 1008, which keeps it apart from 1007.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.view.View;

class UserFragmentMonthlyLetterListener implements View.OnClickListener {
    final User_Fragment fragment;

    UserFragmentMonthlyLetterListener(User_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityForResult(new Intent(fragment.context, MonthlyLetterExAct.class), 1008);
    }
}
