package com.midalio.android.fate_it.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Other;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.ui.AAMainAct;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;


/** The new-version notice on the main screen, and the download and install it leads to. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @After
    public void lowerVersion() {
        Other.version = 1;
    }

    @Test
    public void newerVersionOnServerIsOfferedDownloadedAndInstalled() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Store.Member me = Store.add("阿明", 1, 29);
        me.height = 174;
        Drive.login(me, AAMainAct.class); // the installed version: no notice
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.vip_tv_content) == null);

        Other.version = AppCtx.versionCode + 1;
        Other.summary = "新增同城动态，修复聊天问题";
        Drive.login(me, AAMainAct.class);
        final Dialog[] notice = new Dialog[1];
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                notice[0] = ShadowDialog.getLatestDialog();
                return notice[0] != null && notice[0].isShowing() && notice[0].findViewById(R.id.vip_tv_content) != null;
            }
        }));
        assertEquals("新增同城动态，修复聊天问题", ((TextView) notice[0].findViewById(R.id.vip_tv_content)).getText().toString());

        notice[0].findViewById(R.id.vip_btn_adjust).performClick();
        Intent install = Drive.nextIntent(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(300000, new File(install.getData().getPath()).length());
    }
}
