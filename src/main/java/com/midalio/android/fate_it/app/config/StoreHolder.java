/*
 * Holds a fixed reference to the StoreModule that creates it during StoreModule construction.
 */
package com.midalio.android.fate_it.app.config;

public class StoreHolder {

    public StoreHolder(final StoreModule manager) {
        this.manager = manager;
    }

    final StoreModule manager;

}
