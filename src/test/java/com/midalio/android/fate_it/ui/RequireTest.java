package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.ConditionItem;
import com.midalio.android.fate_it.server.Store;

import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19: partner requirements (UserRequireAct). */
@RunWith(RobolectricTestRunner.class)
public class RequireTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void choicesAreStoredAndShownAgain() {
        Store.Member me = Store.add("小林", 1, 25);
        me.height = 172;
        AAMainAct main = ProfileEditTest.infoTab(Drive.login(me, AAMainAct.class));
        UserRequireAct require = open(main);
        assertEquals("不限 不限 不限 不限 不限", values(require));
        ListView rows = (ListView) require.findViewById(R.id.listview_condition);
        rows.performItemClick(null, 0, 0);
        ProfileEditTest.choose("20岁");
        ProfileEditTest.choose("24岁");
        rows.performItemClick(null, 1, 0);
        ProfileEditTest.choose("上海");
        ProfileEditTest.choose("徐汇");
        rows.performItemClick(null, 2, 0);
        ProfileEditTest.choose("160cm");
        ProfileEditTest.choose("不限");
        rows.performItemClick(null, 3, 0);
        ProfileEditTest.choose("本科");
        rows.performItemClick(null, 4, 0);
        ProfileEditTest.choose("5000-10000");
        require.findViewById(R.id.btn_save_condition).performClick();
        assertTrue(Drive.until(ProfileEditTest.finished(require)));
        assertTrue(Drive.toast("征友条件修改成功"));
        assertEquals("{rq_age_max=24, rq_age_min=20, rq_city=310200, rq_edu=4, rq_height_max=0, rq_height_min=160, "
                + "rq_income=3, rq_province=310000}", new TreeMap<String, String>(me.require).toString());

        final UserRequireAct again = open(main);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return values(again).startsWith("20~24岁");
            }
        }));
        assertEquals("20~24岁 上海 徐汇 160cm以上 本科 5000-10000", values(again));
    }

    static UserRequireAct open(AAMainAct main) {
        ((ListView) main.findViewById(R.id.mine_menu_list_view_id)).performItemClick(null, 7, 0);
        UserRequireAct require = Drive.next(UserRequireAct.class);
        assertTrue(Drive.until(PhotosTest.dismissed(org.robolectric.shadows.ShadowDialog.getLatestDialog())));
        return require;
    }

    static String values(UserRequireAct require) {
        ListAdapter adapter = ((ListView) require.findViewById(R.id.listview_condition)).getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            text.append(i > 0 ? " " : "").append(((ConditionItem) adapter.getItem(i)).getValue());
        }
        return text.toString();
    }
}
