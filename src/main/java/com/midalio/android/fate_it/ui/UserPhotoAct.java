/*
 * Shows the user's album as a four-column grid whose first cell is a placeholder PhotoInfo(1) that
 * opens the photo picker. onCreate loads the user details filtered to photos (request code 0). A
 * picked image is compressed and uploaded (request code 1), and onSuccess routes both kinds of
 * reply by that code through handleApiResponse. photoList is shared with PhotoGridAdapter and is
 * changed in place before each notifyDataSetChanged. Tapping a real photo opens PhotoDisplayAct,
 * and a list it returns with RESULT_CODE replaces the grid contents. Grid taps are refused until a
 * user has been loaded.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.PhotoGridAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.PhotoInfo;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.dialog.AvatarPicker;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.ImagePickCallback;
import com.midalio.android.fate_it.utils.ImagePicker;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: UserPhotoAct
 * @Description:用户的相册界面
 *  
 */
public class UserPhotoAct extends BaseActivity implements
        AdapterView.OnItemClickListener, RequestListener, ImagePickCallback {

    /**
     * Request code used when starting PhotoDisplayAct; onActivityResult reads a returned list only
     * when this code comes back together with RESULT_CODE.
     */
    private static final int REQUEST_CODE = 100;
    private static final int RESULT_CODE = 200;
    private GridView photoGrid;
    private RequestBuilder uploadDialog;
    private RequestBuilder loadDialog;
    private AvatarPicker photoDialog;
    private ImagePicker imagePicker;
    private PhotoGridAdapter photoAdapter;
    /**
     * Set by each details reply; while it is null, onItemClick blocks every grid tap.
     */
    private UserInfo userInfo;
    /**
     * Backing list for the adapter; index 0 holds the placeholder, so real photos start at index
     * 1.
     */
    private List<PhotoInfo> photoList;
    /**
     * Compressed copy of the photo being uploaded; it is deleted after the reply or after a
     * failure.
     */
    private String currentPhotoPath;

    private void requestCustomTitle() {
        initWindowViews();
        setTitle("我的相册");
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.ic_arrow_back_w);
        setLeftClickListener(new UserPhotoBackListener(this));
    }

    private void initImagePicker() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(this);
        photoDialog = AvatarPicker.create(this, imagePicker);
        photoList = new ArrayList<PhotoInfo>();
        // The list is created with its placeholder here, before initGridView hands it to the
        // adapter, so onCreate must keep this order.
        photoList.add(new PhotoInfo(1));
    }

    private void initGridView() {
        photoGrid = (GridView) findViewById(R.id.ptm_grid);
        // The spacing is 1/50 of the display width, and the four columns share what remains after
        // five spacings. For a width of 1080, spacing is 21 and columnWidth is (1080 - 105) / 4 =
        // 243 with integer division.
        int spacing = FateApiClient.getInstance().displayWidth / 50;
        photoGrid.setHorizontalSpacing(spacing);
        int columnWidth = (FateApiClient.getInstance().displayWidth - spacing * 5) / 4;
        photoGrid.setNumColumns(4);
        photoGrid.setColumnWidth(columnWidth);
        photoAdapter = new PhotoGridAdapter(this, photoList, columnWidth);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);
    }

    /**
     * @Method: loadPhotos
     * @Description:加载用户的相册列表
     */
    private void loadPhotos() {
        // Built once with the photo filter and request code 0, then executed again on each call.
        if (loadDialog == null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("filter", "photo");
            loadDialog = RequestBuilder.create(this)
                    .setUrl(FateApiClient.getInstance().userDetailUrl)
                    .setQueryParams(params)
                    .setRequestType(0)
                    .setSilent(false).setShowDialog(true)
                    .setTitle("正在获取相册信息，请稍候...").setRequestCode(0)
                    .setCallback(this);
        }
        loadDialog.execute();
    }

    /**
     * @Method: uploadPhoto
     * @Description:上传照片到相册
     * @param path 文件所在路径
     */
    private void uploadPhoto(String path) {
        // The picked file is compressed into a new file; only that compressed copy is tracked for
        // deletion.
        currentPhotoPath = BitmapUtils.compressImage(path);
        if (uploadDialog == null) {
            // Request code 1 marks replies as uploads for handleApiResponse and onFailure.
            uploadDialog = RequestBuilder.create(this)
                    .setUrl(FateApiClient.getInstance().uploadPhotoUrl)
                    .setRequestType(2)
                    .setShowDialog(true).setTitle("正在上到相册,请稍候...")
                    .setRequestCode(1)
                    .setCallback(this).setSilent(false);
        }
        Map<String, File> files = new HashMap<String, File>();
        files.put("userfile", new File(currentPhotoPath));
        Map<String, String> posts = new HashMap<String, String>();
        posts.put("uid", AppCtx.getString(AppCtx.KEY_UID));
        // Uses the same code scheme as the avatar upload: the hash of the uid followed by the hash
        // of the saved password.
        posts.put(
                "code",
                HashUtil.hash(AppCtx.getString(AppCtx.KEY_UID)
                        + HashUtil.hash(AppCtx.getString(AppCtx.KEY_PASSWORD))));
        uploadDialog.setFileParams(files).setPostParams(posts).execute();
    }

    private void showUserPhotos(UserInfo user) {
        refreshPhotos(user.getPhotos());
    }

    private void refreshPhotos(List<PhotoInfo> list) {
        // The list is refilled in place instead of replaced, because the adapter holds this same
        // list. The placeholder is added back first so it stays at index 0. list must not be null,
        // since addAll would throw.
        photoList.clear();
        photoList.add(new PhotoInfo(1));
        photoList.addAll(list);
        photoAdapter.notifyDataSetChanged();
    }

    private void deleteLocalFile(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * @Method: handleApiResponse
     * @Description:处理web api响应
     * @param requestType
     * @param response
     */
    private void handleApiResponse(int requestType, String response) {
        ResponseParser parser = new ResponseParser();
        try {
            // The request code set on each builder selects the parser: 0 for user details, 1 for a
            // photo upload. Any other code is ignored.
            switch (requestType) {
                case 0:
                    UserInfo user = parser.parseUserDetail(response);
                    setUserInfo(user);
                    break;
                case 1:
                    ApiResponse apiResponse = parser.parsePhotoUpload(response);
                    onPhotoUploaded(apiResponse);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPhotoUploaded(ApiResponse apiResponse) {
        if ("success".equals(apiResponse.getStatus())) {
            // Each accepted upload raises the profile's photo count by one, matching the photo
            // appended to the grid.
            UserManager.getInstance().getProfile()
                    .setPhotoCount(UserManager.getInstance().getProfile().getPhotoCount() + 1);
            PhotoInfo info = apiResponse.getPhoto();
            if (photoList == null) {
                photoList = new ArrayList<PhotoInfo>();
            }
            // The new photo goes to the end, after the placeholder and the existing photos.
            photoList.add(info);
            photoAdapter.notifyDataSetChanged();
        }
        String msg = "success".equals(apiResponse.getStatus()) ? "上传到相册成功" : "上传到相册失败";
        // The compressed file is deleted whatever the outcome.
        deleteLocalFile(currentPhotoPath);
        ToastUtil.showToast(this, msg);
    }

    private void onUserLoaded(UserInfo user) {
        // A null user from the parser leaves the grid as it is, but setUserInfo has already
        // cleared userInfo, so taps stay blocked.
        if (user != null) {
            showUserPhotos(user);
        }
    }

    private void setUserInfo(UserInfo user) {
        userInfo = user;
        onUserLoaded(userInfo);
    }

    @Override
    public void onSuccess(RequestResult result) {
        if (result instanceof SuccessResult) {
            SuccessResult res = (SuccessResult) result;
            handleApiResponse(res.getRequestCode(), res.getResponse());
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception e) {
        // Feedback depends on the request code carried by a SuccessResult; other result types show
        // nothing. A failed upload also removes its compressed file.
        if (result instanceof SuccessResult) {
            SuccessResult res = (SuccessResult) result;
            switch (res.getRequestCode()) {
                case 0:
                    ToastUtil.showToast(this, "获取相册信息失败，请稍候再试...");
                    break;
                case 1:
                    ToastUtil.showToast(this, "上传照片失败，请检查网络状态后再试...");
                    deleteLocalFile(currentPhotoPath);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onImagePicked(String... paths) {
        // Only the first path is uploaded; a null array shows an error toast instead.
        if (paths != null) {
            uploadPhoto(paths[0]);
        } else {
            ToastUtil.showToast(this, "操作失败，请稍候再试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the picker first, with the flag false; the result from the
        // display screen is then checked separately.
        imagePicker.onActivityResult(requestCode, resultCode, data, false);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // The cast assumes PhotoDisplayAct returned a list of PhotoInfo under "list"; a null
            // extra leaves the grid unchanged.
            List<PhotoInfo> photos = (List<PhotoInfo>) data
                    .getSerializableExtra("list");
            if (photos != null) {
                refreshPhotos(photos);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo);
        requestCustomTitle();
        // initImagePicker creates photoList, which initGridView then gives to the adapter. The
        // grid must therefore exist before loadPhotos can deliver results into it.
        initImagePicker();
        initGridView();
        loadPhotos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photoDialog != null) {
            photoDialog.release();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (userInfo == null) {
            ToastUtil.showToast(this, "数据没有加载失败，不能上传图片");
            return;
        }
        // Position 0 is the placeholder and opens the picker dialog; any other cell opens the
        // viewer.
        if (position == 0) {
            photoDialog.show();
        } else {
            Intent intent = new Intent(this, PhotoDisplayAct.class);
            intent.putExtra("list", (Serializable) photoList);
            // The position is shifted back by one for the placeholder, so grid cell 3 is sent as
            // 2. The list sent with it still has the placeholder at index 0.
            intent.putExtra("position", position - 1);
            intent.putExtra("type", 1);
            startActivityForResult(intent, REQUEST_CODE);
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
