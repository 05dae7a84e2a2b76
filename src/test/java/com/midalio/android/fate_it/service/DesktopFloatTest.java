package com.midalio.android.fate_it.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.server.Other;
import com.midalio.android.fate_it.widget.FloatView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The background service's float window offering a newer version over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DesktopFloatTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @After
    public void lowerVersion() {
        Other.version = 1;
    }

    private static List<View> floats() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = new java.util.ArrayList<View>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatView) {
                views.add(v);
            }
        }
        return views;
    }

    private static void inFront(String pkg) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Arrays.asList(task));
    }

    @Test
    public void newerVersionFloatsOverTheLauncherAndATapDownloadsIt() {
        Drive.backend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        Other.version = AppCtx.versionCode + 1;

        inFront(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildService(BaseService.class).create().startCommand(0, 1);
        Drive.settle(1500);
        assertEquals(0, floats().size());

        inFront("com.example.launcher");
        Robolectric.buildService(BaseService.class).create().startCommand(0, 1);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return floats().size() == 1;
            }
        }));

        View icon = floats().get(0);
        long now = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(0, floats().size());
        Intent install = Drive.nextIntent(Intent.ACTION_VIEW);
        assertEquals(300000, new java.io.File(install.getData().getPath()).length());
    }
}
