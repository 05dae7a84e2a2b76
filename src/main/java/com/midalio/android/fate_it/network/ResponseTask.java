/*
 * Fetches key through BaseTask, optionally with params and a forced refresh, and keeps the body
 * unchanged for notifySuccess.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import java.util.List;

/**
 * 保存 url 请求返回
 */
public class ResponseTask extends BaseTask {

    private String response;


    public ResponseTask(Context context, String key, int mode) {
        this(context, key, mode, false, null);
    }

    public ResponseTask(Context context, String key, int mode,
            boolean refresh, List params) {
        super(context, key, mode, refresh, params);


    }

    public String notifySuccess() {
        return response;
    }

    @Override
    protected void handleResponse(String key, String response) {
         // Any non-null body, an empty one included, is stored, and the task reports success.
         this.response = response;
    }

}
