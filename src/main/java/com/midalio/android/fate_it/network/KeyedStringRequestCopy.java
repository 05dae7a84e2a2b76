/*
 * Behaves the same as KeyedStringRequest: it stores the body of a response for its own URL and
 * returns it from notifySuccess, or null until one arrives.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import java.util.List;

public class KeyedStringRequestCopy extends BaseTask {
    private String key, result;

    public KeyedStringRequestCopy(Context context, String url) {
        this(context, url, 0, false, null);
    }

    public KeyedStringRequestCopy(Context context, String url, int type, boolean isBackground, List params) {
        super(context, url, type, isBackground, params);
        this.key = url;
    }

    public String notifySuccess() {
        return result;
    }

    @Override
    protected void handleResponse(String url, String data) {
        // Uses String equality, so a different String object with the same text matches.
        if (url.equals(key))
            result = data;
    }
}
