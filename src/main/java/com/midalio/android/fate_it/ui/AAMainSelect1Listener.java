/*
 * Click handler for the first of three options: it sets the main activity's messageType to 1 and
 * marks the first icon with the on image while setting the other two to off.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;
import android.widget.ImageView;

import com.midalio.android.fate_it.R;

class AAMainSelect1Listener implements View.OnClickListener {

    final ImageView icon1;
    final ImageView icon2;
    final ImageView icon3;
    final AAMainAct activity;

    AAMainSelect1Listener(AAMainAct act, ImageView icon1, ImageView icon2, ImageView icon3) {
        activity = act;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
    }

    @Override
    public void onClick(View v) {
        activity.messageType = 1;
        // All three icons are set on every click, so choosing this option clears the mark left by
        // either other option.
        icon1.setBackgroundResource(R.mipmap.dialog_sex_on);
        icon2.setBackgroundResource(R.mipmap.dialog_sex_off);
        icon3.setBackgroundResource(R.mipmap.dialog_sex_off);
    }
}
