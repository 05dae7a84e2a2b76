/*
 * Outcome of a load, filled in by BitmapLoader or VoiceDownloadTask. It holds a status string,
 * whether the result came from the cache, and text containing either the cached value or the
 * written file path.
 */
package com.midalio.android.fate_it.app.http;

import android.text.TextUtils;

import com.juxin.mumu.bean.data.BaseData;

import org.json.JSONObject;

/**
 * 加载的结果
 */
public class LoadResult extends BaseData {

    public LoadResult(final UrlConfig urlData) {
        this.urlData = urlData;
    }

    private UrlConfig urlData = null;

    private String status = null;
    private String message = null;
    private String errorInfo = null;
    private BaseData data = null;

    private JSONObject json = null;

    /**
     * Starts as "" rather than null, so after a failed download getText returns "".
     */
    private String text = "";
    private Object tag = null;
    private String url = null;
    /**
     * Set true only by BitmapLoader on a cache hit.
     */
    boolean cache = false;

    /**
     * True only when status is "ok"; both an unset status and "error" give false.
     */
    public boolean isSuccess() {
        if (TextUtils.isEmpty(status)) {
            return false;
        } else {
            return "ok".equals(status);
        }
    }

    public void setSuccess() {
        status = "ok";
    }

    public void setError() {
        status = "error";
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setCache(final boolean cache) {
        this.cache = cache;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
