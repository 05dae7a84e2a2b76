package com.midalio.android.fate_it.network;

/**
 * Result of a phone credit claim made through ContactDialog: requestCustomTitle() after a claim
 * went through, handleAction(type, message) with the server's reason when it did not.
 */
public interface ActionListener {
    void requestCustomTitle();

    void handleAction(int type, String message);
}
