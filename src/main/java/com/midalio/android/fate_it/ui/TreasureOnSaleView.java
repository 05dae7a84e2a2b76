/*
 * Shows, inside a dialog, a paged list of goods from preciousListUrl, ten per page, under a header
 * of tip text, with pull-to-refresh, pull-to-load-more and a detail screen on tap. Loads run
 * through loadData, which reuses one RequestBuilder with this object as callback, so answers land
 * in onSuccess or onFailure. The request code in each answer separates a refresh from a next page.
 * page and firstLoad are shared state: page is the last page asked for, and firstLoad stays true
 * until a response parses. A response that fails to parse is passed on to onFailure instead of
 * being shown as an empty page.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.OnSaleTreasureAdapter;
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

public class TreasureOnSaleView extends BaseDialog implements OnClickListener,
        OnItemClickListener, RequestListener, RefreshListener{

    /**
     * Given to the adapter in initViews; afterwards only cleared or appended to, with
     * notifyDataSetChanged after each change. It starts empty, as no placeholder rows are added
     * here.
     */
    private List items = new ArrayList();
    private XListView listView;
    private OnSaleTreasureAdapter adapter;
    private View headerView;
    private TextView reloadButton;
    private NetworkTimeout_Layout timeoutLayout;
    private RequestBuilder request;
    /**
     * Last page requested, from 1. loadData resets or advances it before sending, and onFailure
     * steps it back while above 1.
     */
    private int page = 1;
    /**
     * Cleared only by a response that parses. While true, refresh() loads, loadData shows state 0,
     * and a failure shows the retry bar.
     */
    private boolean firstLoad = true;
    private View rootView;

    private TextView headerText;

    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private RelativeLayout retryLayout;
    private RelativeLayout noMoreLayout;
    private Context context;

    public TreasureOnSaleView(Context context, int type) {
        super(context, type);
        this.context = context;
        apiClient =FateApiClient.getInstance();
        rootView = getView();
        initViews(rootView);
    }

    // showState 0 reloads from the first page, anything else loads the next page
    private void loadData(int showState, boolean showDialog) {
        // Offline: nothing is sent and page is kept; the timeout layout and retry bar are shown.
        if (!NetworkHelper.isNetworkConnected(this.context)) {
            timeoutLayout.setVisibility(View.VISIBLE);
            showState(2);
        } else {
            // The builder is made once and reused. URL, query, dialog flag and request code are set
            // again on every call.
            if (request == null) {
                request = RequestBuilder.create(this.context)
                        .setRequestType(0)
                        .setCallback(this)
                        .setTitle("正在读取数据，请稍候...").setSilent(false);
            }
            // Example: refresh sends page 1, two load-mores send 2 and 3, and a failure on page 3
            // moves page back to 2 so the next load-more asks for 3 again.
            if (showState == 0) {
                page = 1;
            } else {
                page++;
            }
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("page", page);
            params.put("limit", 10);
            // The mode goes out as the request code and comes back through
            // SuccessResult.getRequestCode(). That is how onSuccess tells a refresh (0) from a
            // load-more.
            request.setUrl(FateApiClient.getInstance().preciousListUrl)
                    .setQueryParams(params)
                    .setShowDialog(showDialog)
                    .setRequestCode( showState);
            request.execute();
            // First load, or a load with the dialog, hides the list behind the empty bar while
            // waiting; later silent loads leave the state alone.
            if (showDialog || firstLoad) {
                showState(0);
            }
        }
    }

    /**
     * Runs once from the constructor after getView, so every lookup is in the root view.
     */
    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setHeaderHintType(1);
        // The header is inflated without a parent and added to the list before setAdapter is
        // called.
        headerView = LayoutInflater.from(this.context).inflate(
                R.layout.fate_item_dig_header, null);
        listView.addHeaderView(headerView);
        emptyText = (TextView) view.findViewById(R.id.fate_reply_empty_bar);
        headerText = (TextView) headerView.findViewById(R.id.fate_dig_header_tip);
        emptyText.setText("没有宝贝上架！");
        // The tip is HTML, so parts of it carry their own font colours.
        Spanned span = Html.fromHtml("每天查看用户资料，关注好友或打招呼可以<font color='#666666'>随机获得宝贝</font>。<font color='#ff89a9'>用户活跃度越高，挖到宝贝的机率越大。</font>");
        headerText.setText(span);
        emptyLayout = (RelativeLayout) view
                .findViewById(R.id.fate_reply_list_empty_bar);
        retryLayout = (RelativeLayout) view
                .findViewById(R.id.fate_reply_list_retry_bar);
        noMoreLayout = (RelativeLayout) view
                .findViewById(R.id.fate_reply_list_no_more_res);
        reloadButton = (TextView) view.findViewById(R.id.fate_reload_wb_button);
        reloadButton.setOnClickListener(this);
        timeoutLayout = (NetworkTimeout_Layout) view
                .findViewById(R.id.fate_reply_net_timeout_layout);
        adapter = new OnSaleTreasureAdapter(this.context, items);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * State 0 shows only the empty bar, 1 only the list, 2 only the retry bar, 3 the list plus the
     * no-more bar. Other values change nothing.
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

    @Override
    public void refresh() {
        // Loads only before the first success, so repeat calls after data has arrived do nothing.
        if (firstLoad) {
            loadData(0, false);
        }
    }

    @Override
    public void onSuccess(RequestResult result) {
        // A response arrived, so the timeout layout is hidden even if parsing fails below.
        timeoutLayout.setVisibility(View.INVISIBLE);
        if (result instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) result;
            // A parse error is handled like a failed request.
            List temp = null;
            try {
                temp =new ResponseParser()
                        .parseGoodsList(success.getResponse());
            } catch (Exception e) {
                // onFailure then steps page back and stops the spinner for the request code. The
                // retry bar appears if nothing has loaded yet, otherwise a toast.
                onFailure(result, e);
                return;
            }
            // A refresh replaces all rows and a load-more appends; each stops only its own
            // spinner.
            if (success.getRequestCode() == 0) {
                items.clear();
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
            if (temp != null)
                items.addAll(temp);
            adapter.notifyDataSetChanged();
            firstLoad = false;
            // temp is only null here if the parser returned null. Empty first page: list with the
            // no-more bar and load-more off. Empty later page: a toast about the last page and
            // load-more off, with page left advanced until a refresh.
            if (success.getRequestCode() == 0&& (temp == null || temp.size() == 0)) {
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
        if (page > 1) {
            page--;
        }
        // Only a SuccessResult carries the request code. For other results neither spinner is
        // stopped here.
        if (result instanceof SuccessResult) {
            if (((SuccessResult) result).getRequestCode() == 0) {
                listView.stopRefresh();
            } else {
                listView.stopLoadMore();
            }
        }
        // Before any success the retry bar replaces the list; after one, the rows stay and a toast
        // reports the failure.
        if (firstLoad) {
            showState(2);
        } else {
            showState(1);
            ToastUtil.showToast(this.context, "操作失败，请稍候再试");
        }
    }

    @Override
    public void onRefresh() {
        // Offline here only stops the refresh spinner and keeps what is on screen.
        if (!NetworkHelper.isNetworkConnected(this.context)) {
            timeoutLayout.setVisibility(View.VISIBLE);
            listView.stopRefresh();
        } else {
            // The list is shown first; loadData still switches to state 0 while firstLoad is true.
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
            // A mode of 1 advances page in loadData and tags the answer as a load-more.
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
                    // Retry reloads page 1 without the progress dialog, so state 0 appears only if
                    // firstLoad is still true.
                    loadData(0, false);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        GoodsItem item = (GoodsItem) parent.getAdapter().getItem(
                position);
        // Positions with no item behind them open nothing; otherwise name, thumb and content go to
        // the detail screen as title, url and content.
        if(item!=null){
            Intent mIntent = new Intent(this.context, Dig_Treasure_Detail_Act.class);
            mIntent.putExtra("title", item.getName());
            mIntent.putExtra("url", item.getThumb());
            mIntent.putExtra("content", item.getContent());
            context.startActivity(mIntent);
        }
    }

}
