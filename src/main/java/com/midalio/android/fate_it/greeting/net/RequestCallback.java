/*
 * Receives a RequestResult's outcome: success, or failure with the exception that caused it.
 */
package com.midalio.android.fate_it.greeting.net;

public interface RequestCallback {
    void onSuccess(RequestResult event);

    void onFailure(RequestResult event, Exception exception);
}
