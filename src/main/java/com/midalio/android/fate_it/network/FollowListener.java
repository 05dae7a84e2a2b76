/*
 * Receives a FollowAction's outcome, with its mode and the caller's payload passed back unchanged.
 */
package com.midalio.android.fate_it.network;

public interface FollowListener {

	public abstract void onSuccess(int mode, Object payload);

	public abstract void onFailure(int mode, Object payload);
}
