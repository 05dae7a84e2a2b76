package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.CardRow;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.ui.custom.XListView;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the home tab's recommended and same-city grids. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void sameCityTabListsThoseOfMyCityReloadsAndATapOpensTheProfile() {
        Store.Member me = man(310000, 310200);
        Store.Member near = Store.add("同城的她", 2, 24);
        near.province = 310000;
        near.city = 310200;
        Store.add("外地的她", 2, 24).province = 120000;
        final AAMainAct main = Drive.login(me, AAMainAct.class);
        assertTrue(Drive.until(shown(main.findViewById(R.id.listRecommendCards), "小雨")));

        main.findViewById(R.id.tabSelectionContainer2).performClick();
        assertTrue(Drive.until(shown(main.findViewById(R.id.listCards), "同城的她")));
        TextView second = Drive.text(main.findViewById(R.id.listCards),
                "24岁 " + AreaManager.getInstance().getCityName(near.province, near.city));
        assertTrue(second != null && second.getHeight() > 0); // age and place, inside the square cell
        assertNull(Drive.text(main.findViewById(R.id.listCards), "外地的她"));
        assertNull(Drive.text(main.findViewById(R.id.listCards), "小雨"));
        Store.Member newer = Store.add("新来的她", 2, 22);
        newer.province = 310000;
        newer.city = 310200;
        main.findViewById(R.id.tabSelectionContainer1).performClick();
        main.findViewById(R.id.tabSelectionContainer2).performClick(); // a page shown again reloads
        assertTrue(Drive.until(shown(main.findViewById(R.id.listCards), "新来的她")));

        ((View) Drive.text(main.findViewById(R.id.listCards), "同城的她").getParent()).findViewById(R.id.grid_cell_avatar)
                .performClick();
        UserInfoAct info = Drive.next(UserInfoAct.class);
        assertEquals(String.valueOf(near.uid), info.getIntent().getStringExtra("id"));
        assertEquals("同城的她", ((TextView) info.findViewById(R.id.titleView)).getText().toString());
    }

    @Test
    public void anEmptySameCityTabReloadsFromItsRefreshButton() {
        Store.Member me = man(310000, 310200);
        final AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.tabSelectionContainer2).performClick();
        View page = (View) main.findViewById(R.id.listCards).getParent();
        assertTrue(Drive.until(shown(page.findViewById(R.id.emptyLayout), "暂无新用户！")));
        Store.Member newer = Store.add("新来的她", 2, 22);
        newer.province = 310000;
        newer.city = 310200;
        page.findViewById(R.id.refreshButton).performClick();
        assertTrue(Drive.until(shown(main.findViewById(R.id.listCards), "新来的她")));
    }

    @Test
    public void recommendedLoadsTwelveAPageUntilAShortPage() {
        for (int i = 0; i < 13; i++) {
            Store.add("她" + i, 2, 22);
        }
        int women = 0;
        for (Store.Member m : Store.members()) {
            women += m.gender == 2 ? 1 : 0;
        }
        if (women % 12 == 0) {
            // The last page must be short, or the footer rightly stays to look for more.
            Store.add("她13", 2, 22);
            women++;
        }
        final AAMainAct main = Drive.login(man(0, 0), AAMainAct.class);
        final XListView list = (XListView) main.findViewById(R.id.listRecommendCards);
        assertTrue(Drive.until(cells(list, 12)));
        for (int page = 2; page <= (women + 11) / 12; page++) {
            footer(list).performClick();
            assertTrue(Drive.until(cells(list, Math.min(12 * page, women))));
        }
        assertEquals(View.GONE, footer(list).getVisibility());
    }

    static Store.Member man(int province, int city) {
        Store.Member m = Store.add("阿明", 1, 26);
        m.height = 175;
        m.province = province;
        m.city = city;
        return m;
    }

    static Callable<Boolean> shown(final View root, final String name) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return Drive.text(root, name) != null;
            }
        };
    }

    /** The list's footer text ("查看更多"), which loads the next page when tapped. */
    private static TextView footer(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return (TextView) ((android.view.ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    private static Callable<Boolean> cells(final XListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                int n = 0;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Object row = list.getAdapter().getItem(i);
                    if (row instanceof CardRow) {
                        CardRow r = (CardRow) row;
                        n += (r.getFirst() != null ? 1 : 0) + (r.getSecond() != null ? 1 : 0) + (r.getThird() != null ? 1 : 0);
                    }
                }
                return n == count;
            }
        };
    }
}
