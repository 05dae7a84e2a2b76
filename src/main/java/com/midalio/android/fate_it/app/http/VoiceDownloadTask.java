/*
 * HttpTask subclass that BitmapLoader uses on cache misses. It saves the downloaded body as a file
 * in the app's voice directory and, unless caching is off, stores the file path in CacheStore
 * under the url. It also fills the shared LoadResult. Its cache callback fires from onEntity on
 * the worker thread, before LoadResultListener fires the success callback on the main thread.
 */
package com.midalio.android.fate_it.app.http;

import com.juxin.mumu.bean.cache.CacheStore;
import com.juxin.mumu.bean.data.CacheOptions;
import com.juxin.mumu.bean.system.ProcessTagStore;
import com.juxin.mumu.bean.util.DirType;
import com.juxin.mumu.bean.util.DirUtil;
import com.juxin.mumu.bean.util.FileUtil;
import com.juxin.mumu.common.time.TimeUtil;
import com.midalio.android.fate_it.AppCtx;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

class VoiceDownloadTask extends HttpTask {

    /**
     * name is the URL HttpTask actually requests, url is the cache key, and path is only logged.
     */
    VoiceDownloadTask(final BitmapLoader outer, final String name, final CacheOptions options, final CacheType type, final String url, final String path, final LoadResult result, final BitmapLoadCallback defaultCallback) {
        super(name, options);
        this.outer = outer;
        this.type = type;
        this.url = url;
        this.path = path;
        this.result = result;
        this.defaultCallback = defaultCallback;
    }

    final BitmapLoader outer;
    final CacheType type;
    final String url;
    final String path;
    final BitmapLoadCallback defaultCallback;
    final LoadResult result;

    @Override
    protected void onEntity(String key, HttpEntity entity) {
        try {
            // The file name is "s", then TimeUtil.now(), a dot, and the extension that
            // FileUtil.getExtension gives for the url key, with "amr" passed as its second
            // argument.
            String filepath = DirUtil.getDir(DirType.DT_SD_EXT_APP_Voice)
                    + "s" + TimeUtil.now()
                    + "." + FileUtil.getExtension(key, "amr");

            // The whole body is read into memory before writing.
            FileUtil.write(filepath, EntityUtils.toByteArray(entity));
            // The cache stores the file path, not the content, so a later hit in BitmapLoader
            // hands callbacks this path as text.
            if (CacheType.CT_Cache_No != type) {
                CacheStore.put(url, filepath);
            }

            ProcessTagStore.log("_" + "uid" + ": " + AppCtx.getUid());
            ProcessTagStore.log("_" + "url" + ": " + path);
            ProcessTagStore.log("_" + "content" + ": " + filepath);

            result.setSuccess();
            result.setCache(false);
            result.setText(filepath);
        } catch (Throwable e) {
            ProcessTagStore.log(e);
            result.setError();
            result.setCache(false);
        }

        // Called on the worker thread for both success and error results.
        if (defaultCallback != null) {
            defaultCallback.onResult(result);
        }
    }

}
