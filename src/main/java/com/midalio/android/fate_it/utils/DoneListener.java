/*
 * Callback that ProfileFetchQueue invokes after each successful profile response.
 */
package com.midalio.android.fate_it.utils;

public interface DoneListener {
	public void requestCustomTitle();
}
