package com.midalio.android.fate_it.ui;

import static com.midalio.android.fate_it.ui.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.crop.ClipActivity;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration from NavUserAct to the main screen; the server keeps the account the app shows. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    /** Clicks a row that opens a value picker and picks the item. */
    private static void pick(Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    private static void completeProfile(UserRegInfoCompleteAct complete) {
        pick(complete, R.id.reg_height, 20);
        pick(complete, R.id.reg_income, 1);
        pick(complete, R.id.reg_marry, 0);
        pick(complete, R.id.reg_edu, 2);
        pick(complete, R.id.reg_job, 3);
        complete.findViewById(R.id.reg_complete_submit).performClick();
    }

    private static UserRegInfoAct openRegistration() {
        Drive.backend();
        AppCtx.putBoolean("isFirstStart", false);
        Robolectric.buildActivity(AppSplash.class).setup();
        Drive.next(NavUserAct.class).findViewById(R.id.registerButton).performClick();
        return Drive.next(UserRegInfoAct.class);
    }

    @Test
    public void registersThroughTheScreensToTheMainScreen() throws Exception {
        UserRegInfoAct info = openRegistration();
        ((TextView) info.findViewById(R.id.edtNickName)).setText("阿明");
        pick(info, R.id.rlyBirthday, 5);
        info.findViewById(R.id.btnShareNext).performClick();

        UserRegInfoCompleteAct complete = Drive.next(UserRegInfoCompleteAct.class);
        completeProfile(complete);

        UserRegHeadUploadAct upload = Drive.next(UserRegHeadUploadAct.class);
        upload.findViewById(R.id.btnFromGallery).performClick();
        File picture = new File(upload.getCacheDir(), "me.jpg");
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ClipActivity clip = Drive.next(ClipActivity.class);
        clip.findViewById(R.id.clip_ok).performClick();
        Drive.back(clip, upload);

        RecommendNavAct recommend = Drive.next(RecommendNavAct.class);
        Drive.settle(300);
        for (int i = 0; i < 10; i++) {
            recommend.findViewById(R.id.btn_recommend_favor).performClick();
            Drive.settle(300);
        }
        AAMainAct main = Drive.next(AAMainAct.class);

        Store.Member me = Store.byUid(Integer.parseInt(AppCtx.getString(AppCtx.KEY_UID)));
        assertEquals("阿明", me.nickname);
        assertEquals(1, me.gender);
        assertTrue(text(info, R.id.tvBirthday).contains(String.valueOf(me.age)));
        assertTrue(text(complete, R.id.reg_height).contains(String.valueOf(me.height)));
        assertNotNull(Store.FILES.get(me.avatar.substring(me.avatar.indexOf("pic/"))));
        int greeted = 0;
        for (JSONObject m : Chat.messages()) {
            if (m.getString("fid").equals(String.valueOf(me.uid))) {
                assertEquals(2, Store.byUid(m.getInt("tid")).gender);
                greeted++;
            }
        }
        assertTrue(greeted > 0);

        main.findViewById(R.id.info_tab).performClick();
        Drive.settle(300);
        assertEquals("ID:" + me.uid, text(main, R.id.person_info_user_id));
        assertEquals("阿明", text(main, R.id.person_info_username_id));
    }

    @Test
    public void eachStepAsksForWhatIsMissingAndTheNextLoginAsksAgain() {
        UserRegInfoAct info = openRegistration();
        info.findViewById(R.id.btnShareNext).performClick();
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.edtNickName)).setText("阿亮");
        info.findViewById(R.id.btnShareNext).performClick();
        assertEquals("请选择您的年龄", ShadowToast.getTextOfLatestToast());
        pick(info, R.id.rlyBirthday, 3);
        info.findViewById(R.id.btnShareNext).performClick();

        UserRegInfoCompleteAct complete = Drive.next(UserRegInfoCompleteAct.class);
        pick(complete, R.id.reg_height, 20);
        complete.findViewById(R.id.reg_complete_submit).performClick();
        assertEquals("请完善您的资料", ShadowToast.getTextOfLatestToast());
        final Store.Member me = Store.byUid(Integer.parseInt(AppCtx.getString(AppCtx.KEY_UID)));
        assertEquals(0, me.height);

        complete = Drive.login(me, UserRegInfoCompleteAct.class);
        completeProfile(complete);
        Drive.next(AAMainAct.class);
        assertTrue(me.height > 0);
        // complete now: the daily batch's first greeting goes to her over chat, not only into my mailbox
        BatchSayhi_Act_Ex batch = Drive.next(BatchSayhi_Act_Ex.class);
        assertTrue(Drive.until(BrowseTest.shown(batch.getWindow().getDecorView(), "向TA们打个招呼，缘分从这里开始")));
        batch.findViewById(R.id.sayhi_ex_button).performClick();
        final Store.Member first = Store.byUid(100001);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return SayHiTest.greetings(me, first, true) > 0;
            }
        }));
    }
}
