package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.network.GreetingListener;

/**
 * Greeting listener whose failure and result callbacks both do nothing, so any outcome of a
 * greeting send is ignored.
 */
class EmptyResultCallback implements GreetingListener {
    @Override
    public void onFailure(int code, String msg, Object mask) {
        // Do nothing
    }

    @Override
    public void onResult(Boolean sendStatus, Object target) {
        // Do nothing
    }
}
