package com.midalio.android.fate_it.greeting.net;

import android.os.AsyncTask;

/**
 * A running request; cancelTask stops the task and its connection.
 */
public abstract class RequestResult extends AsyncTask<Object, Void, String> {

    public abstract void cancelTask(boolean interrupt);
}
