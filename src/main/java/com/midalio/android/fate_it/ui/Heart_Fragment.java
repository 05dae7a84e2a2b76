/*
 * Fragment that asks the user to upload a photo and then shows a panel of user cards to swipe.
 * When the view is created it shows the stored avatar for a type-1 user or the upload prompt,
 * wires up the three child views of HeartFragmentView, and fetches the card list (request code
 * 2222) into pendingList. A photo picked through the activity's result handler is compressed and
 * uploaded (request code 1111). Only a successful upload pushes pendingList into the card panel
 * and switches to the heart view. It also slides a popup in and out, shows one-time hint dialogs
 * per user, and sends a heart notice over ChatManager.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.MessageListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.bean.UserList;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.HeartFragmentView;
import com.midalio.android.fate_it.ui.custom.LeftTaHeartDialog;
import com.midalio.android.fate_it.ui.custom.PopupView;
import com.midalio.android.fate_it.ui.custom.RightIgnoredDialog;
import com.midalio.android.fate_it.ui.custom.heart.CardSlidePanel;
import com.midalio.android.fate_it.ui.custom.heart.CardSwitchListener;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.utils.ImagePickCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Heart_Fragment extends Fragment
        implements View.OnClickListener,MessageListener, RequestListener, ImagePickCallback{

    // Views
    LinearLayout photoContainer;
    HeartFragmentView heartView;
    private CircleImageView avatarView;

    private RequestBuilder uploadTask;
    private RequestBuilder listTask;
    private String photoPath;

    private CardSwitchListener cardSwitchListener;
    private CardSlidePanel cardPanel;
    private PopupView popupView;
    /**
     * Every successful list response replaces the contents of this list.
     */
    List pendingList = new ArrayList();

    /**
     * Filled lazily by currentUser(); read directly in bindViews only after currentUser() has run.
     */
    private UserInfo cachedUser = null;


    private void bindViews(View view) {
        photoContainer = (LinearLayout) view.findViewById(R.id.photo_container);

        heartView = (HeartFragmentView) view.findViewById(R.id.heartView);
        heartView.setOnClickListener(this);

        // currentUser() is called first so cachedUser is non-null before getAvatar() reads it on
        // the next line.
        if (currentUser().getType() == 1) {
            loadImage(cachedUser.getAvatar());
        } else {
            heartView.showInit();
        }

        initHeaderView();
        initPhotoButton();
        initCardPanel();

        // The list is fetched right away but only reaches the card panel after a successful
        // upload.
        loadCards();
    }


    private void handleUploadResult(ApiResponse result) {
        // On success the avatar is decoded from the compressed file before the file is deleted
        // below. The pending cards are loaded into the panel and the heart view is shown.
        if ("success".equals(result.getStatus())) {
            ToastUtil.showToast(getActivity(), "上传最美照片成功！");
            avatarView.setImageBitmap(BitmapUtils.decodeFile(photoPath));
            loadImage(photoPath);
            cardPanel.setCards(pendingList);
            heartView.showHeart();
        } else {
            ToastUtil.showToast(getActivity(), "上传最美照片失败！");
        }

        // The compressed file is deleted whether or not the upload succeeded.
        FileUtils.delete(photoPath);
    }


    /**
     * 加载照片。
     *
     * @param path 照片路径
     */
    private void loadImage(String path) {
        heartView.showPhotograph(path, new HeartEmptyCallback(this));
    }

    /**
     * 上传用户头像。
     */
    private void uploadPhoto(String... imgPaths) {
        // Compression writes a new file whose path is kept in photoPath so the result and failure
        // handlers can delete it; the picked original is deleted immediately.
        photoPath = BitmapUtils.compressImage(imgPaths[0]);
        FileUtils.delete(imgPaths[0]);

        Map<String, File> fileParams = new HashMap<>();
        // The same compressed file is sent under both the avatar and avatar_big fields.
        fileParams.put("avatar", new File(photoPath));
        fileParams.put("avatar_big", new File(photoPath));

        // The builder is created once and reused; the file and post parameters are reset on every
        // upload.
        if (uploadTask == null) {
            uploadTask = RequestBuilder.create(getActivity())
                    .setSilent(false)
                    .setShowDialog(true)
                    .setTitle("上传最美照片中...")
                    .setUrl(FateApiClient.getInstance().uploadAvatarUrl)
                    .setRequestType(2)
                    .setRequestCode(1111)
                    .setCallback(this);
        }

        Map<String, String> params = new HashMap<>();
        params.put("uid", AppCtx.getString2(AppCtx.KEY_UID));
        // code is the hash of the uid concatenated with the hash of the stored password.
        params.put("code", HashUtil.hash(AppCtx.getString2(AppCtx.KEY_UID) + HashUtil.hash(AppCtx.getString2(AppCtx.KEY_PASSWORD))));
        uploadTask.setFileParams(fileParams).setPostParams(params).execute();
    }


    private UserInfo currentUser() {
        // Fetches the profile on first use and returns the same object on every later call.
        return this.cachedUser != null ? this.cachedUser : (this.cachedUser = UserManager.getInstance().getProfile());
    }

    /**
     * 初始化上传照片视图。
     */
    private void initHeaderView() {
        LinearLayout headerView = heartView.getViewInit();
        avatarView = (CircleImageView) headerView.findViewById(R.id.imgAvatar);
        TextView tvHint = (TextView) headerView.findViewById(R.id.tvUploadHint);

        int sex = UserManager.getInstance().getProfile().getGender();
        // Gender 2 gets text addressed to men; any other value gets text addressed to women.
        if (sex == 2) {
            tvHint.setText(Html.fromHtml("请上传最美照片<br>让更多男生对你产生心动"));
        } else {
            tvHint.setText(Html.fromHtml("请上传最美照片<br>让更多女生对你产生心动"));
        }
        headerView.findViewById(R.id.btnCamera).setOnClickListener(this);
        headerView.findViewById(R.id.btnAlbum).setOnClickListener(this);
    }

    /**
     * 初始化照片视图的按钮。
     */
    private void initPhotoButton() {
        View photoView = heartView.getViewPhotograph();
        photoView.findViewById(R.id.btnRetry).setOnClickListener(new HeartRetryClickListener(this));
    }

    /**
     * 初始化卡片面板。
     */
    private void initCardPanel() {
        View cardViews = heartView.getViewHeart();
        cardPanel = (CardSlidePanel) cardViews.findViewById(R.id.card_slide_panel);
        cardSwitchListener = new HeartCardListener(this);
        cardPanel.setCardSwitchListener(cardSwitchListener);
    }

    /**
     * Set when the popup is added to photoContainer; showPopup adds it only while this is false.
     */
    boolean popupShown = false;

    /**
     * 弹出浮窗。
     */
    final void showPopup() {
        if (popupView == null) {
            popupView = new PopupView(getActivity());
        }

        popupView.findViewById(R.id.shareRightMsgNo).setOnClickListener(popupClickListener);
        popupView.findViewById(R.id.shareRightMsgYes).setOnClickListener(popupClickListener);

        // The popup is added as a child of photoContainer, and photoContainer's first child then
        // slides up from 300 dp below to its resting place over 300 ms.
        if(popupView!=null && !popupShown){
            photoContainer.addView(popupView.getView());
            popupShown = true;

            ObjectAnimator animator = ObjectAnimator.ofFloat(photoContainer.getChildAt(0), "translationY", dpToPx(300), 0);
            animator.setDuration(300L).start();
          }
    }


    View.OnClickListener popupClickListener = new HeartShareClickListener(this);
    public int dpToPx(float dp) {
        // Rounds density times dp; at density 2.0, 300 dp gives 600 px, and at 1.5 it gives 450
        // px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round(density * dp);
    }

    public void showLeftTaHint() {
        // The key combines the user's uid with a fixed suffix. The dialog appears only while the
        // stored flag is true, and the flag is then stored as false, so each user sees it once.
        String key = currentUser().getUid() + AppCtx.KEY_HEART_LEFT;
        if (AppCtx.getBooleanSetting(key)) {
            new LeftTaHeartDialog().show2(getActivity());
            AppCtx.putBoolean(key, false);
        }
    }

    public void showRightIgnoredHint() {
        String key = currentUser().getUid() + AppCtx.KEY_HEART_RIGHT;
        if (AppCtx.getBooleanSetting(key)) {
            new RightIgnoredDialog().show2(getActivity());
            AppCtx.putBoolean(key, false);
        }
    }
    /**
     * 发送心动通知消息。
     *
     * @param id 好友id
     */
    public void sendHeartMessage(long id) {
        try {
            // The packet carries the sender uid as fid, the target id wrapped in a one-element
            // array as tid, type 8 as mtp, the server time as d and a fresh message id as mt;
            // NetData is built with the same type 8.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("fid", currentUser().getUid());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(id);
            jsonObj.put("tid", jsonArray);
            jsonObj.put("mtp", 8);
            jsonObj.put("d", ChatManager.getInstance().getServerTime());
            jsonObj.put("mt", ChatManager.getInstance().nextMessageId());
            Log.e("dddddddddddd", jsonObj.toString());
            NetData pkg = new NetData(currentUser().getUid() + "", 8, jsonObj.toString());

            ChatManager.getInstance().send(pkg, new ChatMessageListener(this));
        } catch (Exception e) {
            // Any failure while building or sending the packet ends in a toast.
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), "发送心动通知失败！");
        }

    }

    public void animateOut(){
        if (photoContainer.getChildAt(0) != null) {

            // Slides photoContainer's first child from its current offset to 300 dp down over 300
            // ms; AdViewListener is attached to the animation.
            ObjectAnimator animator = ObjectAnimator.ofFloat(photoContainer.getChildAt(0), "translationY", ViewHelper.getTranslationY(photoContainer.getChildAt(0)), dpToPx(300));
            animator.addListener(new AdViewListener(this));
            animator.setDuration(300L).start();

        }
    }

    public void loadCards() {
        // Built once. Each call re-executes the same request, and results replace the contents
        // of pendingList.
        if (listTask == null) {
            // Request code 2222 routes the reply to the list branch of onSuccess.
            listTask = RequestBuilder.create(getActivity())
                    .setUrl(FateApiClient.getInstance().heartListUrl)
                    .setRequestType(0)
                    .setSilent(false)
                    .setShowDialog(false)
                    .setRequestCode(2222)
                    .setCallback(this);
        }
        listTask.execute();
    }

    @Override
    public void onMessage(Message msg) {
        int what = msg.what;
    }

    @Override
    public void onSuccess(RequestResult result) {
        // Only SuccessResult instances are handled; replies are split by the request code set on
        // each builder.
        if (result instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) result;
            try {
                switch (success.getRequestCode()) {
                    case 1111:
                        ResponseParser parser = new ResponseParser();
                        // handleUploadResult shows the outcome and deletes the compressed file.
                        handleUploadResult(parser.parseFileResult(success.getResponse()));
                        break;
                    case 2222:

                        UserList userList=new UserList();
                        userList.parse(success.getResponse());
                        // Replaces the pending cards. The cards appear after the next successful upload.
                        pendingList.clear();
                        pendingList.addAll(userList.getUsers());

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // A parse error on an upload is reported as a failed upload and the compressed
                // file is deleted. A list parse error only logs, and since parse runs before
                // clear, pendingList keeps its old contents.
                e.printStackTrace();
                if (success.getRequestCode() == 1111) {
                    ToastUtil.showToast(getActivity(), "上传最美照片失败！");
                    FileUtils.delete(photoPath);
                }
            }
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception e) {
        // Only upload failures are reported; a failed list request leaves pendingList unchanged
        // with no message.
        if (result instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) result;
            switch (success.getRequestCode()) {
                case 1111:
                    ToastUtil.showToast(getActivity(), "上传最美照片失败！");
                    FileUtils.delete(photoPath);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onImagePicked(String... photoPaths) {
        // Uploads only when at least one path is given and the first is non-empty; only the first
        // path is used.
        if (photoPaths != null && photoPaths.length != 0 && !TextUtils.isEmpty(photoPaths[0])) {
            uploadPhoto(photoPaths);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heartView:
                animateOut();
                break;

            // The fragment is set as the activity handler's callback before the camera or gallery
            // is opened; both casts assume the host activity is an AAMainAct.
            case R.id.btnCamera:
                ((AAMainAct) getActivity()).getResultHandler().setCallback(this);
                ((AAMainAct) getActivity()).getResultHandler().openCamera();

                break;
            case R.id.btnAlbum:
                ((AAMainAct) getActivity()).getResultHandler().setCallback(this);
                ((AAMainAct) getActivity()).getResultHandler().openGallery();

                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_heart_fragment, container, false);
        // Views are bound, and the card list request issued, before registering for message 20000.
        bindViews(view);

        MessageCenter.getInstance().register(
                Integer.valueOf(20000), this);
        return view;
    }
}
