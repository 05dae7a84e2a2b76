/*
 * Shows, inside a dialog, a paged list of records fetched from otherPreciousUrl, ten per page,
 * with pull-to-refresh and pull-to-load-more. Each load goes through loadData, which reuses one
 * RequestBuilder whose callback is this object, so every answer comes back to onSuccess or
 * onFailure. The request code tells those handlers whether the answer belongs to a refresh or to a
 * next page. The fields page and firstLoad are shared across these calls: page holds the last page
 * asked for, and firstLoad stays true until a SuccessResult first reaches onSuccess. showState
 * picks which of the list, empty bar, retry bar and no-more bar is visible.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.DigRecordAdapter;
import com.midalio.android.fate_it.bean.GoodsItem;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.NetworkTimeout_Layout;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentDigTreasureView extends BaseDialog implements OnClickListener, RequestListener, RefreshListener {

    /**
     * Backing list given to the adapter in initViews. It is only cleared and appended to, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List items = new ArrayList();
    private XListView listView;
    private DigRecordAdapter adapter;
    private TextView reloadButton;
    private NetworkTimeout_Layout timeoutLayout;
    private RequestBuilder request;
    /**
     * Last page requested, starting at 1. loadData resets or advances it before sending, and
     * onFailure steps it back while it is above 1.
     */
    private int page = 1;
    /**
     * While true, refresh() loads, loadData switches to state 0, and onFailure shows the retry bar
     * instead of a toast.
     */
    private boolean firstLoad = true;
    private View rootView;

    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private RelativeLayout retryLayout;
    private RelativeLayout noMoreLayout;
    private Context context;

    public CurrentDigTreasureView(Context context, int type) {
        super(context, type);
        this.context = context;
        apiClient = FateApiClient.getInstance();
        rootView = getView();
        // Runs before initViews, so the adapter is built over a list that already holds five blank
        // rows.
        initPlaceholders();
        initViews(rootView);
    }

    // showState 0 reloads from the first page, anything else loads the next page
    private void loadData(int showState, boolean showDialog) {
        // Offline: nothing is sent and page keeps its value; the timeout layout and the retry bar
        // are shown.
        if (!NetworkHelper.isNetworkConnected(this.context)) {
            timeoutLayout.setVisibility(View.VISIBLE);
            showState(2);
        } else {
            // One builder is reused. Its URL, query, dialog flag and request code are set anew each
            // time.
            if (request == null) {
                request = RequestBuilder.create(this.context)
                        .setRequestType(0)
                        .setCallback(this)
                        .setTitle("正在读取数据，请稍候...").setSilent(false);
            }
            // Example: a refresh sets page to 1, two load-mores then send page 2 and page 3, and
            // the next refresh goes back to 1.
            if (showState == 0) {
                page = 1;
            } else {
                page++;
            }
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("page", page);
            params.put("limit", 10);
            // The mode is sent as the request code, and onSuccess reads it back to tell a refresh
            // (0) from a load-more.
            request.setUrl(FateApiClient.getInstance().otherPreciousUrl)
                    .setQueryParams(params)
                    .setShowDialog(showDialog)
                    .setRequestCode( showState);
            request.execute();
            // On the first load, or when the dialog was asked for, the list is hidden behind the
            // empty bar while the request runs. Later silent loads leave the visible state alone.
            if (showDialog || firstLoad) {
                showState(0);
            }
        }
    }

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.fate_dig_mine_dyn_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setHeaderHintType(1);
        emptyText = (TextView) view.findViewById(R.id.fate_reply_empty_bar);
        emptyText.setText("当前时间没有人挖到宝贝！");
        emptyLayout = (RelativeLayout) view.findViewById(R.id.fate_reply_list_empty_bar);
        retryLayout = (RelativeLayout) view.findViewById(R.id.fate_dig_mine_retry_bar);
        noMoreLayout = (RelativeLayout) view.findViewById(R.id.fate_dig_mine_no_more_res);
        reloadButton = (TextView) view.findViewById(R.id.fate_reload_wb_button);
        reloadButton.setOnClickListener(this);
        timeoutLayout = (NetworkTimeout_Layout) view.findViewById(R.id.fate_reply_net_timeout_layout);
        adapter = new DigRecordAdapter(this.context, items);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    /**
     * State 0 shows only the empty bar, 1 only the list, 2 only the retry bar, and 3 the list with
     * the no-more bar. Any other value changes nothing.
     */
    private void showState(int state) {
        switch (state) {
            case 0:
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                retryLayout.setVisibility(View.INVISIBLE);
                noMoreLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                emptyLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.INVISIBLE);
                noMoreLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                emptyLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.INVISIBLE);
                retryLayout.setVisibility(View.VISIBLE);
                noMoreLayout.setVisibility(View.INVISIBLE);
                break;
            case 3:
                emptyLayout.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.INVISIBLE);
                noMoreLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void initPlaceholders() {
        GoodsItem placeholder;
        // Five blank GoodsItem rows stand in for data until the first successful refresh clears
        // items.
        for (int i = 0; i < 5; i++) {
            placeholder = new GoodsItem();
            items.add(placeholder);
        }
    }

    @Override
    public void refresh() {
        // Loads only before the first success, so later calls do nothing.
        if (firstLoad) {
            loadData(0, false);
        }
    }

    @Override
    public void onSuccess(RequestResult result) {
        timeoutLayout.setVisibility(View.INVISIBLE);
        if (result instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) result;
            // A parse error is swallowed and leaves temp null, which the steps below handle
            // exactly like an empty page.
            List temp = null;
            try {
                temp = new ResponseParser().parseExchangeRecords(success.getResponse());
            } catch (Exception e) {
                ;
            }
            // A refresh replaces the rows and a load-more appends to them; each branch stops only
            // its own spinner.
            if (success.getRequestCode() == 0) {
                items.clear();
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
            if (temp != null) items.addAll(temp);
            adapter.notifyDataSetChanged();
            firstLoad = false;
            // Empty first page: the list stays with the no-more bar and load-more is turned off.
            // Empty later page: a toast reports the last page and load-more is turned off, while
            // page keeps its advanced value until a refresh resets it.
            if (success.getRequestCode() == 0 && (temp == null || temp.size() == 0)) {
                showState(3);
                listView.setPullLoadEnable(false);
            } else {
                showState(1);
                if (temp == null || temp.size() == 0) {
                    listView.setPullLoadEnable(false);
                    ToastUtil.showToast(this.context, "已经到最后一页了");
                } else {
                    listView.setPullLoadEnable(true);
                }
            }
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception exception) {
        // A failed load-more gives back the page it advanced to, so the next attempt asks again.
        if (page > 1) {
            page--;
        }
        // Only a SuccessResult has the request code. For other results neither spinner is stopped
        // here.
        if (result instanceof SuccessResult) {
            if (((SuccessResult) result).getRequestCode() == 0) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
        }
        // Before any success the retry bar replaces the list; afterwards the rows already shown
        // stay and a toast reports the failure.
        if (firstLoad) {
            showState(2);
        } else {
            showState(1);
            ToastUtil.showToast(this.context, "操作失败，请稍候再试");
        }
    }

    @Override
    public void onRefresh() {
        // Offline here only stops the refresh spinner and keeps the current state, unlike the
        // offline branch of loadData.
        if (!NetworkHelper.isNetworkConnected(this.context)) {
            timeoutLayout.setVisibility(View.VISIBLE);
            listView.stopRefresh();
        } else {
            // The list is shown first; loadData still switches to state 0 if firstLoad is true.
            showState(1);
            loadData(0, false);
        }

    }

    @Override
    public void onLoadMore() {
        if (!NetworkHelper.isNetworkConnected(this.context)) {
            timeoutLayout.setVisibility(View.VISIBLE);
            listView.stopLoadMore();
        } else {
            showState(1);
            // Passing 1 makes loadData advance page and marks the answer as a load-more through
            // the request code.
            loadData(1, false);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fate_reload_wb_button:
                if (!NetworkHelper.isNetworkConnected(this.context)) {
                    timeoutLayout.setVisibility(View.VISIBLE);
                } else {
                    // Retry reloads page 1 with the progress dialog turned on.
                    loadData(0, true);
                }
                break;
        }
    }

}
