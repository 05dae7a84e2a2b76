/*
 * Receives a greeting's outcome; in GreetingSender, the last argument of onFailure is the sender's
 * tag, not a user id.
 */
package com.midalio.android.fate_it.network;

public interface GreetingListener {
    void onResult(Boolean kefu, Object userId);
    void onFailure(int code, String message, Object userId);
}
