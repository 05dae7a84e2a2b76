/*
 * Lazily creates process-wide module singletons. Each getter builds its module on first call only,
 * and register runs the module's init before adding it to the modules list, so init runs once per
 * module. Because AppInfoConfig.init itself calls getStore, the first getAppInfo also builds and
 * registers the PrefsStore during that init. Each field is assigned before register, so a call
 * made during a module's init gets the same instance back.
 */
package com.midalio.android.fate_it.app.config;

import com.juxin.mumu.bean.module.Module;
import com.midalio.android.fate_it.app.config.base.DefaultStore;
import com.midalio.android.fate_it.app.http.BitmapLoader;

import java.util.LinkedList;

/**
 * 客户端核心服务类
 */
public final class CoreServiceHelper {

    public static BitmapLoader loader = new BitmapLoader();

    private static LinkedList modules = new LinkedList();

    private static PrefsStore store = null;

    //设备信息管理类
    private static AppInfoProvider appInfo = null;

    private static StoreModule sessionManager = null;

    private static DefaultStore localManager = null;


    public static ConfigStore getStore() {
        if (store == null) {
            store = new PrefsStore();
            register(store);
        }
        return store;
    }

    /**
     * A level below 0 builds nothing. init(0) builds app info and the store, and init(1) also
     * builds the session manager.
     */
    public static void init(final int level) {

        if (level >= 0) {
            getAppInfo();
            getStore();
        }

        if (level >= 1) {
            getSessionManager();
        }
    }

    private static void register(final Module module) {
        module.init();
        modules.add(module);
    }

    public static AppInfoProvider getAppInfo() {
        if (appInfo == null) {
            appInfo = new AppInfoConfig();
            register(appInfo);
        }
        return appInfo;
    }

    public static StoreModule getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new StoreModule();
            register(sessionManager);
        }
        return sessionManager;
    }

}
