/*
 * Shows a stack of swipeable recommendation cards loaded from the server, records each swipe, and
 * then greets the users swiped right before moving on. initData sizes the cards and sends the list
 * request under request code 0, and the parsed reply refills recommendList, which the card adapter
 * shares. Each swipe adds its item to selectedList with a selected flag. When the stack empties,
 * or on back, sendGreetings posts the right-swiped uids under request code 1, or goes straight to
 * finishToNext if there are none. finishToNext opens AAMainAct or UserRegHeadUploadAct depending
 * on the "type" extra and closes this screen.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.RecommendListAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.ui.custom.FlingListener;
import com.midalio.android.fate_it.ui.custom.SwipeFlingAdapterView;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendNavAct extends BaseActivity implements RequestListener, FlingListener {

    private Button likeButton, passButton;

    /**
     * These start as the screen size in pixels; initData then turns them into the card size.
     */
    private int cardWidth, cardHeight;

    private LinearLayout topHintLayout;

    private LinearLayout guideLayout;

    /**
     * recommendList feeds the card adapter, and index 0 is the top card. selectedList collects
     * every swiped item, left or right, with its selected flag.
     */
    private List<RecommendInfo> recommendList, selectedList;

    /**
     * Both loaders are built on first use and reused after that, with fresh parameters set before
     * each execute.
     */
    private RequestBuilder recommendLoader, notifyLoader;

    private RecommendListAdapter cardAdapter;

    /**
     * Taken from the "type" extra, 0 by default; 0 sends finishToNext to AAMainAct and any other
     * value to UserRegHeadUploadAct.
     */
    private int recommendType = 0;

    private SwipeFlingAdapterView cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initScreenSize must run before initData, which reads the pixel sizes. initData creates
        // the adapter that initViews attaches, and it sends the request before the views exist;
        // the reply only touches the adapter's list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recommend_list_act);

        initScreenSize();
        initData();
        initViews();
        bindListeners();
    }


    /**
     * actionType is the request code set on the loader: 0 is the recommendation list and 1 is the
     * greeting reply. Parse errors are logged, and nothing else runs for that response.
     */
    private void handleResponse(int actionType, String response) {
        ResponseParser parser = new ResponseParser();

        try {
            switch (actionType) {
                case 0:
                    List<RecommendInfo> recommendUsers = parser.parseRecommendUsers(response);

                    updateCards(recommendUsers);

                    break;

                case 1:
                    handleStatus(parser.parseRespCodeResult(response));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void handleStatus(ApiResponse apiResponse) {
        // The next screen opens whatever the status is; success only adds a call to
        // removeTopCardNoop.
        if (null != apiResponse && "success".equals(apiResponse.getStatus())) {
            removeTopCardNoop();
        }

        finishToNext();
    }

    private void updateCards(List<RecommendInfo> recommendUsers) {

        // A null result keeps the current cards. The list is refilled in place so the adapter's
        // reference to it stays valid.
        if (null != recommendUsers) {
            recommendList.clear();
            recommendList.addAll(recommendUsers);

            cardAdapter.notifyDataSetChanged();

        }
    }

    private void initScreenSize() {
        initWindowViews();

        setTitle("每日推荐");
        setTitleTextSize(20);
        setLeftButtonVisible(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        cardWidth = metrics.widthPixels;
        cardHeight = metrics.heightPixels;

    }

    private void initData() {
        Intent intent = getIntent();
        recommendType = intent.getIntExtra("type", 0);

        recommendList = new ArrayList<RecommendInfo>();
        selectedList = new ArrayList<RecommendInfo>();

        // For example, on a 1080x1920 screen the height becomes 1920 - 445 = 1475. That is not
        // below 1080, so the width becomes 1080 - 240 = 840. With a height of 1200, 1200 - 445 =
        // 755 is below 1080, so the width becomes 755.
        cardHeight -= (270 + 175);

        cardWidth = cardHeight < cardWidth ? cardHeight : (cardWidth - 240);

        cardAdapter = new RecommendListAdapter(this, recommendList, cardWidth);
        // Saves today's date string under "recommendDate" each time this screen builds its data.
        AppCtx.putString("recommendDate", TimeUtil.getDateString());

        requestRecommend();
    }

    private void initViews() {

        cardView = (SwipeFlingAdapterView) findViewById(R.id.recommend_card_view);
        cardView.setAdapter(cardAdapter);

        likeButton = (Button) findViewById(R.id.btn_recommend_favor);
        passButton = (Button) findViewById(R.id.btn_recommend_ignore);

        topHintLayout = (LinearLayout) findViewById(R.id.layout_top_hint);

        guideLayout = (LinearLayout) findViewById(R.id.layout_recommend_guide);

        // The guide shows only once, because the flag is cleared the first time it is shown.
        if (AppCtx.getBooleanSetting("isShowRecommendPro")) {
            AppCtx.putBoolean("isShowRecommendPro", false);

            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        cardView.setFlingListener(this);

        likeButton.setOnClickListener(this);
        passButton.setOnClickListener(this);
    }

    private void requestRecommend() {
        if (null == recommendLoader) {
            recommendLoader = RequestBuilder.create(this)
                    .setUrl(FateApiClient.getInstance().sayHiUserUrl)
                    .setSilent(false).setShowDialog(true).setTitle("正在加载每日推荐...")
                    .setRequestCode(0).setRequestType(0).setCallback(this);
        }

        Map<String, String> parameter = new HashMap<String, String>();
        // The profile gender is sent as a string; the + "" turns the number into text.
        parameter.put("gender", UserManager.getInstance().getProfile().getGender() + "");

        recommendLoader.setQueryParams(parameter).execute();
    }

    private void sendGreetings() {
        Map<String, String> parameter = new HashMap<String, String>();

        StringBuilder sb = new StringBuilder("");

        // Only right-swiped items count, each uid followed by "|". For example, uids 12 and 40
        // give "12|40|".
        for (RecommendInfo recommendInfo : selectedList) {
            if (recommendInfo.isSelected()) {
                sb.append(recommendInfo.getUid()).append("|");
            }
        }

        // With nobody selected, no request is sent and the screen moves on at once.
        if ("".equals(sb.toString())) {
            finishToNext();
        } else {
            parameter.put("to_uid", sb.toString());

            // The loader is built once, and the current map is set on it before each call.
            if (null == notifyLoader) {
                notifyLoader = RequestBuilder.create(this).setUrl(
                        FateApiClient.getInstance().sayHelloUrl).setSilent(false)
                        .setPostParams(parameter).setShowDialog(true).setTitle("请稍候...")
                        .setRequestCode(1).setRequestType(1).setCallback(this);
            }

            notifyLoader.setPostParams(parameter).execute();
        }
    }

    private void removeTopCardNoop() {}

    private void finishToNext() {
        Intent intent;

        if (recommendType == 0) {
            intent = new Intent(this, AAMainAct.class);
        } else {
            intent = new Intent(this, UserRegHeadUploadAct.class);
            intent.putExtra("type", 0);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void removeTopCard() {
        if (recommendList.size() > 0) {
            recommendList.remove(0);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCardScrolled(float progress) {
        View view = cardView.getSelectedView();

        if (null != view) {
            // progress times 100 below -70, that is progress under -0.7, shows the love icon, and
            // above 70 shows the hate icon. For example, -0.8 shows love and hides hate, while 0.5
            // hides both.
            if (progress * 100 < -70) {
                view.findViewById(R.id.loveImageView).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.loveImageView).setVisibility(View.INVISIBLE);
            }

            if (progress * 100 > 70) {
                view.findViewById(R.id.hateImageView).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.hateImageView).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAdapterEmpty(int count) {
        // Greetings are sent only when the stack is empty and at least one card was swiped.
        if (recommendList.size() == 0 && selectedList.size() != 0) {
            sendGreetings();
        }
    }

    @Override
    public void onSuccess(RequestResult result) {
        if (result instanceof SuccessResult) {
            SuccessResult successResult = (SuccessResult) result;

            // The loader's request code picks the branch in handleResponse: 0 for the list and 1
            // for the greeting reply.
            handleResponse(successResult.getRequestCode(), successResult.getResponse());
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception e) {
        if (result instanceof SuccessResult) {
            finishToNext();
        }
    }


    @Override
    public void onCardLeft(Object dataObject) {
        RecommendInfo info = (RecommendInfo) dataObject;
        // A left swipe still records the item, but marked unselected, so sendGreetings skips it.
        info.setSelected(false);
        selectedList.add(info);
    }

    @Override
    public void onCardRight(Object dataObject) {
        RecommendInfo info = (RecommendInfo) dataObject;
        info.setSelected(true);
        selectedList.add(info);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; instead it sends greetings or moves to the next screen, and
        // finishToNext closes this one.
        sendGreetings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recommend_favor:
                // Each button runs the same swipe as a fling, and only while cards remain.
                if (recommendList.size() != 0) {
                    cardView.getTopCardListener().swipeRight();
                }
                break;

            case R.id.btn_recommend_ignore:
                if (recommendList.size() != 0) {
                    cardView.getTopCardListener().swipeLeft();
                }
                break;
        }
    }


    @Override
    protected void onPause() {
        // The Umeng analytics session is paused here and resumed in onResume, so the two calls
        // stay paired.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
