/*
 * BaseTask that keeps the response body for its own URL and returns it from notifySuccess; it
 * returns null until such a response arrives.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import java.util.List;

public class KeyedStringListRequest extends BaseTask {
    private String key, result;

    public KeyedStringListRequest(Context context, String url) {
        this(context, url, 0, false, null);
    }

    public KeyedStringListRequest(Context context, String url, int type, boolean isBackground, List params) {
        super(context, url, type, isBackground, params);
        this.key = url;
    }

    /**
     * Passes type 1 with the list params; the two-argument form uses type 0 and no params.
     */
    public KeyedStringListRequest(Context context, String url, List params) {
        this(context, url, 1, false, params);
    }

    public String notifySuccess() {
        return result;
    }

    @Override
    protected void handleResponse(String url, String data) {
        if (url.equals(key))
            result = data;
    }
}
