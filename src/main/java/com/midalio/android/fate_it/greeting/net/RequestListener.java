package com.midalio.android.fate_it.greeting.net;

/**
 * The listener a RequestBuilder hands its result to: onSuccess(RequestResult) and
 * onFailure(RequestResult, Exception), as declared by RequestCallback.
 */
public interface RequestListener extends RequestCallback {
}
