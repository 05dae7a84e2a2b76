package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.server.Store;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: a person's profile (UserInfoAct) and photos (PhotoDisplayAct). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void showsTheProfileRecordsTheVisitAndAVipOpensThePhotos() {
        final Store.Member me = BrowseTest.man(0, 0);
        me.vip = true;
        final Store.Member her = withPhotos(Store.add("有照片的她", 2, 25));
        UserInfoAct info = open(me, her);
        assertEquals("有照片的她", text(info, R.id.text_headview_default_username));
        assertEquals("相册:2", text(info, R.id.text_headview_default_photocount));
        assertTrue(Drive.until(new Callable<Boolean>() { // the visit goes out through the chat service after the load
            public Boolean call() {
                return Store.VISITS.containsKey(me.uid + ">" + her.uid);
            }
        }));

        info.findViewById(R.id.linear_headview_photo).performClick();
        PhotoDisplayAct photos = Drive.next(PhotoDisplayAct.class);
        assertEquals("照片  1/2", text(photos, R.id.photo_count));
    }

    @Test
    public void aManWithoutVipIsSentToTheUpsell() {
        UserInfoAct info = open(BrowseTest.man(0, 0), withPhotos(Store.add("有照片的她", 2, 25)));
        info.findViewById(R.id.linear_headview_photo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您没开通钻石VIP,不可以查看用户相册.", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        Drive.next(MonthlyLetterExAct.class);
    }

    @Test
    public void aMonthlyLetterMemberShowsHerBadge() {
        Store.Member her = Store.add("包月的她", 2, 25);
        her.avatar = "http://upload.img.lovematch.example/pic/903.jpg";
        her.month = true;
        UserInfoAct info = open(BrowseTest.man(0, 0), her);
        assertEquals(View.VISIBLE, info.findViewById(R.id.imgv_headview_default_vipicon_monthly).getVisibility());
    }

    /** Logs in as me, finds her by id and opens her profile, loaded. */
    static UserInfoAct open(Store.Member me, Store.Member her) {
        return open(Drive.login(me, AAMainAct.class), her);
    }

    /** Finds her by id from the main screen and opens her profile, loaded. */
    static UserInfoAct open(AAMainAct main, Store.Member her) {
        main.findViewById(R.id.main_action_button).performClick();
        Home_Search search = Drive.next(Home_Search.class);
        ((TextView) search.findViewById(R.id.searchResultList_searchInput)).setText("" + her.uid);
        search.findViewById(R.id.searchResultList_search).performClick();
        assertTrue(Drive.until(BrowseTest.shown(search.findViewById(R.id.xListView), her.nickname)));
        ((android.view.View) Drive.text(search.findViewById(R.id.xListView), her.nickname).getParent().getParent()).performClick();
        final UserInfoAct info = Drive.next(UserInfoAct.class);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return info.profile != null;
            }
        }));
        return info;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Store.Member withPhotos(Store.Member m) {
        m.photos.add("http://upload.img.lovematch.example/pic/901.jpg");
        m.photos.add("http://upload.img.lovematch.example/pic/902.jpg");
        return m;
    }
}
