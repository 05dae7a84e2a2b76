/*
 * LoaderStore with an empty init, created and registered by CoreServiceHelper.getSessionManager;
 * it holds a StoreHolder that points back to itself.
 */
package com.midalio.android.fate_it.app.config;

public class StoreModule extends LoaderStore {

    private StoreHolder holder = new StoreHolder(this);

    @Override
    public void init() {

    }
}
