/*
 * Shows the current user's follow list in a dialog, reading pages of ten through UserDao and
 * topping them up from the server. The first refresh() reads page 0. onListLoaded either appends
 * the rows or sends the follow-list request instead, which it does when the page is empty on the
 * first load or when the identity is not verified. A successful list request (code 0) goes through
 * dispatchResult to parseActiveMsg, which stores each follow and reads the page again. Rows
 * lacking detail get one request each (code 1), and applyDetail saves that profile and updates the
 * row at its tagged position.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.AttentionAdapter2;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.bean.AttentionInfo;
import com.midalio.android.fate_it.bean.UserProfile;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注列表
 * 先主动请求列表，然后针对列表中的信息，逐条请求用户信息详情接口，更新用户头像等
 */
public class AttentionListView extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener, RefreshListener{
    private Context context;
    private FateApiClient appConfig;
    private XListView listView;
    private AttentionAdapter2 adapter;
    /**
     * AttentionInfo rows shared with the adapter, which receives this same list in initViews, so
     * changes appear after notifyDataSetChanged.
     */
    private List items;
    private RelativeLayout loadingLayout;
    private RelativeLayout errorLayout;
    private TextView retryText;
    /**
     * Zero-based page of ten follows, read from offset pageIndex * 10; for example, page 2 starts
     * at row 20.
     */
    private int pageIndex = 0;
    /**
     * Detail requests started by requestProfile, kept so that cancelRequests can cancel them.
     */
    private List requests;
    /**
     * Uid of the current profile as a string, used as the owner key for addFollow and loadFollows.
     */
    private String userId;
    /**
     * Follow-list request, built on first use and executed again on each later send.
     */
    private RequestBuilder pendingRequest;
    /**
     * True until onListLoaded handles its first page; it decides whether refresh reads the
     * database and whether an empty page triggers the server request.
     */
    private boolean firstLoad = true;
    
    /**
     * Data is set up before the views because initViews hands items to the adapter; the dialog
     * starts in the loading state and sends no request yet.
     */
    public AttentionListView(Context context, int theme) {
        super(context, theme);
        
        this.initData(context);
        View layout = getView();
        this.initViews(layout);
        this.showLoading();
    }

    /**
     * Only a failed follow-list request (code 0) switches to the error view; failed detail
     * requests leave the list as it is, and result types other than SuccessResult are ignored.
     */
    @Override
    public void onFailure(RequestResult result, Exception e) {
        if (result instanceof SuccessResult) {
            SuccessResult r = (SuccessResult) result;
            switch (r.getRequestCode()) {
            case 0:
                this.showError();
                break;
            }
        }
    }
    /**
     * Asks otherDetailUrl for one user's details with request code 1; the tag carries the list
     * position that applyDetail uses to find the row.
     */
    private void requestProfile(String uid, int index){
        
        RequestBuilder request = RequestBuilder.create(context)
                .setSilent(false)
                .setUrl(appConfig.otherDetailUrl)
                .setRequestType(0)
                .setShowDialog(false)
                .setRequestCode(1)
                .setCallback(this)
                .setTag(Integer.valueOf(index));
        Map data = new HashMap();
        data.put("uid", uid);
        request.setQueryParams(data)
        .execute();
        // Kept so that cancelRequests can cancel it.
        requests.add(request);
    }
	/**
	 * 根据请求类型，分发请求发回的信息
	 * @param result request type
	 * @param param response body
	 * @param extra list position for detail requests
	 */
	private void dispatchResult(int result, String param, Object extra) {
	    // The codes match those set by sendListRequest (0) and requestProfile (1); any other code
	    // is dropped.
	    switch (result){
	    case 0:
	        this.parseActiveMsg(param);
	        break;
	    case 1:
	        this.applyDetail(param, extra);
	        break;
	    }
	}
	/**
	 * Handle result of detail request.
	 * @param json
	 */
    private void applyDetail(String json, Object index) {
        // A parse failure, or a bad index when the row is looked up, falls into the catch below
        // and is only printed.
        ResponseParser resParser = new ResponseParser();
        try {
            UserProfile data = resParser.parseUserProfile(json);
            if (data != null) {
                // The full profile is stored before the row is touched, so the database keeps it
                // even if updating the row fails.
                UserDao.getInstance().saveUser(data.getUid(),
                        data.getCuid(),
                        data.getNickname(),
                        data.getAvatar(),
                        data.getAvatarStatus(),
                        data.getGender(),
                        data.getVip(),
                        data.getSign(),
                        data.getProvince(),
                        data.getCity(),
                        data.getBirthday(),
                        data.getAge(),
                        data.getHeight(),
                        data.getWeight(),
                        data.getConstellation(),
                        data.getEducation(),
                        data.getJob(),
                        data.getIncome(),
                        data.getMarriage(),
                        data.getRemark(),
                        data.getSayHello(),
                        data.getOnline(),
                        data.getFollow(),
                        data.getPhone(),
                        data.getQq(),
                        data.getPhoneVisible(),
                        data.getQqVisible(),
                        data.getWechat(),
                        data.getPhotoVerified(),
                        data.getPhotoCount(),
                        data.getWantAge(),
                        data.getWantArea(),
                        data.getWantHeight(),
                        data.getWantIncome(),
                        data.getWantEducation(),
                        data.getWantMarriage(),
                        data.getDistance(),
                        -1);
                // Unboxes the Integer tag set in requestProfile back into the row position.
                int i = (Integer)index;
                AttentionInfo item = (AttentionInfo) items.get(i);
                item.setAge(data.getAge());
                item.setAvatar(data.getAvatar());
                item.setAvatarStatus(data.getAvatarStatus());
                item.setLocation(data.getCity());
                item.setGender(data.getGender());
                item.setHeight(data.getHeight());
                item.setNickname(data.getNickname());
                item.setPhotoCount(data.getPhotoCount());
                item.setFollowState(0);
                
                // Each detail response redraws the whole list once.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }

    /**
     * Send the follow list request.
     */
    private void sendListRequest(){
        // The builder is created once with code 0 and this class as callback, then reused by every
        // send, retries included.
        if(pendingRequest == null){
            pendingRequest = RequestBuilder.create(context)
                .setSilent(false)
                .setUrl(appConfig.followListUrl)
                .setRequestType(0)
                .setShowDialog(false)
                .setRequestCode(0)
                .setCallback(this);
        }
        pendingRequest.execute();
    }
    /**
     * Show loading state.
     */
    private void showLoading() {
        // Each show method leaves exactly one of the loading, error and list views visible.
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Show error state.
     */
    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }
    /**
     * Show list data
     */
    private void showList(){
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Init data
     * @param context
     */
    private void initData(Context context) {
        this.context = context;
        appConfig = FateApiClient.getInstance();
        userId = String.valueOf(UserManager.getInstance().getProfile().getUid());
        // Both lists are created here, before initViews passes items to the adapter.
        items = new ArrayList();
        requests = new ArrayList();
    }

    /**
     * Init view controller
     * @param layout
     */
    private void initViews(View layout) {
        loadingLayout = (RelativeLayout) layout.findViewById(R.id.list_loading);
        errorLayout = (RelativeLayout) layout.findViewById(R.id.error_layout);
        retryText = (TextView) layout.findViewById(R.id.text_retry);
        retryText.setOnClickListener(this);
        listView = (XListView) layout.findViewById(R.id.list_view);
        // Load-more starts off; onListLoaded switches it on only after a full page of ten.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // This object is registered as the list's listener and supplies onRefresh and onLoadMore.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        adapter = new AttentionAdapter2(context, items);
        listView.setAdapter(adapter);
    }
    
    /**
     * Parse the result into database
     * @param json
     */
    private void parseActiveMsg(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);

            // Only a result of "success" is accepted; anything else shows the error view.
            if ("success".equals(jsonObj.optString("result"))){
                // A missing or null item array means no follows, so nothing is stored and the list
                // view is shown with whatever rows it already holds.
                if(jsonObj.isNull("item")){
                    showList();
                    return;
                }
                JSONArray array = jsonObj.getJSONArray("item");
                int count = array.length();
                for(int i = 0; i < count; i++){
                    JSONObject item = array.getJSONObject(i);
                    // Each follow is stored with the uid and time from the response, read with opt
                    // getters so that a missing key does not throw.
                    UserDao.getInstance().addFollow(
                            userId,
                            item.optString("uid"),
                            item.optLong("time"));
                }
                // After storing, the current page is read again from the database, so the rows on
                // screen come from local storage rather than directly from the response.
                UserDao.getInstance().loadFollows(userId, pageIndex * 10, 10);
            }else{
                this.showError();
            }
        } catch (JSONException e) {
            // Malformed JSON shows the error view; other exceptions are only printed and leave the
            // current view in place.
            this.showError();
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void refresh() {
        // Only a call made before onListLoaded has handled a page reads from the database; later
        // calls do nothing.
        if(firstLoad){
            UserDao.getInstance().loadFollows(userId, pageIndex * 10, 10);
        }
    }

    @Override
    public void onSuccess(RequestResult result) {
        if (result instanceof SuccessResult) {
            SuccessResult r = (SuccessResult) result;
            // Only requestProfile sets a tag, so extra carries a row position just for detail
            // responses.
            dispatchResult(r.getRequestCode(), r.getResponse(), r.getTag());
        }
    }


    /**
     * Callback when the db query finished.
     * @param data
     */
    public void onListLoaded(List data){
        
        // On page 0 the refresh spinner stops and the old rows are dropped; on later pages the
        // load-more indicator stops and new rows are appended.
        if(pageIndex == 0){
            listView.stopRefresh();
            items.clear();
        }
        if (pageIndex > 0){
            listView.stopLoadMore();
        }
        // The identity check is keyed by the stored user name, not by userId.
        String currentUserId = AppCtx.getString2(AppCtx.KEY_USER_NAME);
        if (data != null && data.size() > 0){
            // With cached rows but an unverified identity, the page is not shown: the list request
            // is sent, updateUserFlags is called for the user name, and firstLoad is cleared.
            if(!UserManager.getInstance().isVerifiedIdentity(currentUserId)){
                sendListRequest();
                UserDao.getInstance().updateUserFlags(currentUserId, -1, 1);
                firstLoad = false;
                return;
            }
            if (firstLoad){
                items.clear();
                firstLoad = false;//刷新一次只取第一页
            }
            for(int i = 0; i < data.size(); i++){
                AttentionInfo item = (AttentionInfo) data.get(i);
                // A row with no nickname and zero age and gender gets a detail request. Its
                // position is items.size() + i, taken before addAll, which is where the row will
                // land; for example, with 10 rows shown and i = 3, the position is 13.
                if(item.getNickname() == null && item.getAge() == 0 && item.getGender() == 0){
                    requestProfile(item.getUserId(), items.size() + i);
                }
            }
            items.addAll(data);
            // Fewer than ten rows marks the last page, so load-more is disabled and pageIndex
            // stays. Exactly ten advances pageIndex; after the first full page, for example, the
            // next onLoadMore reads from offset 10.
            if(data.size() < 10){//数据不足
                listView.setPullLoadEnable(false);
            }else{
                listView.setPullLoadEnable(true);
                pageIndex++;
            }
            showList();
            adapter.notifyDataSetChanged();
        }else {
            //没有数据
            if(firstLoad){
                // An empty first load fetches from the server; parseActiveMsg then stores the
                // follows and reads the page again.
                sendListRequest();
                UserDao.getInstance().updateUserFlags(currentUserId, -1, 1);
                firstLoad = false;
            }else{
                // An empty later page just shows the list with the rows it already has.
                showList();
            }
            listView.setPullLoadEnable(false);
        }
        
    }
    
    @Override
    public void onRefresh() {
        // Going back to page 0 makes onListLoaded clear the rows before adding the new ones.
        pageIndex = 0;
        UserDao.getInstance().loadFollows(userId, pageIndex * 10, 10);
    }

    @Override
    public void onLoadMore() {
        // Reads the page pointed to by pageIndex, which onListLoaded advanced after the last full
        // page.
        UserDao.getInstance().loadFollows(userId, pageIndex * 10, 10);
    }
    /**
     * Cancel the pending detail requests.
     */
    @Override
    public void cancelRequests(){
        // Covers only the detail requests; the follow-list request is never added to this list.
        int length = requests.size();
        for(int i = 0 ; i < length;i++){
            RequestBuilder rb = (RequestBuilder) requests.get(i);
            rb.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.text_retry:
            try {
                // Resets paging and firstLoad so the retry behaves like the first load. An
                // exception while sending calls listView.stopRefresh() instead of propagating.
                firstLoad = true;
                pageIndex = 0;
                this.sendListRequest();
            } catch (Exception e) {
                listView.stopRefresh();
            }
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View arg1, int index, long arg3) {
        // List positions include header views, so the header count is subtracted before the range
        // check.
        int headerCount = listView.getHeaderViewsCount();

        int resultIndex = index - headerCount;
        if (resultIndex >= 0 && resultIndex < items.size()){
            AttentionInfo item = (AttentionInfo) items.get(index - 1);
            String userId = item.getUserId();
            if(userId != null){
                // The gender is passed as the type, and rows with gender 0 open nothing.
                int type = item.getGender();
                if (type != 0){
                    ActivityNavigator.openUserInfo((Activity)context, userId, item.getNickname(), type);
                }
            }
        }
    }
}
