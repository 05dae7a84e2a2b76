/*
 * Greets a batch of recommended users. Recommendations arrive as JSON in the launching Intent; all
 * of them are kept in recommends, and the first six also go to selected, which the grid shows. A
 * tap on the button first checks the user's nickname: if it still looks unfilled, the profile
 * editor opens. Otherwise sayHiAll posts a delayed message to this screen's handler, records
 * today's date and closes. When a response with request code 1 arrives through onSuccess,
 * handleSayHiResult sends a personalized copy of the returned message template to each
 * recommendation whose state is -1 and marks those users as greeted. Any failure simply closes the
 * screen.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.RecommendAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.bean.User;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.data.cache.AppInitializer;
import com.midalio.android.fate_it.network.GreetingListener;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatchSayhi_Act extends Activity
        implements
            View.OnClickListener,
            RequestListener,
            GreetingListener {

    private TextView tipView;

    private GridView gridView;

    private Button sayHiButton;

    // 自定义的适配器
    private RecommendAdapter adapter;

    /**
     * Every parsed recommendation; sayHiAll and handleSayHiResult walk this full list, not just
     * the grid.
     */
    List recommends = new ArrayList();

    /**
     * The first six of recommends, shared with the adapter as the grid's contents.
     */
    private List selected = new ArrayList();

    int sentCount = 0;

    /**
     * BatchSayhiHandler2 is given this activity; sayHiAll posts message 1 to it.
     */
    Handler handler = new BatchSayhiHandler2(this);

    private void loadRecommends() {
        String json = getIntent().getStringExtra("json");
        ResponseParser parser;
        List list = null;
        try {
            parser = new ResponseParser();
            // A null or malformed extra leaves both lists as they were, since any exception is
            // swallowed below.
            list = parser.parseRecommendUsers(json);
            if(list != null) {
                recommends.clear();
                selected.clear();
                for(int i = 0; i < list.size(); i++) {
                    recommends.add(list.get(i));
                    // 前6个放入网格
                    if(i < 6) {
                        selected.add(list.get(i));
                    }

                }
                adapter.notifyDataSetChanged();
            }
        } catch(Exception e) {
        }

    }

    private void handleSayHiResult(ApiResponse result, String json) {
        // A missing result or any status other than "success" just closes the screen.
        if((result == null) || !"success".equals(result.getStatus())) {
            finish();
            return;
        }
        Message_List ml = null;
        try {
            ResponseParser parser = new ResponseParser();
            ml = parser.parseMessage(json);
        } catch(Exception e) {
        }
        String userId = UserManager.getInstance().getProfile().getUid() + "";

        if(ml != null) {
            FateApiClient.getInstance().recordAction(this, 9);
            // 发送得打招呼的默认语是：
            String content = ml.getContent();
            ArrayList sayhiIds = new ArrayList();
            RecommendInfo info;
            // content was read once before this loop, so each replace of "xxxx" starts from the
            // template, not from the previous recipient's text.
            for(int i = 0; i < recommends.size(); i++) {
                info = (RecommendInfo) recommends.get(i);
                // Only entries whose state is -1 are messaged and marked; the same Message_List
                // instance is refilled with sender, recipient, type and text for each recipient
                // before it is posted.
                if(info.getState() == -1) {
                    sayhiIds.add(info.getUid() + "");
                    ml.setFromId(userId);
                    ml.setToId(String.valueOf(info.getUid()));
                    ml.setMailType(1);
                    ml.setContent(content.replace("xxxx", info.getNickname()));
                    MailListController.getInstance(this).postMessage(ml);
                }
            }

            if(sayhiIds.size() > 0) {
                AppInitializer.getInstance().markGreeted(sayhiIds);
            }
        }
        // Stores today's date under "recom_dd" plus the uid, e.g. "recom_dd123" for uid 123;
        // sayHiAll writes the same key.
        AppCtx.putString("recom_dd" + UserManager.getInstance().getProfile().getUid(),
                TimeUtil.getDateString());
        ToastUtil.showToast(this, "打招呼完成！");
        finish();
    }

    private void initViews() {
        tipView = (TextView) findViewById(R.id.batch_sayhi_tip);
        gridView = (GridView) findViewById(R.id.batch_sayhi_grid);
        gridView.setVisibility(android.view.View.VISIBLE);
        sayHiButton = (Button) findViewById(R.id.batch_sayhi_button);
        sayHiButton.setOnClickListener(this);

        int hSpacing = FateApiClient.getInstance().screenWidth / 50;
        gridView.setHorizontalSpacing(hSpacing);
        gridView.setVerticalSpacing(hSpacing);

        int columnSize = (FateApiClient.getInstance().screenWidth - (4 * hSpacing)) / 3;
        // 设置列数
        gridView.setNumColumns(3);
        gridView.setColumnWidth(columnSize);

        adapter = new RecommendAdapter(this, selected, columnSize);
        gridView.setAdapter(adapter);

        if(UserManager.getInstance().getProfile().getGender() == 1) {
            tipView.setText("追女必杀技，见到美女就打招呼");
        } else {
            tipView.setText("恋爱必杀技，遇见帅哥就打招呼");
        }
    }

    /**
     * 检测是否需要提示用户填写个人信息
     */
    private void checkAndSayHi() {

        boolean noAttendInfo = false;
        UserInfo ui = UserManager.getInstance().getProfile();
        String name = "";
        if(ui != null) {
            name = UserManager.getInstance().getProfile().getNickname();
        }
        // The nickname counts as unfilled when null, empty or equal to either of the two fixed
        // names; only then is the stored User for KEY_USER_NAME checked.
        if((name == null) || "".equals(name) || "帅哥".equals(name) || "美女".equals(name)) {
            // 检测是否有填写个人信息
            User user = UserManager.getInstance().findUser(
                    AppCtx.getString(AppCtx.KEY_USER_NAME));
            // If no stored User is found, noAttendInfo stays false and the greeting goes ahead
            // even though the profile nickname looked unfilled.
            if(user != null) {
                name = user.getNickname();
                if((name == null) || "".equals(name) || "帅哥".equals(name)
                        || "美女".equals(name)) {
                    noAttendInfo = true;
                }
            }
        }
        if(noAttendInfo) {
            // 进入填写个人信息界面
            ActivityNavigator.openProfileEditor(this);
        } else {
            // sayHiAll has already called finish, which does not stop this method, so gender 2
            // still reaches AppInitializer.afterSayHi.
            sayHiAll();

            if(ui.getGender() == 2) {
                AppInitializer.getInstance().afterSayHi();
            }
        }

    }

    private void sayHiAll() {
        new HashMap();
        StringBuilder sb = new StringBuilder("");
        RecommendInfo info;
        // Builds a pipe-joined id string such as "11|22|"; it is only tested for emptiness, so an
        // empty recommends list closes the screen with no greeting.
        for(int i = 0; i < recommends.size(); i++) {
            info = (RecommendInfo) recommends.get(i);
            sb.append(String.valueOf(info.getUid())).append("|");
        }
        String ids = sb.toString();
        if("".equals(ids)) {
            finish();
            return;
        }

        // 延迟5秒通知处理器
        Message msg = handler.obtainMessage();
        msg.what = 1;
        // Posts what = 1 to handler after 5000 ms; finish follows at once, so the message arrives
        // after this screen has closed.
        handler.sendEmptyMessageDelayed(1, 5 * 1000);
        AppCtx.putString("recom_dd" + UserManager.getInstance().getProfile().getUid(),
                TimeUtil.getDateString());
        finish();
    }

    /**
     * 网络请求响应回调
     * 
     * @see com.midalio.android.fate_it.greeting.net.RequestListener#onSuccess(com.midalio.android.fate_it.greeting.net.RequestResult)
     */
    @Override
    public void onSuccess(RequestResult result) {
        if(result instanceof SuccessResult) {
            SuccessResult sr = (SuccessResult) result;
            // Only request code 1 is handled; a parse or handling failure closes the screen like a
            // failed request.
            if(sr.getRequestCode() == 1) {
                try {
                    ResponseParser parser = new ResponseParser();
                    ApiResponse r = parser.parseRespCodeResult(sr.getResponse());
                    handleSayHiResult(r, sr.getResponse());
                } catch(Exception e) {
                    finish();
                }
            }
        }
    }

    /**
     * 网络请求异常回调
     * 
     * @see com.midalio.android.fate_it.greeting.net.RequestListener#onFailure(com.midalio.android.fate_it.greeting.net.RequestResult,
     *      java.lang.Exception)
     */
    @Override
    public void onFailure(RequestResult result, Exception e) {
        // Any request failure closes the screen with no message.
        finish();
    }

    /**
     * The GreetingListener callbacks take no action here.
     */
    @Override
    public void onFailure(int reasonCode, String message, Object data) {

    }

    @Override
    public void onResult(Boolean result, Object data) {

    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.batch_sayhi_button:
                // 检测是否要填写个人信息，再决定要不要打招呼
                checkAndSayHi();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.batch_sayhi_act);
        // Views come before loadRecommends because it notifies the adapter created in initViews.
        initViews();
        loadRecommends();
        UserManager.getInstance().setFlag(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed, so this screen cannot be left with the back key.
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
