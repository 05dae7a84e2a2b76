/*
 * ConfigStore backed by the app's default SharedPreferences, reached through AppCtx.appContext.
 * Each call fetches the preferences again. Writes use commit, which is synchronous, and saveString
 * returns its boolean result.
 */
package com.midalio.android.fate_it.app.config;

import android.preference.PreferenceManager;

import com.midalio.android.fate_it.AppCtx;

/**
 * 基于默认SharedPreferences的配置存储
 */
public class PrefsStore implements ConfigStore {

    private JsonBaseData jsonData = new JsonBaseData();

    @Override
    public String getString(final String key, final String defaultValue) {
        // Locks on the key object itself, so only callers passing the same String instance wait
        // for each other.
        synchronized (key) {
            String jsonHrd = PreferenceManager.getDefaultSharedPreferences(AppCtx.appContext).getString(key, defaultValue);
            return jsonHrd;
        }
    }

    @Override
    public void init() {
    }

    public boolean putString(final String key, final String value, final boolean sharded) {
        synchronized (key) {
            // commit blocks until written and reports success, and that result is passed back to
            // saveString's caller.
            return PreferenceManager.getDefaultSharedPreferences(AppCtx.appContext).edit().putString(key, value).commit();
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean saveString(String key, String value) {
        return putString(key, value, false);
    }
}
