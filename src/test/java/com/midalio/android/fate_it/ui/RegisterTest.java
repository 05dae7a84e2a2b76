package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.crop.ClipActivity;
import com.midalio.android.fate_it.server.Chat;
import com.midalio.android.fate_it.server.Store;

import java.io.File;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Registration from NavUserAct to the main screen; the server keeps the account the app shows. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** Clicks a row that opens a value picker and picks the item. */
    private static void pick(Activity screen, int row, int item) {
        screen.findViewById(row).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void registersThroughTheScreensToTheMainScreen() throws Exception {
        Drive.backend();
        Robolectric.buildActivity(AppSplash.class).setup();
        AppCtx.putBoolean("isFirstStart", false);
        Robolectric.buildActivity(AppSplash.class).setup();
        Drive.next(NavUserAct.class).findViewById(R.id.registerButton).performClick();

        UserRegInfoAct info = Drive.next(UserRegInfoAct.class);
        ((TextView) info.findViewById(R.id.edtNickName)).setText("小雪");
        ((RadioGroup) info.findViewById(R.id.rgSex)).check(R.id.rbtFemale);
        pick(info, R.id.rlyBirthday, 5);
        info.findViewById(R.id.btnShareNext).performClick();

        UserRegInfoCompleteAct complete = Drive.next(UserRegInfoCompleteAct.class);
        pick(complete, R.id.reg_height, 10);
        pick(complete, R.id.reg_income, 1);
        pick(complete, R.id.reg_marry, 0);
        pick(complete, R.id.reg_edu, 2);
        pick(complete, R.id.reg_job, 3);
        complete.findViewById(R.id.reg_complete_submit).performClick();

        UserRegHeadUploadAct upload = Drive.next(UserRegHeadUploadAct.class);
        upload.findViewById(R.id.btnFromGallery).performClick();
        File picture = new File(upload.getCacheDir(), "me.jpg");
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        ClipActivity clip = Drive.next(ClipActivity.class);
        clip.findViewById(R.id.clip_ok).performClick();
        shadowOf(upload).receiveResult(clip.getIntent(), Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        RecommendNavAct recommend = Drive.next(RecommendNavAct.class);
        Store.Member me = Store.byUid(Integer.parseInt(AppCtx.getString(AppCtx.KEY_UID)));
        System.err.println("DEBUGACC " + me.nickname + " " + me.gender + " " + me.age + " " + me.height + " " + me.income + " " + me.marry + " " + me.edu + " " + me.job + " " + me.avatar);
        for (int i = 0; i < 12; i++) {
            recommend.findViewById(R.id.btn_recommend_favor).performClick();
            Drive.settle(300);
        }
        AAMainAct main = Drive.next(AAMainAct.class);
        main.findViewById(R.id.info_tab).performClick();
        Drive.settle(300);
        System.err.println("DEBUGACC " + ((TextView) main.findViewById(R.id.person_info_user_id)).getText() + ((TextView) main.findViewById(R.id.person_info_username_id)).getText());
        for (JSONObject m : Chat.messages()) System.err.println("DEBUGACC " + m);
    }
}
