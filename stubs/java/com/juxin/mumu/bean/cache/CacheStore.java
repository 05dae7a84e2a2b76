// Stand-in for the juxin "mumu" framework's CacheStore: a process-wide text cache by key.
package com.juxin.mumu.bean.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheStore {
    private static final Map<String, String> values = new HashMap<String, String>();

    public static synchronized String get(String key) {
        return values.get(key);
    }

    public static synchronized void put(String key, String value) {
        values.put(key, value);
    }
}
