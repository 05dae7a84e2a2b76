/*
 * Callbacks through which BitmapLoadTask reports a loaded bitmap or the failure exception.
 */
package com.midalio.android.fate_it.network;

public interface BitmapListener {

    public abstract void onSuccess(BitmapLoadTask task);

    public abstract void onFailure(BitmapLoadTask task, Exception e);
}
