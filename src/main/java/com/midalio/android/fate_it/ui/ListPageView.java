/*
 * Dialog that loads a list of users from heartEachListUrl into a VipRecommendAdapter and switches
 * among loading, error, list and empty layouts. init finds the views, shows the loading state and
 * sends the request at once. ListPageCallback reads the response and calls the package-private
 * state methods, adapter and hasMore. The retry text sends the same request again.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.VipRecommendAdapter;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.ui.custom.XListView;

/**
 * Shows a single load of heartEachListUrl. Pull-load is enabled, but the callback clears hasMore
 * after the first success, so refresh() loads nothing more.
 */
public class ListPageView extends BaseDialog implements View.OnClickListener {
    private XListView listView;
    private RelativeLayout errorLayout;
    private RelativeLayout loadingLayout;
    /**
     * Package-private so that ListPageCallback can fill it.
     */
    VipRecommendAdapter adapter;
    private View emptyView;
    private TextView retryText;
    private RequestBuilder pendingRequest;
    /**
     * Cleared by ListPageCallback on success; refresh() sends only while it is still true.
     */
    boolean hasMore = true;

    public ListPageView(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        View contentView = getView();
        listView = (XListView) contentView.findViewById(R.id.pay_gift_list);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.list_loading);
        errorLayout = (RelativeLayout) contentView.findViewById(R.id.data_load_error_layout);
        emptyView = contentView.findViewById(R.id.data_empty);
        retryText = (TextView) contentView.findViewById(R.id.text_retry);
        retryText.setOnClickListener(this);
        showLoadingState();
        // Starts with null items; ListPageCallback supplies them later.
        adapter = new VipRecommendAdapter(context, null);
        listView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // The builder is created once; later calls reuse it with the same URL.
        if (pendingRequest == null) {
            pendingRequest = RequestBuilder.create(context).setSilent(false).setShowDialog(false).setUrl(FateApiClient.getInstance().heartEachListUrl)
                    .setRequestType(0);
        }
        // A new callback object is attached before every send.
        pendingRequest.setCallback(new ListPageCallback(this));
        pendingRequest.execute();
    }

    private void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The retry text is visible only in the error state.
     */
    final void showErrorState() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    final void showListState() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    final void showEmptyState() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // While no success has arrived yet, refresh sends the same request again.
        if (hasMore) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.text_retry:
            // Retry sends regardless of hasMore and does not switch back to the loading state
            // first.
            loadData();
            break;

        default:
            break;
        }
    }
}
