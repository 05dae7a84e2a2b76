/*
 * One pending profile fetch: the target user id and its failed attempts so far.
 */
package com.midalio.android.fate_it.utils;

public class QueueEntry {
	final ProfileFetchQueue owner;

	public QueueEntry(ProfileFetchQueue owner) {
		this.owner = owner;
		retryCount = 0;
	}

	public int retryCount;
	public String userId;

}
