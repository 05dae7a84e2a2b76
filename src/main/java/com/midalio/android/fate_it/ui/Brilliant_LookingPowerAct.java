/*
 * Lets the user pick one pledge text from a server-supplied list and publish it. onCreate builds
 * the title bar and the list, then loads the list with request code 1001. The first entry becomes
 * the default selection, and tapping a row changes it. The footer button checks the selection and
 * the user's avatar state, then posts the selected text with request code 1005. Both requests
 * report back to this activity, and onSuccess tells them apart by request code; the publish reply
 * leads to a success dialog, a cooldown dialog or a toast.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.PowerListAdapter;
import com.midalio.android.fate_it.bean.Activity2;
import com.midalio.android.fate_it.bean.FeedItem;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.custom.PopupDialog;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Brilliant_LookingPowerAct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener ,RequestListener {

    private XListView listView;

    private PowerListAdapter adapter;
    private FateApiClient appConfig;
    private RequestBuilder promiseRequest;
    private RequestBuilder listRequest;

    public final int limit = 50;
    /**
     * Shared with the adapter; the list response replaces its contents in place.
     */
    private List items = new ArrayList();
    private void requestCustomTitle() {
        initWindowViews();
        setTitle("发布助力");
        setTitleTextSize(20);
        this.setLeftButtonBackground(R.drawable.common_back);
        this.setLeftClickListener(new BrilliantCloseListener(this));
    }
    private void publishPower(String content){
        // The builder is created once. Every call then resets the URL, request code, parameters
        // and dialog, so each publish sends a fresh timestamp.
        if(promiseRequest==null){
            promiseRequest = RequestBuilder.create(this)
                    .setRequestType(1)
                    .setCancelable(false)
                    .setCallback(this);
        }
        Map tsParams = new HashMap();
        tsParams.put("ts", TimeUtil.currentTimestampString());
        Map params = new HashMap();
        params.put("promise", content);
        // Concatenating with "" turns a null value into the text "null" rather than leaving the
        // parameter null.
        params.put("ie",AppCtx.imei+"");
        params.put("is",AppCtx.imsi+"");
        params.put("mc",AppCtx.macAddress+"");
        promiseRequest.setUrl(FateApiClient.getInstance().promiseUrl);//设置API
        promiseRequest.setRequestCode(1005);//api接口标识
        promiseRequest.setQueryParams(tsParams);//设置额外参数
        promiseRequest.setPostParams(params);//设置请求参数
        promiseRequest.setShowDialog(true);//设置显示dialog
        promiseRequest.setTitle("发送中，请稍候...");//显示dialog文字
        promiseRequest.execute();//执行调用
    }
    /**
     * The row to publish. It stays null until a non-empty list loads or a row is tapped, and in
     * that state the publish button shows an error and finishes.
     */
    private FeedItem selected = null;
    private void initListView(){
        appConfig = FateApiClient.getInstance();
        View header = LayoutInflater.from(this).inflate(R.layout.brilliant_lookingpower_listhead, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.brilliant_lookingpower_listfoot, null);
        listView = (XListView) this.findViewById(R.id.powerList);
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        /*----Footer-----*/
        footer.findViewById(R.id.brilliant_public).setOnClickListener(this);
        adapter = new PowerListAdapter(this,items);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
    }
    private void loadPowerList(){
        // Built once and reused, with only the timestamp query parameter replaced on each call. It
        // reads appConfig, so initListView must have run first.
        if(listRequest==null){
            listRequest = RequestBuilder.create(this)
                    .setUrl(appConfig.searchPowerUrl)
                    .setRequestType(0)
                    .setCancelable(false).setRequestCode(1001)
                    .setCallback(this);
        }
        String ts = TimeUtil.currentTimestampString();
        Map tsParams = new HashMap();
        tsParams.put("ts",ts);
        listRequest.setQueryParams(tsParams).execute();
    }
    private void showCooldownDialog(){
        PopupDialog popupDialog = new PopupDialog(this,300,180, R.layout.dialog_publish_cooldown, R.style.Style_Dialog_Fullscreen);
        popupDialog.show();
        ((TextView) popupDialog.findViewById(R.id.dialogoklook_title)).setText("休息一会儿");
        ((TextView)popupDialog.findViewById(R.id.cooldown_text)).setText("20分钟内不能重复发布");
        TextView  confirmView = (TextView) popupDialog.findViewById(R.id.dialog_btn_agree);
        // Assumes the button's background in the layout is a plain color drawable, since this cast
        // requires it. The color is then overwritten at runtime.
        ColorDrawable drawable = (ColorDrawable) confirmView.getBackground();
        drawable.setColor(Color.parseColor(String.valueOf("#fd6c8e")));
        confirmView.setOnClickListener(new DialogDismissListener(this,popupDialog));
    }
    private void showSuccessDialog(){
        PopupDialog popupDialog = new PopupDialog(this,300,180, R.layout.dialog_publish_success,R.style.Style_Dialog_Fullscreen);
        popupDialog.show();

        TextView  confirmView = (TextView) popupDialog.findViewById(R.id.dialog_confirm);
        ColorDrawable drawable = (ColorDrawable) confirmView.getBackground();
        drawable.setColor(Color.parseColor(String.valueOf("#fd6c8e")));
        confirmView.setOnClickListener(new DialogDismissResultListener(this,popupDialog));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.brilliant_lookingfor_power);
        requestCustomTitle();
        initListView();
        // Order matters: initListView sets appConfig and the adapter, and loadPowerList and its
        // response both use them.
        loadPowerList();
    }

    @Override
    public void onSuccess(RequestResult event) {
        SuccessResult apiResponse = (SuccessResult)event;
        int requestId = apiResponse.getRequestCode();
        String message = apiResponse.getResponse();
        switch(requestId){
            case 1001:
                // Bodies of two characters or fewer, such as "[]" or "{}", are skipped without
                // touching the list.
                if(message!=null && message.length()>2){
                    try{
                        ResponseParser parser = new ResponseParser();
                        List listTmp = parser.parseRankList(message);
                        // An empty parsed list leaves the current items and selection as they
                        // were.
                        if(listTmp.size()>0){
                            items.clear();
                            items.addAll(listTmp);
                            FeedItem dft = (FeedItem) items.get(0);
                            selected = dft;
                            adapter.setSelected(dft);
                            adapter.notifyDataSetChanged();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
                break;
            case 1005:
                // 发布宣言
                if(message!=null && message.length()>2){
                    try{
                        ResponseParser parser = new ResponseParser();
                        Activity2 feedback = parser.parseContentResult(message);
                        // The reply's name field carries the outcome. For "error", a top-hour
                        // value of "02" shows the cooldown dialog, and any other value shows the
                        // server's message as a toast.
                        if("success".equals(feedback.getName())){
                            this.showSuccessDialog();
                        }else if("error".equals(feedback.getName())){
                            if("02".equals(feedback.getTopHour())){
                                this.showCooldownDialog();
                            }else{
                                ToastUtil.showToast(this,feedback.getMessage());
                            }
                        }

                     }catch(Exception ex){
                        ToastUtil.showToast(this,"请求出错!");
                        ex.printStackTrace();
                    }
                }
                break;
            default:break;
        }
    }

    @Override
    public void onFailure(RequestResult event, Exception e) {
        // Only publish failures are reported to the user; a failed list load stays silent.
        int requestId = ((SuccessResult) event).getRequestCode();
        switch(requestId){
            case 1005:
                ToastUtil.showToast(this,"请求出错，请重试!");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.brilliant_public:
                // A missing selection or empty text ends the screen with a toast instead of
                // publishing.
                if(selected!=null && !TextUtils.isEmpty(selected.getExp())){
                    /*判断用户是否有头像 */
                    UserInfo profile = UserManager.getInstance().getProfile();
                    if (profile != null) {
                        // An empty avatar, or the literal text "null", sends the user to the
                        // avatar upload screen first. Avatar status 2 opens a different screen. A
                        // null profile stops the publish silently.
                        if (TextUtils.isEmpty(profile.getAvatar())
                                || "null".equals(profile.getAvatar())) {
                            ActivityNavigator.openRegHeadUpload(this);
                            return;
                        }
                        if (profile.getAvatarStatus() == 2) {
                            ActivityNavigator.openNoHeadUpload(this);
                            return;
                        }
                    }else{
                        return;
                    }

                    this.publishPower(selected.getExp());
                }else{
                    ToastUtil.showToast(this,"寻找助力出错");
                    finish();
                }
                break;
            default: break;
        }
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        switch (adapterView.getId()){
            case R.id.powerList:
                // Reads the row from the AdapterView's own adapter rather than from items, so
                // position i is read the way the view counts rows. A null row leaves the selection
                // unchanged.
                FeedItem tmp = (FeedItem) adapterView.getAdapter().getItem(i);
                if(adapter!=null && tmp!=null){
                    selected = tmp;
                    adapter.setSelected(tmp);
                }
                break;
            default: break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
