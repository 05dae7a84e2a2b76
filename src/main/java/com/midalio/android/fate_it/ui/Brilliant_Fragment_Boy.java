/*
 * Shows a count sentence and a list of winners fetched from the help-wall URL. onCreateView first
 * looks up the views and shows a count of 0. It then creates the adapter over the items list and
 * fires the request, with the fragment itself as the callback. A successful reply replaces the
 * list contents and updates the count, and refresh simply repeats the same request.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.HelpWallAdapter;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.XListView;

import java.util.ArrayList;
import java.util.List;

public class Brilliant_Fragment_Boy extends Fragment implements RequestListener {

    private Context context;

    private XListView listView;
    /**
     * Shared with the adapter. onSuccess changes it in place so the adapter keeps holding the same
     * list.
     */
    private List items;
    private HelpWallAdapter feedAdapter;
    private RequestBuilder listRequest;

    private void initViews(View rootView){
        countView = (TextView) rootView.findViewById(R.id.tv_winner_count);
        listView = (XListView)rootView.findViewById(R.id.lv_winnerlist);
        // Pull-to-load and pull-to-refresh are both off, so new data arrives only through
        // requestList.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        showCount(0);
    }
    private void initList(){
        items = new ArrayList();
        feedAdapter = new HelpWallAdapter(context,items);
        listView.setAdapter(feedAdapter);
        requestList();

    }
    public void requestList(){
        // The builder is created once and reused. Each later call re-executes it with the same
        // URL, loading-dialog text and request code 0.
        if(listRequest==null){
            listRequest = RequestBuilder.create(context)
                    .setUrl(FateApiClient.getInstance().helpWallUrl)
                    .setCancelable(false)
                    .setRequestType(0)
                    .setShowDialog(true).setTitle("正在加载列表...")
                    .setCallback(this)
                    .setRequestCode(0);
        }
        listRequest.execute();
    }
    private TextView countView;
    /**
     * countView must already be found, which is why initViews calls this only after the lookup.
     */
    public void showCount(int count){
        String countContent = "现在一共有"+count+"美女正在征集助力，帮她们助力吧，也许你与她能擦出爱的火花！";
        SpannableStringBuilder style=new SpannableStringBuilder(countContent);
        // The prefix before the number is five characters long, so the span runs from index 5 to 5
        // plus the digit count. For a count of 12 it colors characters 5 and 6.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FD7A9A")),5,5+(""+count).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        countView.setText(style);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.brilliant_fragment_boy,container,false);
        initViews(rootView);
        initList();
        MobclickAgent.onEvent(context,FateApiClient.getInstance().code10003);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onSuccess(RequestResult result) {
        SuccessResult successResult = (SuccessResult)result;
        // Any parse failure is swallowed, leaving the previous list and count on screen.
        try{
            ResponseParser parser = new ResponseParser();
            List values = parser.parseWinnerList(successResult.getResponse());
            items.clear();
            items.addAll(values);
            feedAdapter.notifyDataSetChanged();
            showCount(items.size());
        }catch(Exception ex){

        }
    }

    /**
     * A failed request changes nothing on screen.
     */
    @Override
    public void onFailure(RequestResult result, Exception e) {}

    public void refresh(){
        requestList();
    }
}
