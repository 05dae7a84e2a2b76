package com.midalio.android.fate_it.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.server.Other;
import com.midalio.android.fate_it.service.BaseService;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The promoted apps (PopListLoader, InstallManager) and the daily desk icon (DeskIconLoader). */
@RunWith(RobolectricTestRunner.class)
public class PopListTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @After
    public void restore() {
        Other.ads = true;
        UserManager.getInstance().setState(0);
    }

    private static Callable<Boolean> shortcut(final String[] name) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                        name[0] = i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Test
    public void channelWithAppsDownloadsOneAndPutsTheDeskIcon() {
        Drive.backend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PopListLoader.getInstance().load(999);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return InstallManager.getInstance().installPending();
            }
        }));
        assertEquals(1, UserManager.getInstance().getState());
        Intent install = Drive.nextIntent(Intent.ACTION_VIEW);
        assertEquals(300000, new File(install.getData().getPath()).length());

        Robolectric.buildService(BaseService.class).create();
        String[] name = new String[1];
        assertTrue(Drive.until(shortcut(name)));
        assertEquals("同城交友", name[0]);
    }

    @Test
    public void channelWithoutAppsGetsNoDeskIcon() throws Exception {
        Drive.backend();
        Other.ads = false;
        PopListLoader.getInstance().load(999);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getInstance().getState() == 2;
            }
        }));
        Robolectric.buildService(BaseService.class).create();
        Drive.settle(1500);
        assertTrue(!shortcut(new String[1]).call());
    }
}
