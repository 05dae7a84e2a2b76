/*
 * Shows the current avatar and lets the user pick a new one from the gallery or the camera, then
 * uploads it straight away. ImagePicker reports the chosen files through onImagePicked, which
 * passes them to uploadAvatar. uploadAvatar compresses the two images into avatarPath and
 * avatarBigPath and posts them as a multipart request. The reply reaches onSuccess or onFailure,
 * and both paths delete the compressed files afterwards. Skipping, pressing back and a successful
 * upload all close the screen through exitPage.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.dialog.AvatarPicker;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.ImagePickCallback;
import com.midalio.android.fate_it.utils.ImagePicker;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserNoHeadUploadAct extends Activity implements View.OnClickListener,
        RequestListener, ImagePickCallback {

    private CircleImageView avatarView;
    private TextView skipText;
    private TextView statusText;
    private Button btnAlbum;
    private Button btnCamera;
    private RequestBuilder uploadDialog;
    private ImagePicker imagePicker;
    private AvatarPicker photoDialog;
    /**
     * Compressed copies created by uploadAvatar; they exist until the upload reply or a failure
     * deletes them.
     */
    private String avatarPath;
    private String avatarBigPath;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Needs bindViews to have run first, because it fills avatarView and statusText. setListeners
     * in turn needs the imagePicker created here, which fixes the call order in onCreate.
     */
    private void initData() {
        imagePicker = new ImagePicker(this);
        photoDialog = AvatarPicker.create(this, imagePicker);
        imageLoader = ImageLoader.getInstance();
        buildDisplayOptions();
        String url = UserManager.getInstance().getProfile().getAvatar();
        // With no avatar URL the view keeps its layout image; only a non-empty URL is loaded with
        // displayOptions.
        if (url != null && !"".equals(url)) {
            imageLoader.displayImage(url, avatarView, displayOptions);
        }
        statusText.setText(UserManager.getInstance().getProfile().getReviewStatus());
        statusText.setText("未审核通过");
    }

    private void handleUploadResult(String result) {
        ResponseParser parser = new ResponseParser();
        try {
            // Uses parseFileResult, the parser for upload replies, rather than the plain
            // parseResponse.
            ApiResponse response = parser.parseFileResult(result);
            if ("success".equals(response.getStatus())) {
                // 记录上传头像行为
                FateApiClient.getInstance().recordAction(this, 11);
                // The profile's avatar becomes the URL returned by the server.
                UserManager.getInstance().updateAvatar(response.getUrl());
                // finish only schedules the close, so the cleanup, the status reset and the toast
                // below still run after a successful upload.
                exitPage();
            }
            String message = "success".equals(response.getStatus()) ? "头像上传成功" : "头像上传失败，请重试";
            deleteTempFiles();
            // Runs for both outcomes, setting the profile's avatar status to 0 whether or not the
            // upload was accepted.
            UserManager.getInstance().getProfile().setAvatarStatus(0);
            ToastUtil.showToast(this, message);
        } catch (Exception ex) {
            ex.printStackTrace();
            deleteTempFiles();
            ToastUtil.showToast(this, "头像上传失败，请重试");
        }
    }

    private void deleteTempFiles() {
        deleteLocalFile(avatarPath);
        deleteLocalFile(avatarBigPath);
    }

    /**
     * Null paths and missing files are skipped. The boolean returned by delete is ignored, so a
     * failed delete goes unreported.
     */
    private void deleteLocalFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void buildDisplayOptions() {
        // A single default drawable covers loading, an empty URL and a failed load. Images are
        // cached in memory and on disk, rotated according to their EXIF data, and decoded as
        // RGB_565, which takes 2 bytes per pixel instead of the 4 used by ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_man_nor_large)
                .showImageForEmptyUri(R.drawable.default_icon_man_nor_large)
                .showImageOnFail(R.drawable.default_icon_man_nor_large).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void uploadAvatar(String... paths) {
        // Expects at least two paths, small image first and large image second; fewer than two
        // throws ArrayIndexOutOfBoundsException. Both images are compressed to new files, and only
        // the first original is deleted here.
        avatarPath = BitmapUtils.compressImage(paths[0]);
        avatarBigPath = BitmapUtils.compressImage(paths[1]);
        deleteLocalFile(paths[0]);
        // The request builder is created once and reused; each upload replaces its file parameters
        // and post parameters.
        if (uploadDialog == null) {
            uploadDialog = RequestBuilder.create(this).setSilent(false)
                    .setShowDialog(true).setTitle("正在上传头像，请稍候...")
                    .setUrl(FateApiClient.getInstance().uploadAvatarUrl)
                    .setRequestType(2)
                    .setCallback(this);
        }
        Map<String, File> files = new HashMap<String, File>();
        files.put("avatar", new File(avatarPath));
        files.put("avatar_big", new File(avatarBigPath));
        Map<String, String> posts = new HashMap<String, String>();
        posts.put("uid", AppCtx.getString(AppCtx.KEY_UID));
        // The code field is the hash of the uid string followed by the hash of the saved password,
        // for example hash("42" + hash(password)). It therefore depends on KEY_UID and
        // KEY_PASSWORD being current.
        posts.put("code", HashUtil.hash(AppCtx.getString(AppCtx.KEY_UID)
                + HashUtil.hash(AppCtx.getString(AppCtx.KEY_PASSWORD))));
        uploadDialog.setFileParams(files).setPostParams(posts).execute();
    }

    private void bindViews() {
        btnCamera = (Button) findViewById(R.id.reg_btn_camera);
        btnAlbum = (Button) findViewById(R.id.reg_btn_album);
        avatarView = (CircleImageView) findViewById(R.id.reg_img_avatar);
        skipText = (TextView) findViewById(R.id.reg_tv_skip);
        statusText = (TextView) findViewById(R.id.reg_tv_status);
    }

    private void setListeners() {
        imagePicker.setCallback(this);
        btnAlbum.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    private void exitPage() {
        finish();
    }

    @Override
    public void onSuccess(RequestResult result) {
        if (result instanceof SuccessResult) {
            SuccessResult res = (SuccessResult) result;
            handleUploadResult(res.getResponse());
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception e) {
        // A failed request also removes the compressed files, so a retry starts from a new pick.
        deleteTempFiles();
        ToastUtil.showToast(this, "上传头像失败，请检查您的网络后再试试");
    }

    @Override
    public void onImagePicked(String... paths) {
        // paths is passed on without any check, although uploadAvatar needs two entries.
        uploadAvatar(paths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results come back to this activity and are passed on to the picker,
        // which opened those screens.
        imagePicker.onActivityResult(requestCode, resultCode, data, true);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like skip: the screen closes without uploading.
        exitPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_tv_skip:
                exitPage();
                break;
            case R.id.reg_btn_album:
                imagePicker.openGallery();
                break;
            case R.id.reg_btn_camera:
                imagePicker.openCamera();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_tag);
        bindViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoDialog != null) {
            // The dialog was created in initData with this activity and the picker. The null check
            // covers the case where creation never reached that point.
            photoDialog.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
