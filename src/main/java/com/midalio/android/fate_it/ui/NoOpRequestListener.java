/*
 * Request callback that ignores both success and failure, so a request can run with nothing done
 * on its result.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;

final class NoOpRequestListener implements RequestListener {

    @Override
    public void onSuccess(RequestResult result) {
    }

    @Override
    public void onFailure(RequestResult result, Exception exception) {
    }
}
