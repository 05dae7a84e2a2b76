/*
 * Receives a LoadResult, either served from CacheStore or filled in by the download task.
 */
package com.midalio.android.fate_it.app.http;

/**
 * 加载结果回调
 */
public interface BitmapLoadCallback {
    public void onResult(final LoadResult result);
}
