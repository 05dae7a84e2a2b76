package com.midalio.android.fate_it.greeting.net;

/**
 * Receives the outcome of one request; onFailure carries the exception that ended it.
 */
public interface RequestCallback {
    void onSuccess(RequestEvent event);

    void onFailure(RequestEvent event, Exception exception);
}
