package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.HeartCard;
import com.midalio.android.fate_it.crop.ClipActivity;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;
import com.midalio.android.fate_it.ui.custom.HeartGirlsDialog;
import com.midalio.android.fate_it.ui.custom.heart.CardSlidePanel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: heart cards (Heart_Fragment, its tab hidden) and the heart lists (MyHeartAct). */
@RunWith(RobolectricTestRunner.class)
public class HeartTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void uploadingTheBestPhotoDealsCardsAndSwipingRightSendsAHeart() throws Exception {
        final Store.Member me = BrowseTest.man(0, 0);
        final AAMainAct main = Drive.login(me, AAMainAct.class);
        assertEquals(View.GONE, main.findViewById(R.id.heart_tab).getVisibility());
        main.findViewById(R.id.heart_tab).performClick();
        Drive.settle(500);
        main.findViewById(R.id.btnAlbum).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        File photo = new File(main.getCacheDir(), "best.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(600, 600, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ClipActivity clip = Drive.next(ClipActivity.class);
        clip.findViewById(R.id.clip_ok).performClick();
        Drive.back(clip, main);
        assertTrue(Drive.toast("上传最美照片成功！"));

        final CardSlidePanel cards = (CardSlidePanel) main.findViewById(R.id.card_slide_panel);
        final HeartCard top = (HeartCard) cards.getAdapter().getItem(0);
        assertTrue(cards.isShown());
        cards.getTopCardListener().swipeRight();
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return hearts(me.uid, (int) top.getId());
            }
        }));
    }

    @Test
    public void myHeartsListsWhoseHeartIMovedAndTheMutualOnes() throws Exception {
        Store.Member me = BrowseTest.man(0, 0);
        Store.Member her = Store.add("心动我的她", 2, 23);
        Store.Member both = Store.add("相互心动的她", 2, 23);
        heart(her, me);
        heart(both, me);
        heart(me, both);
        AAMainAct main = Drive.login(me, AAMainAct.class);
        AppCtx.putLong(me.uid + AppCtx.KEY_ANOTHER_HEART, 3); // the heart count the info tab shows in its heart row
        main.findViewById(R.id.info_tab).performClick();
        Drive.settle(500);
        ListView menu = (ListView) main.findViewById(R.id.mine_menu_list_view_id);
        assertNotNull(Drive.text(menu, "3"));
        FollowTest.tapRow(menu, "心动");
        MyHeartAct lists = Drive.next(MyHeartAct.class);
        View heartMe = lists.findViewById(R.id.xlv_my_heart), each = lists.findViewById(R.id.pay_gift_list);
        assertTrue(Drive.until(BrowseTest.shown(heartMe, "心动我的她")));
        assertTrue(Drive.until(BrowseTest.shown(heartMe, "相互心动的她")));
        assertTrue(Drive.until(BrowseTest.shown(each, "相互心动的她")));
        assertNull(Drive.text(each, "心动我的她"));
    }

    /** A heart pushed with xh 1 pops the heart dialog on the main screen. */
    @Test
    public void aHeartWithXh1PopsTheHeartDialog() throws Exception {
        final Store.Member me = Store.add("被心动的她", 2, 23);
        Store.Member him = Store.add("心动她的他", 1, 28);
        final AAMainAct main = Drive.login(me, AAMainAct.class);
        Chat.push("" + me.uid, 8, new JSONObject().put("fid", "" + him.uid).put("mtp", 8).put("xh", 1));
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("") instanceof HeartGirlsDialog;
            }
        }));
    }

    /** One member's heart for another, as the chat server keeps it (mtp 8). */
    private static void heart(Store.Member from, Store.Member to) throws Exception {
        Chat.push("" + to.uid, 8, new JSONObject().put("fid", "" + from.uid).put("mtp", 8));
    }

    private static boolean hearts(int from, int to) {
        for (JSONObject m : Chat.messages()) {
            if (m.optInt("mtp") == 8 && m.optInt("fid") == from && m.optInt("tid") == to) {
                return true;
            }
        }
        return false;
    }
}
