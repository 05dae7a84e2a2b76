/*
 * Loads a URL's content, answering from CacheStore when the cache type allows it and an entry
 * exists, and otherwise starting a VoiceDownloadTask. On a hit, both callbacks get the same result
 * synchronously and no task starts. On a miss, the task's onEntity writes the file and calls the
 * cache callback. Then LoadResultListener calls the success callback when the task completes.
 */
package com.midalio.android.fate_it.app.http;

import android.text.TextUtils;

import com.juxin.mumu.bean.cache.CacheStore;
import com.juxin.mumu.bean.data.CacheOptions;
import com.juxin.mumu.bean.system.ProcessTagStore;
import com.midalio.android.fate_it.AppCtx;

public class BitmapLoader {
    public BitmapLoader() {
    }

    /**
     * Note the argument order: defaultCallback becomes cacheCallback and callback becomes
     * successCallback. Requests made this way always use CT_Cache_Url.
     */
    public void load(final String path, final BitmapLoadCallback defaultCallback, final BitmapLoadCallback callback) {
        LoadRequest request = new LoadRequest(this);
        request.type = CacheType.CT_Cache_Url;
        request.url = path;
        request.successCallback = callback;
        request.cacheCallback = defaultCallback;
        load(request);
    }

    public boolean load(final LoadRequest request) {
        boolean loadResult = false;
        final CacheType cacheType = request.type;
        final String url = request.url;
        final String path = request.url;
        final BitmapLoadCallback callback = request.successCallback;
        final BitmapLoadCallback defaultCallback = request.cacheCallback;
        // A single result object is shared by both callbacks and later filled in by the task, so
        // every callback sees the same instance.
        final LoadResult result = new LoadResult(null);
        result.setUrl(url);
        // Only CT_Cache_No skips the lookup; the other three types all look up the full url.
        if (CacheType.CT_Cache_No != cacheType) {
            String cachedata = CacheStore.get(url);
            // A null or empty cache entry counts as a miss.
            if (!TextUtils.isEmpty(cachedata)) {
                result.setSuccess();
                result.setCache(true);
                result.setText((String) cachedata);
                loadResult = true;

                ProcessTagStore.log("_cache_" + "uid" + ": " + AppCtx.getUid());
                ProcessTagStore.log("_cache_" + "url" + ": " + url);
                ProcessTagStore.log("_cache_" + "content" + ": " + (String) cachedata);

                if (defaultCallback != null) {
                    defaultCallback.onResult(result);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
                return loadResult;
            }
        }

        // path and url hold the same value here. HttpTask requests path, and the task uses url as
        // the cache key.
        HttpTask task = new VoiceDownloadTask(this, path, (CacheOptions) null, cacheType, url, path, result, defaultCallback);

        task.setListener(new LoadResultListener(this, callback, result));
        task.execute();

        // Both branches return true; on a miss, true only means the task was started.
        loadResult = true;
        return loadResult;
    }

}
