package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** App tasks for coins: Do_Task_Act to TaskDownUI's app list and an app's download with its progress. */
@RunWith(RobolectricTestRunner.class)
public class AppTaskTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void appDownloadShowsItsProgressAndOpensTheInstaller() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Do_Task_Act tasks = tasks(Store.add("小任", 1, 27));
        ListView taskList = (ListView) tasks.findViewById(R.id.task_list);
        assertEquals("下载应用得Y币", ((TextView) taskList.getChildAt(0).findViewById(R.id.share_list_item_title)).getText());
        taskList.getChildAt(0).findViewById(R.id.share_list_item_action).performClick();

        final TaskDownUI apps = Drive.next(TaskDownUI.class);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return Drive.text(apps.getWindow().getDecorView(), "开心消消乐") != null;
            }
        }));
        View row = (View) Drive.text(apps.getWindow().getDecorView(), "开心消消乐").getParent().getParent();
        assertEquals("+20Y币", ((TextView) row.findViewById(R.id.task_coin)).getText().toString());
        final TextView download = (TextView) row.findViewById(R.id.task_download);
        download.performClick();
        final boolean[] midway = new boolean[1];
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                String text = download.getText().toString();
                midway[0] |= text.matches("[1-9][0-9]?%");
                return "安装".equals(text);
            }
        }));
        assertTrue(midway[0]);
        Intent install = Drive.nextIntent(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(300000, new File(install.getData().getPath()).length());
    }

    /** The task list as the app reaches it: info tab → Y币 → 做任务赚Y币. */
    static Do_Task_Act tasks(Store.Member me) {
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.info_tab).performClick();
        Drive.settle(200);
        main.findViewById(R.id.person_info_ybi_btn).performClick();
        Drive.next(MyYBiUI.class).findViewById(R.id.ybiButton).performClick();
        return Drive.next(Do_Task_Act.class);
    }
}
