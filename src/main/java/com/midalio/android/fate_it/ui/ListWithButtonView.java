/*
 * Dialog that loads a list from heartMeListUrl into a VipRecommendAdapter and shows a loading,
 * error, list or empty layout. init wires the bottom button to LoginButtonClickListener and the
 * retry text to this class, then sends the request at once. ListWithButtonCallback handles the
 * response through the package-private state methods, the adapter and hasMore. The builder is
 * created once and reused, with a fresh callback attached on each send.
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
 * "我的心动" View
 *
 */
public class ListWithButtonView extends BaseDialog implements View.OnClickListener {
    private XListView listView;
    private RelativeLayout errorLayout;
    private RelativeLayout loadingLayout;
    private View emptyLayout;
    VipRecommendAdapter adapter;
    private TextView retryText;
    private RequestBuilder pendingRequest;
    /**
     * Set false by ListWithButtonCallback on success; it gates refresh().
     */
    boolean hasMore = true;

    public ListWithButtonView(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        View contentView = getView();
        listView = (XListView) contentView.findViewById(R.id.xlv_my_heart);
        // Both pull gestures are off, so new data comes only from retry or refresh().
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // The bottom button opens the monthly-letter screen through LoginButtonClickListener.
        findView(R.id.ll_my_heart_bt).setOnClickListener(new LoginButtonClickListener(this));
        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.list_loading);
        errorLayout = (RelativeLayout) contentView.findViewById(R.id.rl_my_heart_err);
        emptyLayout = contentView.findViewById(R.id.ll_my_heart_empty);
        retryText = (TextView) contentView.findViewById(R.id.text_retry);
        retryText.setOnClickListener(this);
        showLoadingState();
        adapter = new VipRecommendAdapter(context, null);
        listView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        if (pendingRequest == null) {
            pendingRequest = RequestBuilder.create(context).setSilent(false).setShowDialog(false).setUrl(FateApiClient.getInstance().heartMeListUrl)
                    .setRequestType(0);
        }
        pendingRequest.setCallback(new ListWithButtonCallback(this));
        pendingRequest.execute();
    }

    private void showLoadingState() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Only the error state shows the retry text.
     */
    final void showErrorState() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    final void showListState() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    final void showEmptyState() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // Sends again only while no success has arrived.
        if (hasMore) {
            loadData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.text_retry:
            // Retry sends even after hasMore is false, and the current layout stays until the
            // callback runs.
            loadData();
            break;
        default:
            break;
        }
    }
}
