/*
 * Keeps the raw body of a request for the key the task was created with, returned by
 * notifySuccess.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import java.util.List;

/**
 * 保存 url 请求返回
 */
public class KeyedValueTask extends BaseTask {

    private String key;
    private String value;

    public KeyedValueTask(Context context, String key) {
        this(context, key, MODE_GET, false, null);
    }

    public KeyedValueTask(Context context, String key, int mode, boolean forceRefresh,
            List parameters) {
        super(context, key, mode, forceRefresh, parameters);
        this.key = key;
    }

    public String notifySuccess() {
        return value;
    }

    @Override
    protected void handleResponse(String key, String response) {
        // BaseTask passes its own key here, so the body is stored; a null key throws here, and
        // BaseTask turns that into onFailure.
        if (key.equals(this.key)) {
            this.value = response;
        }
    }
}
