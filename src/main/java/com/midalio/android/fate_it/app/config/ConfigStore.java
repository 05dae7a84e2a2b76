/*
 * String key-value store contract with a Module lifecycle; CoreServiceHelper.getStore returns a
 * PrefsStore as this type.
 */
package com.midalio.android.fate_it.app.config;

import com.juxin.mumu.bean.module.Module;

public interface ConfigStore extends Module {

    public abstract void clear();

    public abstract boolean saveString(String key, String value);

    public abstract String getString(String key, String value);
}
