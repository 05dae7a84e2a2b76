/*
 * Shows a paged three-column grid of user cards inside a dialog, 12 cards per server page.
 * loadData first fills an empty grid from JSON cached in PrefsStore under the "newest" tag. Then,
 * unless a request is pending, it sends one signed SessionListTask whose reply arrives in
 * onSuccess or onFailure. Refresh paths (refresh, onRefresh and both buttons) request page 1 and,
 * when the reply has cards, replace the rows; onLoadMore asks for the next page and appends.
 * Callbacks from any task other than the latest request are ignored, and each reply ends on one of
 * the list, loading, empty or error layouts.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.GridAdapter;
import com.midalio.android.fate_it.bean.CardItem;
import com.midalio.android.fate_it.bean.CardRow;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.json.store.PrefsStore;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.SessionListTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.AppLogger;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewestFragment extends BaseDialog implements View.OnClickListener, TaskListener, RefreshListener {

    private GridAdapter adapter;
    /**
     * Rows of CardRow, three cards each. The list is handed to the adapter in initAdapter and
     * afterwards only cleared and appended in place.
     */
    private List items;
    private XListView listView;
    /**
     * The latest task sent; both callbacks compare against it to drop replies from requests that
     * were replaced.
     */
    private SessionListTask request;

    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private RelativeLayout emptyLayout;
    private TextView retryButton;
    private TextView emptyText;
    private TextView refreshButton;
    /**
     * Last page requested. It starts at 0 so that a first load-more asks for page 1, while
     * refreshes set it to 1 directly.
     */
    private int page = 0;
    /**
     * True while the latest request is pending; refresh and onRefresh clear it to force a new
     * request.
     */
    private Boolean loading = false;
    private Boolean refreshing = false;
    private String tag = "newest";
    private Context context;
    private PrefsStore cache;
    private Boolean hasCache = false;

    public NewestFragment(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.cache = PrefsStore.getInstance(context);
        initViews();
        initAdapter();
    }

    /**
     * Groups cards into rows of three and appends them to items. For example, 7 cards give rows
     * [0,1,2], [3,4,5] and [6], with the second and third slots of the last row left unset. Each
     * element is cast to CardItem, and a null or empty list adds nothing.
     */
    private void appendItems(List list) {
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); i += 3) {
            CardRow row = new CardRow();
            for (int j = 0; j < 3; j++) {
                if (list.size() > (i + j)) {
                    //每行三列,根据条件分别设置第一列,第二列,第三列
                    switch (j) {
                        case 0:
                            row.setFirst((CardItem) list.get(i + j));
                            break;
                        case 1:
                            row.setSecond((CardItem) list.get(i + j));
                            break;
                        case 2:
                            row.setThird((CardItem) list.get(i + j));
                            break;
                        default:
                            break;
                    }
                }
            }
            items.add(row);
        }
    }

    private void loadData(Map params) {
        // 加载缓存
        if (items == null || items.isEmpty()) {
            // Reply cached by onSuccess after a refresh; it is only read while the grid has no
            // rows.
            String cacheString = cache.getString(tag);
            AppLogger.logError(tag, ":" + cacheString);
            if (!"".equals(cacheString)) {
                List tempList = new ArrayList();
                ResponseParser resp = new ResponseParser();
                try {
                    // A parse failure is swallowed and leaves tempList as the empty list, so no
                    // rows are added but the list view is still shown.
                    tempList = resp.parseUserBriefs(cacheString);
                } catch (Exception ex) {
                }

                if (tempList != null) {
                    appendItems(tempList);
                    adapter.notifyDataSetChanged();
                    showList();
                }
            }
        }


        // Only one request is awaited at a time; a refresh drops a pending one, a load-more while
        // loading only shows the cache.
        if (!loading) {
            loading = true;
            String ts = TimeUtil.currentTimestampString();
            if (refreshing) {
                // 刷新
                page = 1;
            } else {
                // Load-more advances the page, and onFailure steps it back if this request fails.
                page++;
            }

            // The signature is computed from this map while the URL is assembled separately below,
            // so any parameter added or changed here needs the same value in the query string.
            Map param = new HashMap<>();
            param.put("ts", ts);
            param.put("page", page);
            param.put("tag", tag);
            param.put("gender", UserManager.getInstance().getProfile().getGender());

            param.put("limit", 12);
            String hash = RequestSigner.buildSignature(param, null);

            // 拼成URL
            String url = apiClient.apiBase + "home3/cityList?"
                    + "ts=" + ts
                    + "&hash=" + hash
                    + "&page=" + page
                    + "&limit=12"
                    + "&tag=" + tag
                    + "&gender=" + UserManager.getInstance().getProfile().getGender();
            request = new SessionListTask(context, url, 0, 2);
            request.setListener(this);
            request.execute();
        }

    }

    @Override
    public void refresh() {
        // 从头加载
        refreshing = true;
        loading = false;
        loadData(null);
        // Called after loadData, so the loading layout replaces any cached list that loadData has
        // just shown.
        showLoading();

        // 记录动作
        FateApiClient.getInstance().recordAction(context, 12);

    }

    @Override
    public void onSuccess(BaseTask task) {
        // A reply from a task replaced by a later refresh is dropped, and the loading flag stays
        // as the newer request set it.
        if (task != this.request) {
            return;
        }
        loading = false;
        SessionListTask listTask = (SessionListTask) task;
        List tempList = listTask.getItems();
        // A null item list counts as no new data: the view falls back to the empty layout or the
        // existing rows, and both pull indicators stop.
        if (tempList == null) {
            if (items.size() == 0) {
                showEmpty();
            } else {
                showList();
                adapter.notifyDataSetChanged();
            }
            listView.stopRefresh();
            listView.stopLoadMore();
        } else {
            // A short page is taken as the last one. For example, 12 cards keep load-more enabled,
            // while 7 turn it off.
            if (tempList.size() < 12) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }

            // A refresh replaces rows only when it brings cards; an empty refresh reply keeps what
            // is shown, including cached rows.
            if (refreshing && tempList.size() > 0) {
                items.clear();
            }
            appendItems(tempList);
            adapter.notifyDataSetChanged();
            showList();
            listView.stopRefresh();
            listView.stopLoadMore();
            // Checked after showList so that an empty grid ends on the empty layout.
            if (items.size() == 0) {
                showEmpty();
            }
            // Only refresh replies, which are always page 1, are written to the cache under this
            // tag.
            if (refreshing) {
                hasCache = true;
                String json = listTask.notifySuccess();
                cache.putString(tag, json);
            }
        }
    }

    @Override
    public void onFailure(BaseTask task, Exception e) {
        if (task != this.request) {
            return;
        }
        loading = false;
        // A failed refresh with no rows shows the error layout and its retry button; otherwise the
        // existing rows stay visible.
        if (refreshing && (items.size() == 0)) {
            showError();
            listView.stopLoadMore();
        } else {
            if (!refreshing) {
                // Undoes the increment from loadData so the next load-more retries the same page.
                // For example, if page 2 fails, page falls back to 1 and the retry asks for 2
                // again.
                page--;
            }
            showList();
            listView.stopLoadMore();
            listView.stopRefresh();
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Clearing first makes loadData reload the cached rows, which the refresh reply then
        // replaces. Unlike refresh(), this keeps the list view visible rather than the loading
        // layout.
        items.clear();
        loading = false;
        loadData(null);
        showList();
    }

    @Override
    public void onLoadMore() {
        // With refreshing false, loadData advances the page; if a request is already pending, only
        // the cache check runs.
        refreshing = false;
        loadData(null); // pagination
    }


    /**
     * Finds the views in the dialog's layout and routes pull events and both buttons to this
     * class. It must run before initAdapter, which uses listView and emptyText.
     */
    public void initViews() {
        // Init List View and it's Listener
        listView = (XListView) findView(R.id.listCards);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        // Init Customize Views
        loadingLayout = (RelativeLayout) findView(R.id.layoutLoading);

        errorLayout = (RelativeLayout) findView(R.id.connErrorLayout);
        emptyLayout = (RelativeLayout) findView(R.id.emptyLayout);

        retryButton = (TextView) errorLayout.findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(this);
        emptyText = (TextView) emptyLayout.findViewById(R.id.text);
        refreshButton = (TextView) emptyLayout.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Each of the four show methods leaves exactly one of the list, loading, empty and error
     * layouts visible.
     */
    public void showList() {
        listView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

    }

    public void showEmpty() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showError() {
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the row list and its adapter. No data is requested here, so the grid stays empty
     * until a refresh or load-more.
     */
    public void initAdapter() {
        items = new ArrayList();
        adapter = new GridAdapter(context, items);
        listView.setAdapter(adapter);

        emptyText.setText("暂无新用户！");
    }

    public void onShow() {
    }

    @Override
    public void onClick(View v) {
        // Retry and the empty-state refresh both go through onRefresh, which also clears the rows.
        switch (v.getId()) {
            case R.id.btnRetry:
                onRefresh();
                break;
            case R.id.refreshButton:
                onRefresh();
                break;
            default:
                break;
        }
    }
}
