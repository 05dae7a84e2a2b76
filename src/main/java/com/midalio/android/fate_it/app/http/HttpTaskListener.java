/*
 * Receives a finished HttpTask on the main thread, and on failure the exception the task recorded.
 */
package com.midalio.android.fate_it.app.http;

public interface HttpTaskListener {
    public void onSuccess(HttpTask task);

    public void onFailure(HttpTask task, Exception e);
}
