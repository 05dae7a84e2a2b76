/*
 * Retry button handler that asks the web-view fragment to load its page again.
 */
package com.midalio.android.fate_it.ui;

import android.view.View;

class FragmentRetryClickListener implements View.OnClickListener {

    final Joke_WebView_Fragment fragment;

    FragmentRetryClickListener(Joke_WebView_Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadWebPage();
    }
}
