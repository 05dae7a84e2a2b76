/*
 * Shows a list of recharge records fetched once from FateApiClient.activityUrl with id 1, plus an
 * optional QQ support row. onCreate builds the toolbar and views, creates the loading dialog
 * through requestCustomTitle, then loadData attaches an empty adapter, sends a signed ResponseTask
 * and shows the dialog. onSuccess and onFailure both close the dialog; success replaces the list
 * contents with parsed records, while a failure or parse error shows a retry toast.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.TelFareAdapter;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ResponseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelFareAct extends BaseActivity implements View.OnClickListener, TaskListener { //免费话费页面

    private Context context;

    private LoadingDialog loadingDialog;

    private ListView listView;
    private List items;
    private TelFareAdapter adapter;
    private ResponseTask loadTask;

    /**
     * Creates the dialog without a task; showLoadingDialog uses it with no null check, so this
     * must run before loadData.
     */
    private void requestCustomTitle() {
        loadingDialog = new LoadingDialog(this, "获取领取列表中....", null);
    }

    private void showLoadingDialog() {
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The QQ row is made visible only when AppCtx.onSaveQq is non-empty; otherwise it keeps the
     * visibility set in the layout.
     */
    private void initViews() {

        this.listView = (ListView) this.findViewById(R.id.log_list);
        LinearLayout layoutQq = (LinearLayout) this.findViewById(R.id.tb_onsave_tofare_qq_support);
        layoutQq.setOnClickListener(this);
        if (!TextUtils.isEmpty(AppCtx.onSaveQq)) {
            layoutQq.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call binds a fresh items list to a new adapter, which onSuccess then fills in place.
     */
    private void loadData() {
        items = new ArrayList();
        adapter = new TelFareAdapter(this.context, items);
        listView.setAdapter(adapter);
        this.loadTask = new ResponseTask(this.context, buildListUrl(), 0);
        this.loadTask.setListener(this);
        this.loadTask.execute();
        this.showLoadingDialog();
    }

    private void initToolbar() {

        initWindowViews();
        setTitle("免费领取话费");
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.back_01);
        setLeftClickListener(new TelFareBackListener(this));

    }

    /**
     * Signs ts and id, then appends both with the hash, giving "?ts=<ts>&hash=<sign>&id=1".
     */
    private String buildListUrl() {
        Map para = new HashMap();
        String ts = TimeUtil.currentTimestampString();
        para.put("ts", ts);
        para.put("id", "1");
        String sign = RequestSigner.buildSignature(para, null);
        String newsListUrl = FateApiClient.getInstance().activityUrl;
        newsListUrl += "?ts=" + ts + "&hash=" + sign + "&id=1";

        return newsListUrl;
    }

    @Override
    public void onSuccess(BaseTask baseTask) {
        dismissLoadingDialog();

        String result = ((ResponseTask) baseTask).notifySuccess();
        // Bodies of five characters or fewer are ignored with no toast, leaving the list as it
        // was; longer ones replace items wholesale.
        if (result.length() > 5) {
            ResponseParser parser = new ResponseParser();
            try {
                List parsed = parser.parseRechargeRecords(result);
                this.items.clear();
                this.items.addAll(parsed);
                this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                ToastUtil.showToast(this.context, "获取充值列表失败，请稍后重试。");
            }
        }

    }
    @Override
    public void onFailure(BaseTask task, Exception e) {
        dismissLoadingDialog();
        ToastUtil.showToast(this.context, "获取充值列表失败，请稍后重试。");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tb_onsave_tofare_qq_support:
                try {
                    // Opens a VIEW intent for a web link carrying AppCtx.onSaveQq; an exception
                    // from startActivity, such as no app able to handle it, shows a fallback
                    // toast.
                    this.startActivity(new Intent("android.intent.action.VIEW"
                            , Uri.parse("http://wpa.qq.com/msgrd?v=3&uin="
                            + AppCtx.onSaveQq + "&site=qq&menu=yes")));
                } catch (Exception e) {
                    ToastUtil.showToast(this, "QQ客服出错请使用电话客服");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is set first; requestCustomTitle must come before loadData because loadData
        // shows the dialog it creates.
        this.context = this;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rechange_list);
        this.initToolbar();
        this.initViews();
        this.requestCustomTitle();
        this.loadData();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics session tracking, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
