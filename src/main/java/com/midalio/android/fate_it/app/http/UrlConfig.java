/*
 * Enum of request paths, each optionally tied to a host, that builds full URLs. There are three
 * host rules: with no host, FateApiClient's apiBase is prefixed; with the default host, the path
 * is used alone; any other host is prepended. getUrl(Map) first fills {key} placeholders in the
 * path. No constructor sets dataClass or needLogin, so they keep their defaults.
 */
package com.midalio.android.fate_it.app.http;

import android.text.TextUtils;

import com.juxin.mumu.bean.data.BaseData;
import com.midalio.android.fate_it.FateApiClient;

import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * 网络请求 url
 */
public enum UrlConfig {

    tmp(FateApiClient.defaultHost, ""),

    integralList_clickUrl(FateApiClient.defaultHost, "{url}"),


    /**
     * Uses the one-argument constructor, so baseUrl stays null and getUrl prefixes apiBase.
     */
    LastUrlParam("");

    private UrlConfig(String path) {
        this.path = path;
    }

    private UrlConfig(String host, String path) {
        this.baseUrl = host;
        this.path = path;
    }

    private String baseUrl = null;
    private String path = null;
    private boolean needLogin = false;
    private Class dataClass = null;

    /**
     * Creates a new dataClass instance through its no-arg constructor. It returns null when
     * dataClass is null or instantiation fails.
     */
    public BaseData getBaseData() {
        BaseData dataBase = null;
        try {
            dataBase = dataClass != null ? (BaseData) dataClass.newInstance() : null;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return dataBase;
    }

    /**
     * Example: integralList_clickUrl has the default host, so getUrl returns "{url}" as written;
     * LastUrlParam returns apiBase followed by an empty path.
     */
    public String getUrl() {
        String url = "";
        if (TextUtils.isEmpty(baseUrl)) {
            url = FateApiClient.getInstance().apiBase + path;
        } else if (baseUrl.equals(FateApiClient.defaultHost)) {
            url = path;
        } else {
            url = baseUrl + path;
        }
        return url;
    }

    public String getUrl(final Map values) {
        String url = path;
        if (values != null) {
            // A placeholder with no map entry stays in the URL as written, and a null map leaves
            // the path unchanged.
            for (Map.Entry e : (Set<Map.Entry>) values.entrySet()) {
                Object key = e.getKey();
                Object value = e.getValue();
                // The key is matched as a regex and the value is inserted literally, so a $
                // or backslash in the value is kept as is. Example: "{url}" with url mapped to v
                // gives "v".
                url = url.replaceAll("\\{" + key.toString() + "\\}", Matcher.quoteReplacement(value.toString()));
            }
        }

        // Same host rule as getUrl(). For example, integralList_clickUrl with url mapped to a full
        // link returns just that link.
        if (TextUtils.isEmpty(baseUrl)) {
            url = FateApiClient.getInstance().apiBase + url;
        } else if (baseUrl.equals(FateApiClient.defaultHost)) {
        } else {
            url = baseUrl + url;
        }

        return url;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    /**
     * Enum constants are process-wide singletons, so this changes the path for every user of the
     * constant.
     */
    public void setUrl(final String url) {
        path = url;
    }
}
