/*
 * Bridges HttpTask completion to the success callback passed to BitmapLoader.load. On failure it
 * marks the shared result as an uncached error before passing it on, so the callback fires whether
 * or not the request worked.
 */
package com.midalio.android.fate_it.app.http;

class LoadResultListener implements HttpTaskListener {

    LoadResultListener(final BitmapLoader outer, final BitmapLoadCallback callback, final LoadResult result) {
        this.outer = outer;
        this.callback = callback;
        this.result = result;
    }

    final BitmapLoader outer;
    final BitmapLoadCallback callback;
    final LoadResult result;

    /**
     * onSuccess can still carry an error result, because VoiceDownloadTask catches its own
     * failures and handleEntity then reports 1.
     */
    @Override
    public void onSuccess(HttpTask task) {

        if (callback != null)
            callback.onResult(result);
    }

    @Override
    public void onFailure(HttpTask task, Exception e) {
        result.setError();
        result.setCache(false);

        if (callback != null)
            callback.onResult(result);
    }

}
