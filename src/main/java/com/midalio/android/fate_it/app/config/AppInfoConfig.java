/*
 * Collects version, channel and device identifiers once, when init runs, and keeps them for the
 * app. init reads package info and the UMENG_CHANNEL meta-data and passes the channel to
 * applyChannel, which prefers a channel already saved in the ConfigStore over the manifest value.
 * It then derives AppCtx.devId from uuid and deviceId. The package-private appState and
 * lastChangeTime fields are read by ForegroundRunnable and BackgroundRunnable, each of which holds
 * this instance.
 */
package com.midalio.android.fate_it.app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.juxin.mumu.bean.system.AppStatus;
import com.juxin.mumu.bean.util.DeviceUtil;
import com.juxin.mumu.bean.util.HashUtil;
import com.midalio.android.fate_it.AppCtx;

/**
 * 渠道信息配置
 */
public class AppInfoConfig implements AppInfoProvider {

    private String versionCode = "";
    private String versionName = "";
    // 渠道号的格式
    private String channelId = "";
    private String channelSubId = "";
    private String packageName = "";
    private String deviceId = "";
    private String subscriberId = "";

    private String uuid = "";

    private boolean inForeground = false;

    /**
     * ForegroundRunnable only acts when this is 1, and BackgroundRunnable only when it is 0.
     */
    int appState = 0;

    private long startTime = 0l;


    /**
     * ForegroundRunnable sends only when more than 2000 ms have passed since this timestamp.
     */
    long lastChangeTime = 0l;

    private Runnable foregroundTask = new ForegroundRunnable(this);
    private Runnable backgroundTask = new BackgroundRunnable(this);

    private String defaultChannelId = "";
    private String defaultChannelSubId = "";

    /**
     * Expects the form _id_subid, where element 0 of the split is the empty text before the first
     * underscore; "_1000_1000" gives 1000 and 1000. channelId and channelSubId come from the saved
     * channel, while the default pair comes from the argument, so after the first run the two
     * pairs can differ.
     */
    private void applyChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            channel = "_1000_1000";
        }
        // 本地已保存的渠道优先，首次运行时写入当前渠道
        String umengLocalChannel = CoreServiceHelper.getStore().getString("UMENG_CHANNEL", "");
        // On the first run nothing is saved, so the argument is persisted and used. Later runs
        // keep the saved value even if the manifest channel changes.
        if (TextUtils.isEmpty(umengLocalChannel)) {
            CoreServiceHelper.getStore().saveString("UMENG_CHANNEL", channel);
            umengLocalChannel = channel;
        }
        String[] apt = umengLocalChannel.split("_");
        // Fewer than three parts falls back to 1000/1000, e.g. "abc", or "_5_" because split drops
        // the trailing empty part.
        if (apt.length >= 3) {
            channelId = apt[1];
            channelSubId = apt[2];
        } else {
            channelId = "1000";
            channelSubId = "1000";
        }

        String[] dft = channel.split("_");
        if (dft.length >= 3) {
            defaultChannelId = dft[1];
            defaultChannelSubId = dft[2];
        } else {
            defaultChannelId = "1000";
            defaultChannelSubId = "1000";
        }
    }

    @Override
    public void init() {
        PackageManager packageManager = AppCtx.appContext.getPackageManager();
        TelephonyManager tm = (TelephonyManager) AppCtx.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // 版本号，用于系统判断版本升级
            PackageInfo packageInfo = packageManager.getPackageInfo(AppCtx.appContext.getPackageName(), 0);
            versionCode = String.valueOf(packageInfo.versionCode);
            // 版本名称用于显示给用户看的
            versionName = packageInfo.versionName;
            packageName = packageInfo.packageName;
            // 渠道号
            ApplicationInfo appInfo = packageManager.getApplicationInfo(AppCtx.appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null for a missing key, and applyChannel turns that into
            // "_1000_1000".
            String channnel = appInfo.metaData.getString("UMENG_CHANNEL");
            applyChannel(channnel);

            uuid = DeviceUtil.getUuid();


            deviceId = tm.getDeviceId();
            subscriberId = tm.getSubscriberId();
            // Null becomes the empty string, so later reads get text.
            if (subscriberId == null) {
                subscriberId = "";
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs even after NameNotFoundException, using whatever uuid and deviceId were set by
        // then; both start as empty strings.
        AppCtx.devId = HashUtil.hash(uuid + deviceId);
        AppCtx.cachedValue = "devid=" + AppCtx.devId;

        inForeground = AppStatus.isForeground(AppCtx.appContext);
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
