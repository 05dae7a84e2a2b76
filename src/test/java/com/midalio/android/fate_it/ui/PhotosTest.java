package com.midalio.android.fate_it.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.midalio.android.fate_it.Drive;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.crop.ClipActivity;
import com.midalio.android.fate_it.server.Store;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: the avatar and photos (AvatarPicker, ImagePicker, ClipActivity, UserPhotoAct, PhotoUpload_Act, UserNoHeadUploadAct). */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    @Test
    public void anAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        final Store.Member me = Store.add("小林", 1, 25);
        me.height = 172;
        AAMainAct main = ProfileEditTest.infoTab(Drive.login(me, AAMainAct.class));
        main.findViewById(R.id.person_info_img_id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerGallery(main, 600, 400);
        ClipActivity clip = Drive.next(ClipActivity.class);
        clip.findViewById(R.id.clip_ok).performClick();
        Drive.back(clip, main);
        assertTrue(Drive.toast("头像上传成功"));
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(
                Store.FILES.get(me.avatar.substring(me.avatar.indexOf("pic/")))));
        assertEquals("480x480 0", stored.getWidth() + "x" + stored.getHeight() + " " + me.avatarStatus);
    }

    @Test
    public void aTooSmallImageIsRefused() throws Exception {
        Store.Member me = Store.add("小林", 1, 25);
        me.height = 172;
        AAMainAct main = ProfileEditTest.infoTab(Drive.login(me, AAMainAct.class));
        main.findViewById(R.id.person_info_img_id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerGallery(main, 99, 300);
        assertTrue(Drive.toast("你选择的图片太小，请重新选择"));
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(ClipActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    @Test
    public void albumPhotosAreUploadedAndDeleted() throws Exception {
        final Store.Member me = Store.add("小林", 1, 25);
        me.height = 172;
        AAMainAct main = ProfileEditTest.infoTab(Drive.login(me, AAMainAct.class));
        ((ListView) main.findViewById(R.id.mine_menu_list_view_id)).performItemClick(null, 6, 0);
        UserPhotoAct album = Drive.next(UserPhotoAct.class);
        GridView grid = (GridView) album.findViewById(R.id.ptm_grid);
        assertTrue(Drive.until(dismissed(ShadowDialog.getLatestDialog())));
        grid.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerGallery(album, 500, 500);
        assertTrue(Drive.toast("上传到相册成功"));
        assertEquals("1 2", me.photos.size() + " " + grid.getAdapter().getCount());

        grid.performItemClick(null, 1, 0);
        // started as Android does it: the extras reach the new screen as copies
        Parcel parcel = Parcel.obtain();
        Drive.nextIntent(PhotoDisplayAct.class.getName()).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final PhotoDisplayAct display = Robolectric.buildActivity(PhotoDisplayAct.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals("照片  1/1", ((TextView) display.findViewById(R.id.photo_count)).getText().toString());
        display.findViewById(R.id.delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(Drive.until(ProfileEditTest.finished(display)));
        Drive.back(display, album);
        assertEquals("0 1", me.photos.size() + " " + grid.getAdapter().getCount());
    }

    /** Seeing another's photos asks a woman for three of her own first (UserInfoPhotoClickListener). */
    @Test
    public void thePhotoUploadScreenTakesThreePhotos() throws Exception {
        final Store.Member me = Store.add("小紫", 2, 24);
        me.height = 162;
        Store.Member him = Store.add("有照片的他", 1, 28);
        him.photos.add("http://upload.img.lovematch.example/pic/901.jpg");
        UserInfoAct info = ProfileTest.open(me, him);
        android.view.ViewGroup photos = (android.view.ViewGroup) info.findViewById(R.id.ll_headview_default_location);
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Drive.text(dialogShowing("立即上传").getWindow().getDecorView(), "立即上传").performClick();
        PhotoUpload_Act upload = Drive.next(PhotoUpload_Act.class);
        final GridView grid = (GridView) upload.findViewById(R.id.lv_check_list);
        TextView done = (TextView) upload.findViewById(R.id.finish_btn);
        assertTrue(Drive.until(dismissed(ShadowDialog.getLatestDialog())));
        for (int i = 1; i <= 3; i++) {
            assertEquals("相片尚未传完 false", done.getText() + " " + done.isEnabled());
            grid.performItemClick(null, 0, 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            answerGallery(upload, 400, 400);
            final int tiles = i + 1;
            assertTrue(Drive.until(new Callable<Boolean>() {
                public Boolean call() {
                    return grid.getAdapter().getCount() == tiles;
                }
            }));
        }
        assertEquals("完成 true 3", done.getText() + " " + done.isEnabled() + " " + me.photos.size());
        done.performClick();
        assertEquals(101, shadowOf(upload).getResultCode());
    }

    /** A woman whose avatar failed review (status 2) is sent to UserNoHeadUploadAct when she writes. */
    @Test
    public void anAvatarThatFailedReviewIsReplacedOnTheNoHeadScreen() throws Exception {
        final Store.Member me = Store.add("小紫", 2, 24);
        me.height = 162;
        me.avatar = "http://upload.img.lovematch.example/pic/900.jpg";
        me.avatarStatus = 2;
        UserInfoAct info = ProfileTest.open(me, Store.add("阿杰", 1, 28));
        info.findViewById(R.id.ibtn_userinfo_chat).performClick();
        Mail_Chat_Act chat = Drive.next(Mail_Chat_Act.class);
        ((TextView) chat.findViewById(R.id.chat_msgInput)).setText("你好");
        chat.findViewById(R.id.chat_submit).performClick();
        final UserNoHeadUploadAct noHead = Drive.next(UserNoHeadUploadAct.class);
        assertEquals("未审核通过", ((TextView) noHead.findViewById(R.id.reg_tv_status)).getText().toString());
        noHead.findViewById(R.id.reg_btn_album).performClick();
        answerGallery(noHead, 600, 600);
        ClipActivity clip = Drive.next(ClipActivity.class);
        clip.findViewById(R.id.clip_ok).performClick();
        Drive.back(clip, noHead);
        assertTrue(Drive.until(ProfileEditTest.finished(noHead)));
        assertEquals(0, me.avatarStatus);
        assertTrue(Store.FILES.containsKey(me.avatar.substring(me.avatar.indexOf("pic/"))));
    }

    /** The latest dialog on screen that shows the text. */
    static Dialog dialogShowing(String text) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && Drive.text(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    static Callable<Boolean> dismissed(final Dialog dialog) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        };
    }

    /** Answers the gallery pick the screen started with a JPEG of the given size made here. */
    static void answerGallery(Activity screen, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), System.nanoTime() + ".jpg");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        shadowOf(screen).receiveResult(Drive.nextIntent(Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }
}
