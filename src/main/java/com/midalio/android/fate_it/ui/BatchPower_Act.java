/*
 * Shows up to six feed entries, passed as JSON in the launching Intent, in a three-column grid
 * with a title and description from the same response. The submit button builds one JSON chat
 * message that names the current user as sender, lists every shown entry's uid as a target, and
 * carries a fresh message id, the server time and a text built from the user's nickname.
 * ChatManager sends that message as NetData type 6, and BatchPowerResultListener receives the
 * reply. The back key's first press is swallowed, and Umeng analytics follow pause and resume.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.ThumbnailAdapter;
import com.midalio.android.fate_it.bean.FeedItem;
import com.midalio.android.fate_it.bean.FeedList;
import com.midalio.android.fate_it.json.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量挖宝
 * 
 */
public class BatchPower_Act extends Activity implements View.OnClickListener {

    private TextView titleView;

    private TextView subtitleView;

    private GridView gridView;

    // 自定义的适配器
    private ThumbnailAdapter adapter;

    // 网络请求返回结果
    private FeedList result = null;

    // 列表
    private List items = new ArrayList();

    /**
     * 加载Intent锁传过来的Json数据
     */
    private void loadIntentData() {
        // Expects the feed JSON under the "json" extra; an empty or absent extra leaves the grid
        // empty and both texts unset.
        String json = getIntent().getStringExtra("json");
        if(!TextUtils.isEmpty(json)) {
            try {
                ResponseParser parser = new ResponseParser();
                result = parser.parseFeedList(json);
                if((result != null) && (result.getList().size() > 0)) {
                    items.clear();
                    // Copies at most six entries: with 10 parsed items the loop stops at i = 6,
                    // and with 4 it stops at 4.
                    for(int i = 0; i < 6 && i < result.getList().size(); i++) {
                        items.add(result.getList().get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs even when the list is empty. Any exception from parsing or from these
                // setters is swallowed by the catch below, and the screen keeps whatever was
                // already set.
                titleView.setText(result.getTitle());
                subtitleView.setText(result.getDescribe());
            } catch(Exception e) {
            }
        }
    }

    /**
     * 界面初始化
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.batch_power_title);
        gridView = (GridView) findViewById(R.id.batch_power_grid);
        gridView.setVisibility(android.view.View.VISIBLE);
        subtitleView = (TextView) findViewById(R.id.batch_power_subtitle);
        findViewById(R.id.batch_power_submit).setOnClickListener(this);
        // The spacing is a fiftieth of the screen width held by FateApiClient; e.g. 720 px gives
        // 14 px.
        int hSpacing = FateApiClient.getInstance().screenWidth / 50;
        gridView.setHorizontalSpacing(hSpacing);
        gridView.setVerticalSpacing(hSpacing);

        // Three columns plus four gaps (two between columns and one at each edge) fill the width:
        // (720 - 4*14) / 3 = 221, and 3*221 + 56 = 719 px.
        int columnSize = (FateApiClient.getInstance().screenWidth - (4 * hSpacing)) / 3;
        // 设置列数
        gridView.setNumColumns(3);
        gridView.setColumnWidth(columnSize);

        // The adapter shares the items list, so loadIntentData can refill it and call
        // notifyDataSetChanged; initViews must therefore run first, as onCreate does.
        adapter = new ThumbnailAdapter(this, items, columnSize);
        gridView.setAdapter(adapter);
    }

    /**
     * 提交送的挖宝数据
     */
    private void submitPower() {
        // With nothing loaded, a tap on submit sends nothing.
        if(items.size() < 1) {
            return;
        }
        String uid = AppCtx.getString(AppCtx.KEY_UID);
        JSONObject params = new JSONObject();
        JSONArray tids = null;
        // The message id and time come from ChatManager, so each submit carries its own id and the
        // server's clock rather than the device clock.
        String mt = String.valueOf(ChatManager.getInstance().nextMessageId());
        long d = ChatManager.getInstance().getServerTime();
        try {
            params.put("fid", uid);
            tids = new JSONArray();
            for(int i = 0; i < items.size(); i++) {
                // Target ids are the uids of the shown items, in grid order.
                tids.put(((FeedItem) items.get(i)).getUid());
            }
            // mtp matches the type 6 also passed to NetData below.
            params.put("mtp", 6);
            params.put("w", 2);
            params.put("tid", tids);
            params.put("mt", mt);

            StringBuffer sb = new StringBuffer();
            sb.append("收到").append(UserManager.getInstance().getProfile().getNickname())
                    .append("的加油助力，回复并兑现你的助力承诺,你的挖宝助力值+1.");

            params.put("mct", sb.toString());
            params.put("d", d);
            params.put("mv", 5);
        } catch(JSONException e) {
            e.printStackTrace();
            return;
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }

        // Runs only when all params were built.
        NetData data = new NetData(uid, 6, params.toString());
        // BatchPowerResultListener is given this activity and receives the send result.
        ChatManager.getInstance().send(data, new BatchPowerResultListener(this));
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.batch_power_submit:
                // 提交批量挖宝信息
                submitPower();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_power_act);
        initViews();
        loadIntentData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed, so the back key does not leave this screen; only key
        // repeats reach the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MobclickAgent.onPause and onResume are paired with the lifecycle so Umeng can track time
        // spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
