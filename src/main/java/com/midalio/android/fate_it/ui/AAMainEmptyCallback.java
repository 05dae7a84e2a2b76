/*
 * Action callback for the main activity whose success and failure methods both do nothing, so any
 * outcome is ignored.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.utils.ActionCallback;

class AAMainEmptyCallback implements ActionCallback{

    final AAMainAct activity;

    AAMainEmptyCallback(AAMainAct act) {
        activity = act;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
