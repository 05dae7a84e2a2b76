/*
 * Click handler that starts MonthlyLetterExAct from the fragment for a result, so the reply comes
 * back to the fragment under request code 1007.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.view.View;

class UserFragmentMonthlyLetterExListener implements View.OnClickListener {
    final User_Fragment fragment;

    UserFragmentMonthlyLetterExListener(User_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityForResult(new Intent(fragment.context, MonthlyLetterExAct.class), 1007);
    }
}
