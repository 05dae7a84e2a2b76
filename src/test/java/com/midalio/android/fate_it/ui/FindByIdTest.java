package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: find a user by id (Home_Search). */
@RunWith(RobolectricTestRunner.class)
public class FindByIdTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void findsByIdAndOpensTheProfile() {
        Store.Member her = Store.add("找到的她", 2, 27);
        Home_Search search = search("" + her.uid);
        assertTrue(Drive.until(BrowseTest.shown(search.findViewById(R.id.xListView), "27岁")));

        ((View) Drive.text(search.findViewById(R.id.xListView), "找到的她").getParent().getParent()).performClick();
        assertEquals("" + her.uid, Drive.next(UserInfoAct.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void unknownIdShowsNotFound() {
        Home_Search search = search("9999999");
        assertTrue(Drive.until(BrowseTest.shown(search.findViewById(R.id.emptyLayout), "没有找到该用户")));
    }

    private static Home_Search search(String id) {
        AAMainAct main = Drive.login(BrowseTest.man(0, 0), AAMainAct.class);
        main.findViewById(R.id.main_action_button).performClick();
        Home_Search search = Drive.next(Home_Search.class);
        ((EditText) search.findViewById(R.id.searchResultList_searchInput)).setText(id);
        search.findViewById(R.id.searchResultList_search).performClick();
        return search;
    }
}
