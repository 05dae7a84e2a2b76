package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.service.ScreenSaverService;
import com.midalio.android.fate_it.util.WallpaperPaths;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The notice cover: its switch and service, the cover over a locked screen, and its wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCoverTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void switchedOnTheCoverShowsWhenTheScreenGoesOff() {
        NoticeCover_Act settings = Robolectric.buildActivity(NoticeCover_Act.class).setup().get();
        assertEquals("初始化壁纸成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(WallpaperPaths.wallDir + "wall2.jpg").length() > 0);
        settings.findViewById(R.id.notice_cover_layout).performClick(); // on by default: now off
        assertEquals(ScreenSaverService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
        settings.findViewById(R.id.notice_cover_layout).performClick();
        assertEquals(ScreenSaverService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.next(NoticeCover_Show_Act.class);

        Robolectric.buildService(ScreenSaverService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        NoticeCover_Show_Act cover = Drive.next(NoticeCover_Show_Act.class);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        panel.findViewById(R.id.popupTrigger).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.notice_trigger_menu_disable).performClick();
        Drive.settle(100);
        assertTrue(cover.isFinishing());
        assertEquals(ScreenSaverService.class.getName(), shadowOf(cover).getNextStoppedService().getComponent().getClassName());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Drive.settle(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void coverLeadsToTheWallpapersWhichAreCroppedAndSet() {
        Robolectric.buildActivity(NoticeCover_Act.class).setup();
        Robolectric.buildActivity(NoticeCover_Show_Act.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.wallpaperLayout).performClick();
        NoticeWallPaper_Act wallpapers = Drive.next(NoticeWallPaper_Act.class);
        GridView grid = (GridView) wallpapers.findViewById(R.id.notice_wall_paper_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);

        NoticeWallPaperSet_Act set = Drive.next(NoticeWallPaperSet_Act.class);
        set.findViewById(R.id.notice_wall_set_lock_btn).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(1, crop.intent.getIntExtra("index", -1));
        CropImageUI cropper = Robolectric.buildActivity(CropImageUI.class, crop.intent).setup().get();
        cropper.findViewById(R.id.set_wall_btn).performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(set).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals("设置锁屏成功", ShadowToast.getTextOfLatestToast());
        String lock = set.getSharedPreferences("NoticeSwitch", Context.MODE_PRIVATE).getString("lockPath", null);
        assertTrue(new File(lock).length() > 0);

        set.findViewById(R.id.notice_wall_set_wall_btn).performClick();
        crop = shadowOf(set).getNextStartedActivityForResult();
        cropper = Robolectric.buildActivity(CropImageUI.class, crop.intent).setup().get();
        // Its button sets the system wallpaper: WallpaperManager does not load under this Robolectric on SDK 35.
        assertEquals("设为壁纸", ((TextView) cropper.findViewById(R.id.set_wall_btn)).getText().toString());
    }

    @Test
    public void coverListsTheUsersOwnApps() {
        Robolectric.buildActivity(NoticeCover_Show_Act.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_app_manager).performClick();
        final NoticeUserAppManager_Act apps = Drive.next(NoticeUserAppManager_Act.class);
        final ListView list = (ListView) apps.findViewById(R.id.appList);
        assertTrue(Drive.until(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }));
    }
}
