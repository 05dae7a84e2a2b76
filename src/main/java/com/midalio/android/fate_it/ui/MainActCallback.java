/*
 * Handles the response of a request made for AAMainAct. On success it parses the body with the
 * owner's messageParser.parseUserDetail and passes the result to uploadUserProfile, printing any
 * exception.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;

/**
 * Listener callback from server.
 *
 */
class MainActCallback implements RequestListener {
    final AAMainAct owner;

    MainActCallback(AAMainAct owner) {
        this.owner = owner;
    }

    /**
     * Failures are ignored and leave the owner unchanged.
     */
    @Override
    public void onFailure(RequestResult result, Exception e) {

    }

    @Override
    public void onSuccess(RequestResult result) {
        if (result instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) result;
            try {
                owner.uploadUserProfile(owner.messageParser.parseUserDetail(success.getResponse()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
