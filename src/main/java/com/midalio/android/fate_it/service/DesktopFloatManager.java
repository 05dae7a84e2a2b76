package com.midalio.android.fate_it.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.WindowManager;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.bean.VersionInfo;
import com.midalio.android.fate_it.widget.FloatView;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: DesktopFloatManager
 * @Description: 桌面浮动图标管理(获取广告信息)
 */
public class DesktopFloatManager implements TaskListener {

    /**
     * Set by init. Calling showFloatView before init leaves them 0, so x becomes -viewWidth/2.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Static, so at most one float exists per process. showFloatView does nothing while one is
     * shown.
     */
    private static FloatView floatView;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;

    public static void showFloatView(Context context, VersionInfo versionInfo) {
        WindowManager windowManager = getWindowManager(context);
        if (floatView == null) {
            floatView = new FloatView(context, versionInfo);
            // Built once and reused, so later changes to the screen size do not move the view.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
                // Centres the view on the one-third point: width 1080 with viewWidth 200 gives x =
                // 360 - 100 = 260.
                layoutParams.x = screenWidth / 3 - FloatView.viewWidth/2;
                layoutParams.y = screenHeight / 3 - FloatView.viewHeight/2;
                // A system alert window sits above other apps. addView throws unless the app may
                // draw overlays.
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.width = FloatView.viewWidth;
                layoutParams.height = FloatView.viewHeight;
            }
            try {
                windowManager.addView(floatView, layoutParams);
            } catch (RuntimeException e) {
                floatView = null;
                throw e;
            }
        }
    }

    public static void hideFloatView(Context context) {
        if (floatView != null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(floatView);
            // Cleared so the next show creates a new view.
            floatView = null;
        }
    }

    private Context context;
    private KeyedValueTask checkTask;
    private FateApiClient app;


    /**
     * Fetches only when the network is up and a launcher is in front.
     */
    public void checkAndShow() {
        if (NetworkHelper.isNetworkConnected(context) == false) return;
        if (!isHomeForeground()) return;

        Calendar c = Calendar.getInstance();
        long currentTimestamp = c.getTimeInMillis();
        long lastTimestamp = AppCtx.getLong("is_desktop_show");
        // -1 counts as no stored time. Any stored time later than now suppresses the fetch until
        // it passes.
        if (lastTimestamp == -1 || currentTimestamp > lastTimestamp) {
            fetchAdConfig();
        }
    }

    /**
     * Compares the top task's package with the installed launchers. Any exception, such as an
     * empty task list, yields false. Since Android 5.0 getRunningTasks reports only the caller's
     * own tasks.
     */
    private boolean isHomeForeground() {
        boolean isHome = false;
        try {
            final ActivityManager activityManager = (ActivityManager) AppCtx.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo ar = recentTasks.get(0);
            List launchers = getHomePackages();
            isHome = launchers.contains(ar.topActivity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHome;
    }

    public void init(Context context) {
        this.context = context;
        this.app = FateApiClient.getInstance();
        screenWidth = getWindowManager(this.context).getDefaultDisplay().getWidth();
        screenHeight = getWindowManager(this.context).getDefaultDisplay().getHeight();
    }

    /**
     * Cached in a static field from the first context passed in.
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Packages of every activity that resolves MAIN with category HOME, which means installed
     * launchers.
     */
    private List getHomePackages() {
        List arrayList = new ArrayList();
        PackageManager packageManager = AppCtx.getAppContext().getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : resolveInfos) {
            arrayList.add(info.activityInfo.packageName);
        }
        return arrayList;
    }

    private void fetchAdConfig() {
        // Skips while a previous request is still running. A finished or pending task is replaced.
        if (checkTask != null && checkTask.getStatus() == AsyncTask.Status.RUNNING) return;
        String ts = TimeUtil.currentTimestampString();
        Map params = new HashMap();
        params.put("ts", ts);
        params.put("c_uid", AppCtx.mainChannel);
        params.put("c_sid", AppCtx.subChannelName);
        params.put("t", "1");
        params.put("v", AppCtx.versionCode);
        // The hash is built from the same five values sent in the URL, so keep both lists in step.
        String hash = RequestSigner.buildSignature(params, null);

        String url = app.checkUpdateUrl +
                "?ts=" + ts +
                "&hash=" + hash +
                "&c_uid=" + AppCtx.mainChannel +
                "&c_sid=" + AppCtx.subChannelName +
                "&t=" + "1" +
                "&v=" + AppCtx.versionCode;

        checkTask = new KeyedValueTask(context, url);
        checkTask.setListener(this);
        checkTask.execute();
    }

    @Override
    public void onSuccess(BaseTask task) {
        if (task instanceof KeyedValueTask) {
            String json = ((KeyedValueTask) task).notifySuccess();
            if (json != null && json.length() > 3) {
                ResponseParser parser = new ResponseParser();
                try {
                    VersionInfo info = parser.parseVersion(json);
                    if (info == null || "".equals(info)) return;
                    // The float appears only when the reported version code is higher than the
                    // running one.
                    if (info.getVersionCode() <= AppCtx.versionCode) return;
                    showFloatView(context, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(BaseTask task, Exception e) {

    }
}
