/*
 * Module contract for app information, adding a lookup of the package name recorded at init.
 */
package com.midalio.android.fate_it.app.config;

import com.juxin.mumu.bean.module.Module;

/**
 * 应用信息，基础信息
 */
public interface AppInfoProvider extends Module {
    String getPackageName();
}
