/*
 * Shows a paged list of apps fetched from FateApiClient.appListUrl ten at a time, with
 * pull-to-refresh and load-more on an XListView. setupList starts the first load; onRefresh and
 * onLoadMore set isRefreshing and call loadPage, which picks the page number and sends a
 * ResponseTask whose result returns to onSuccess or onFailure. onSuccess replaces or appends rows,
 * enables load-more only after a full page, and picks one of four visual states: list, loading,
 * empty or error.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.TaskListAdapter;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ResponseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDownUI extends BaseActivity implements TaskListener, RefreshListener { //应用界面


    /**
     * Starts at 0, so the first loadPage (not a refresh) asks for page 1; a refresh resets it to 1
     * and each load-more adds 1.
     */
    private int pageIndex;
    /**
     * Set by onRefresh and onLoadMore; decides both the page number loadPage requests and whether
     * onSuccess clears the list first.
     */
    private boolean isRefreshing;
    private List taskList;
    private Context context;
    private RelativeLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout headerLayout;
    private XListView listView;
    private TaskListAdapter adapter;
    private ResponseTask loadTask;

    /**
     * Signs ts, limit and page, then appends them with the hash, e.g. page 2 gives
     * "?ts=<ts>&hash=<sign>&limit=10&page=2". The limit of 10 is the full-page size onSuccess
     * tests for.
     */
    private String buildListUrl(int currentPage) {
        Map para = new HashMap();
        String ts = TimeUtil.currentTimestampString();
        para.put("ts", ts);
        para.put("limit", "10");
        para.put("page", currentPage);
        String sign = RequestSigner.buildSignature(para, null);
        String apkListUrl = FateApiClient.getInstance().appListUrl;
        apkListUrl += "?ts=" + ts + "&hash=" + sign + "&limit=10"  + "&page=" + currentPage;
        return apkListUrl;
    }

    private void bindViews() {
        listView = (XListView) findViewById(R.id.list);
        loadingLayout = (RelativeLayout) findViewById(R.id.tb_loading_view);
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
    }

    /**
     * The adapter wraps taskList itself, so later clear and addAll followed by
     * notifyDataSetChanged are enough to update the view.
     */
    private void setupList() {
        taskList = new ArrayList();
        adapter = new TaskListAdapter(context, taskList);
        listView.setAdapter(adapter);
        loadPage();
        showLoadingState();
        listView.setXListViewListener(this);
    }

    private void loadPage() {

        if (isRefreshing){
            this.pageIndex=1;
        }else{
            this.pageIndex+=1;
        }

               loadTask = new ResponseTask(context, buildListUrl(pageIndex), 0);
        loadTask.setListener(this);
        loadTask.execute();
    }

    private void initToolbar() {

        initWindowViews();
        setTitle("应用");
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.back_01);
        setLeftClickListener(new TaskDownBackListener(this));

    }

    /**
     * Shows the list and hides the other three views; with the show*State methods below it keeps
     * exactly one of the four visible.
     */
    public void requestCustomTitle() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(BaseTask baseTask) {

        String result = ((ResponseTask) baseTask).notifySuccess();
        if (result != null) {

            ResponseParser parser = new ResponseParser();
            try {
                List tms = parser.parseAppList(result);
                // The parsed page is handed to UserManager.setSelectedItems whatever its size,
                // replacing whatever was stored there before.
                UserManager.getInstance().setSelectedItems(tms);
                if (tms != null && tms.size() > 0) {
                    if (isRefreshing) {
                        this.taskList.clear();
                    }
                    this.taskList.addAll(tms);
                    this.adapter.notifyDataSetChanged();

                }
                // Only a full page of 10 keeps load-more enabled; a page of 7 means no further
                // pages are offered.
                if (tms.size()==10){
                    this.listView.setPullLoadEnable(true);
                }else {
                    this.listView.setPullLoadEnable(false);
                }
                // The list stays visible if this page had rows, or if a load-more came back empty
                // while earlier rows exist; an empty refresh shows the empty view.
                if (tms.size() > 0 || (!isRefreshing && this.taskList.size() > 0)) {
                    requestCustomTitle();
                } else {
                    showEmptyState();
                }
            } catch (Exception e) {
                showErrorState();
            }
        }
        // Both indicators are stopped on every success path, including a null result.
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
    }

    /**
     * Any failure, even a load-more while rows are already shown, replaces the list with the error
     * view.
     */
    @Override
    public void onFailure(BaseTask task, Exception e) {
        this.listView.stopRefresh();
        this.listView.stopLoadMore();
        showErrorState();
    }

    /**
     * Switches to the loading view before requesting page 1 again.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        showLoadingState();
        loadPage();
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        loadPage();
    }

    public void showLoadingState() {
        this.listView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.GONE);
    }

    public void showEmptyState() {
        this.listView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.errorLayout.setVisibility(View.GONE);
    }

    public void showErrorState() {
        this.listView.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
        this.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is assigned before super.onCreate; the views are bound only after
        // setContentView, and setupList needs them because it attaches the adapter and sets
        // visibility.
        this.context = this;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_task_select);
        this.initToolbar();
        this.bindViews();
        this.setupList();
        FateApiClient.getInstance().recordAction(this,29);
    }
}
