/*
 * Loads a recommendation page from the server on create and shows the main user's avatar, three
 * recommended avatars, a title and a subtitle. The request sends a timestamp, device identifiers,
 * the app version and channel fields. A response containing "success" is parsed into
 * RecommendData; its config is stored on UserManager, a marker is saved for the current user and
 * the views are bound. Tapping the button, title or subtitle installs a BatchSayhiHandler as the
 * app-wide AppCtx.mainHandler, posts message 1 to it after five seconds, records the date and
 * closes. recommends is static, so its contents outlive each instance.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.RecommendData;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchSayhi_Act_Ex extends Activity
        implements
            View.OnClickListener,
            RequestListener {

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    private ImageView mainAvatar;

    private ImageView avatarOne;

    private ImageView avatarTwo;

    private ImageView avatarThree;

    private ImageView secondAvatar;

    private ImageView hiddenIcon;

    private TextView titleText;

    private TextView subtitleText;

    private RequestBuilder loader;

    /**
     * Static, so the list outlives this activity and is shared by every instance; a response
     * without a list keeps the previous entries.
     */
    static List recommends = new ArrayList();

    private RecommendInfo currentInfo = new RecommendInfo();

    private RecommendData data = new RecommendData();

    static int counter = 0;

    static EmptyResultCallback cache = new EmptyResultCallback();

    /**
     * Expects at least three recommends. With fewer, get throws, the catch swallows it, and the
     * remaining avatars and both texts stay unset.
     */
    private void bindData(RecommendData result) {
        try {
            List list = result.getRecommends();
            currentInfo = result.getMainInfo();
            if(list != null) {
                recommends.clear();
                for(int i = 0; i < list.size(); i++) {
                    recommends.add(list.get(i));
                }
            }
            // The main user's avatar is shown twice, in mainAvatar and secondAvatar.
            imageLoader.displayImage(currentInfo.getAvatarUrl(), mainAvatar, displayOptions);
            imageLoader.displayImage(((RecommendInfo) recommends.get(0)).getAvatarUrl(), avatarOne,
                    displayOptions);
            imageLoader.displayImage(((RecommendInfo) recommends.get(1)).getAvatarUrl(), avatarTwo,
                    displayOptions);
            imageLoader.displayImage(((RecommendInfo) recommends.get(2)).getAvatarUrl(), avatarThree,
                    displayOptions);
            imageLoader.displayImage(currentInfo.getAvatarUrl(), secondAvatar, displayOptions);

            titleText.setText(result.getTitle());
            subtitleText.setText(result.getSubtitle());
        } catch(Exception e) {
        }

    }

    private void requestList() {
        // The builder is created once and reused; only the query params change per call, and
        // onSuccess does not check the fixed request code 0.
        if(loader == null) {
            RequestBuilder builder = RequestBuilder.create(this)
                    .setUrl("http://api2.app.example/sp/list04")
                    .setRequestType(0).setCancelable(false).setTitle("正在加载列表...")
                    .setCallback(this)
                    .setRequestCode(0);
            loader = builder;
        }
        // Each call gets a fresh timestamp; null device fields are sent as empty strings rather
        // than left out.
        String dd = TimeUtil.currentTimestampString();
        Map params = new HashMap();
        params.put("ts", dd);
        params.put("simoperator", (AppCtx.simOperator == null) ? "" : AppCtx.simOperator);
        params.put("imsi", (AppCtx.subscriberId == null) ? "" : AppCtx.subscriberId);
        params.put("imei", (AppCtx.deviceId == null) ? "" : AppCtx.deviceId);
        params.put("ver", AppCtx.versionCode);
        params.put("c_uid", AppCtx.mainChannel);
        params.put("c_sid", AppCtx.subChannelName);
        loader.setQueryParams(params);
        loader.execute();
    }

    private void initViews() {
        mainAvatar = (ImageView) findViewById(R.id.sayhi_ex_main_avatar);
        avatarOne = (ImageView) findViewById(R.id.sayhi_ex_avatar_1);
        avatarTwo = (ImageView) findViewById(R.id.sayhi_ex_avatar_2);
        avatarThree = (ImageView) findViewById(R.id.sayhi_ex_avatar_3);
        secondAvatar = (ImageView) findViewById(R.id.sayhi_ex_second_avatar);
        findViewById(R.id.sayhi_ex_button).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.sayhi_ex_title);
        subtitleText = (TextView) findViewById(R.id.sayhi_ex_subtitle);
        hiddenIcon = (ImageView) findViewById(R.id.sayhi_ex_hidden_icon);

        titleText.setText("一键打招呼");
        titleText.setOnClickListener(this);
        subtitleText.setOnClickListener(this);
        // The hidden icon starts GONE and gets no click listener here, so only the button, title
        // and subtitle start the greeting.
        hiddenIcon.setVisibility(android.view.View.GONE);

        imageLoader = ImageLoader.getInstance();
        buildDisplayOptions();
    }

    private void buildDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_loading)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, at the cost of alpha.
        displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void onSayHiClicked() {
        sayHiAll();
    }

    private void sayHiAll() {
        new HashMap();
        StringBuilder sb = new StringBuilder("");
        RecommendInfo info;
        for(int i = 0; i < recommends.size(); i++) {
            info = (RecommendInfo) recommends.get(i);
            sb.append(String.valueOf(info.getUid())).append("|");
        }
        String ids = sb.toString();
        // Ids are joined only to test for emptiness; an empty static list closes the screen with
        // no greeting.
        if("".equals(ids)) {
            finish();
            return;
        }
        // The new handler, given this activity, replaces whatever AppCtx.mainHandler held before.
        // Message 1 is posted with a 5000 ms delay, and finish follows at once, so the message
        // arrives after this screen has closed.
        AppCtx.mainHandler = new BatchSayhiHandler(this);
        AppCtx.mainHandler.sendEmptyMessageDelayed(1, 5 * 1000);
        // Uses the same "recom_dd" plus uid date key as BatchSayhi_Act.
        AppCtx.putString("recom_dd" + UserManager.getInstance().getProfile().getUid(),
                TimeUtil.getDateString());
        finish();
    }

    @Override
    public void onSuccess(RequestResult result) {
        // The cast expects every result here to be a SuccessResult; "success" is matched as a
        // substring anywhere in the raw body.
        SuccessResult sr = (SuccessResult) result;
        if(sr.getResponse().contains("success")) {
            try {
                ResponseParser parser = new ResponseParser();
                data = parser.parseRecommendPage(sr.getResponse());
                UserManager.getInstance().config = data.getConfig();
                if(data != null) {
                    // The value is today's date string with the uid appended, stored under the uid
                    // followed by "SayHi".
                    String message = TimeUtil.getDateString() + UserManager.getInstance().getProfile().getUid();
                    AppCtx.putString(UserManager.getInstance().getProfile().getUid()
                            + "SayHi", message);
                    bindData(data);
                }
            } catch(Exception e) {
                // Parse or binding errors are only logged, and the screen stays as it is.
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed load leaves the screen unbound; a tap still reaches sayHiAll, which finishes at
     * once when the static list is empty.
     */
    @Override
    public void onFailure(RequestResult result, Exception e) {

    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.sayhi_ex_button:
            case R.id.sayhi_ex_title:
            case R.id.sayhi_ex_subtitle:
            case R.id.sayhi_ex_hidden_icon:
                onSayHiClicked();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_sayhi_ex_act);
        initViews();
        requestList();
        UserManager.getInstance().setFlag(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed, so only the greeting action closes this screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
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
