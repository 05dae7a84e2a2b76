/*
 * LoaderStore whose init does nothing, so it offers only the inherited BitmapLoader loading.
 */
package com.midalio.android.fate_it.app.config.base;

import com.midalio.android.fate_it.app.config.LoaderStore;

public class DefaultStore extends LoaderStore {

    @Override
    public void init() {

    }
}
