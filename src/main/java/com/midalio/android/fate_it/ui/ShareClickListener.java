/*
 * Click handler that opens the monthly-letter screen through ActivityNavigator with the owning
 * NearVisitorUI's context, whichever view was clicked.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

import com.midalio.android.fate_it.utils.ActivityNavigator;

class ShareClickListener  implements View.OnClickListener{
    final NearVisitorUI owner;
    ShareClickListener(NearVisitorUI owner){
        this.owner=owner;
    }
    @Override
    public void onClick(View arg0) {
        ActivityNavigator.openMonthlyLetter(owner.context);
    }
}
