package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A profile's details: the codes the server keeps shown as UserManager's labels and AreaManager's region names. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void showsTheLabelsOfTheStoredCodes() {
        Store.Member her = Store.add("有资料的她", 2, 26);
        her.edu = "4";
        her.job = "6";
        her.star = "12";
        her.marry = "3";
        her.weight = "13";
        her.income = "5";
        her.province = 330000;
        her.city = 330200;
        her.require.put("rq_province", "310000");
        her.require.put("rq_city", "311100");
        UserInfoAct info = ProfileTest.open(BrowseTest.man(0, 0), her);
        ListView list = (ListView) info.findViewById(R.id.list_info_show);
        assertEquals("本科", value(list, "学历"));
        assertEquals("政府机关/事业单位工作者", value(list, "职业"));
        assertEquals("双鱼座", value(list, "星座"));
        assertEquals("离异", value(list, "婚姻状态"));
        assertEquals("100(kg)以上", value(list, "体重"));
        assertEquals("20000以上", value(list, "月收入"));
        assertEquals("浙江 宁波", value(list, "居住地", 0));
        assertEquals("上海 浦东", value(list, "居住地", 1));
    }

    private static String value(ListView list, String name) {
        return value(list, name, 0);
    }

    /** The value of the nth row (from 0) with the given name. */
    private static String value(ListView list, String name, int nth) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView row = (TextView) adapter.getView(i, null, list).findViewById(R.id.info_name);
            if (row != null && name.equals(row.getText().toString()) && nth-- == 0) {
                return ((TextView) ((android.view.View) row.getParent()).findViewById(R.id.info_value)).getText().toString();
            }
        }
        return null;
    }
}
