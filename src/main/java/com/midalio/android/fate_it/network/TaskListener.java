/*
 * Callbacks a BaseTask calls from onPostExecute; the exception passed to onFailure can be null.
 */
package com.midalio.android.fate_it.network;

public interface TaskListener {

	public abstract void onSuccess(BaseTask task);

	public abstract void onFailure(BaseTask task, Exception e);
}
