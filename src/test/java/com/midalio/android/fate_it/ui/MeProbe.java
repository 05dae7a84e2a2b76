package com.midalio.android.fate_it.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.crop.ClipActivity;
import com.midalio.android.fate_it.server.Store;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeProbe {

    static File image(int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pic" + System.nanoTime() + ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    @Test
    public void probe() throws Exception {
        Store.Member me = Store.add("小林", 1, 25); me.height = 172;
        AAMainAct main = Drive.login(me, AAMainAct.class);
        main.findViewById(R.id.info_tab).performClick();
        Drive.settle(500);
        main.findViewById(R.id.person_info_img_id).performClick();
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(a).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        System.out.println("PROBE pick " + pick);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(600, 400))));
        System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast());
        ClipActivity clip = Drive.next(ClipActivity.class);
        clip.findViewById(R.id.clip_ok).performClick();
        System.out.println("PROBE clip " + shadowOf(clip).getResultCode() + " " + shadowOf(clip).getResultIntent());
        shadowOf(main).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        Drive.until(() -> me.avatar != null);
        Drive.settle(500);
        System.out.println("PROBE avatar " + me.avatar + " toast " + ShadowToast.getTextOfLatestToast() + " files " + Store.FILES.keySet());
        // too small
        main.findViewById(R.id.person_info_img_id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(60, 60))));
        System.out.println("PROBE small toast " + ShadowToast.getTextOfLatestToast());
        // album
        ((ListView) main.findViewById(R.id.mine_menu_list_view_id)).performItemClick(null, 6, 0);
        UserPhotoAct photos = Drive.next(UserPhotoAct.class);
        Drive.settle(1000);
        android.widget.GridView grid = (android.widget.GridView) photos.findViewById(R.id.ptm_grid);
        System.out.println("PROBE grid " + grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(500, 500))));
        Drive.until(() -> me.photos.size() == 1);
        Drive.settle(500);
        System.out.println("PROBE photos " + me.photos + " grid " + grid.getAdapter().getCount() + " toast " + ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 0);
        final PhotoDisplayAct disp = Drive.next(PhotoDisplayAct.class);
        disp.findViewById(R.id.delete_btn).performClick();
        android.app.Dialog dd = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("PROBE confirm " + dd);
        dd.findViewById(R.id.confirm_btn).performClick();
        Drive.until(() -> me.photos.isEmpty());
        Drive.until(() -> disp.isFinishing());
        System.out.println("PROBE deleted, finishing " + disp.isFinishing() + " result " + shadowOf(disp).getResultCode());
        shadowOf(photos).receiveResult(disp.getIntent(), shadowOf(disp).getResultCode(), shadowOf(disp).getResultIntent());
        System.out.println("PROBE grid after delete " + grid.getAdapter().getCount());
        // PhotoUpload_Act
        PhotoUpload_Act up = org.robolectric.Robolectric.buildActivity(PhotoUpload_Act.class).setup().get();
        Drive.settle(1000);
        android.widget.GridView g2 = (android.widget.GridView) up.findViewById(R.id.lv_check_list);
        for (int i = 0; i < 3; i++) {
            g2.performItemClick(null, 0, 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            pick = shadowOf(up).getNextStartedActivityForResult().intent;
            shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(500, 500))));
            final int n = i + 1;
            Drive.until(() -> me.photos.size() == n);
            Drive.settle(300);
        }
        System.out.println("PROBE upload3 " + me.photos + " btn " + ((android.widget.Button) up.findViewById(R.id.finish_btn)).getText() + " " + up.findViewById(R.id.finish_btn).isEnabled() + " tip " + ((android.widget.TextView) up.findViewById(R.id.upload_tips)).getText());
        // nickname popup
        main.findViewById(R.id.person_info_username_id).performClick();
        android.widget.PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("PROBE popup " + pw);
        pw.getContentView().performClick();
        UserModifyNickAct nick = Drive.next(UserModifyNickAct.class);
        ((android.widget.EditText) nick.findViewById(R.id.update_nike_input)).setText("阿林");
        nick.findViewById(R.id.user_base_data_save).performClick();
        Drive.until(() -> "阿林".equals(me.nickname));
        Drive.until(() -> nick.isFinishing());
        System.out.println("PROBE nick " + me.nickname + " toast " + ShadowToast.getTextOfLatestToast() + " profile " + com.midalio.android.fate_it.UserManager.getInstance().getProfile().getNickname() + " / " + com.midalio.android.fate_it.UserManager.getInstance().getProfile().getAvatar());
        // no-head upload
        me.avatarStatus = 2;
        UserNoHeadUploadAct nh = org.robolectric.Robolectric.buildActivity(UserNoHeadUploadAct.class).setup().get();
        print(nh.getWindow().getDecorView(), "");
    }

    static void print(android.view.View v, String ind) {
        if (v == null || v.getVisibility() != android.view.View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof android.widget.TextView) System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + " " + ((android.widget.TextView) v).getText());
        else System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) print(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }
}
