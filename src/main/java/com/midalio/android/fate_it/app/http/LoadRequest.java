/*
 * Mutable bundle of what BitmapLoader.load reads: cache type, url and two callbacks. It defaults
 * to CT_Cache_No with no url or callbacks, so the cache lookup is skipped unless the type is set.
 */
package com.midalio.android.fate_it.app.http;

public class LoadRequest {

    public LoadRequest(final BitmapLoader outer) {
        this.outer = outer;
        type = CacheType.CT_Cache_No;
        url = null;
        successCallback = null;
        cacheCallback = null;
    }

    final BitmapLoader outer;
    CacheType type;
    String url;
    BitmapLoadCallback successCallback;
    BitmapLoadCallback cacheCallback;

}
