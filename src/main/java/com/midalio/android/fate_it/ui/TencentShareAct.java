package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResult;
import com.midalio.android.fate_it.net.http.HttpCallback;
import com.midalio.android.fate_it.net.http.HttpResponse;
import com.midalio.android.fate_it.net.http.RequestBuilder;
import com.midalio.android.fate_it.net.http.StringResponse;
import com.midalio.android.fate_it.parser.JsonParser;
import com.midalio.android.fate_it.util.TencentShareHelper;
import com.midalio.android.fate_it.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ空间分享界面
 */
public class TencentShareAct extends Activity implements DialogInterface.OnKeyListener,
        IUiListener, HttpCallback {

    private TencentShareHelper shareHelper; // 分享处理器
    private UserManager userManager;
    private RequestBuilder requestBuilder;
    private int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share);

        // 初始化分享信息
        initShare();

        // 开始发送请求至QQ空间
        startQZoneShare();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.content.DialogInterface.OnKeyListener#onKey(android.content.
     * DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * 初始化分享信息
     */
    private void initShare() {
        userManager = UserManager.getInstance();

        Intent intent = getIntent();
        requestType = intent.getIntExtra("request_type", 0);

        switch (requestType) {
        case 0:
            String goodName = intent.getStringExtra("good_name");
            shareHelper = TencentShareHelper.getInstance().with(this)
                    .prepareGoodShare(goodName);
            break;
        case 1:
            shareHelper = TencentShareHelper.getInstance().with(this).prepareTaskShare();
            break;
        }
    }

    /**
     * 开始请求QQ空间
     */
    private void startQZoneShare() {
        shareHelper.share(this);
    }

    /**
     * 处理分享结果
     */
    private void handleShareResult(String result) {
        JsonParser parser = new JsonParser();
        try {
            ApiResult apiResult = parser.parseApiResult(result);

            if ("success".equals(apiResult.getStatus())) {
                userManager.getUser().setCoins(userManager.getUser().getCoins() + 5);
            }

            finish();
            ToastUtil.showLong(this, apiResult.getMessage());
        } catch (Exception e) {
        }
    }

    /**
     * 请求分享奖励
     */
    private void requestShareReward(){
        if(requestBuilder == null){
            requestBuilder = RequestBuilder.create(this)
                    .setUrl("http://api2.app.dating.example/user/shareAddYb")
                    .setMethod(0).setCancelable(false).setShowDialog(true).setDialogMessage("请稍候...")
                    .setCallback(this)
                    .setOnKeyListener(this);
        }

        Map<String, Object> itemsMap = new HashMap<String, Object>();
        itemsMap.put("type", 2);
        requestBuilder.setParams(itemsMap).execute();
    }

    /**
     * QZone分享回调
     */
    @Override
    public void onComplete(Object o) {
        ToastUtil.showShort(this, "QZone分享成功");

        if(requestType == 1){
            requestShareReward();
        }else{
            finish();
        }
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtil.showShort(this, "QZone分享失败");
        finish();
    }

    @Override
    public void onCancel() {
        ToastUtil.showShort(this, "QZone分享取消");
        finish();
    }

    @Override
    public void onSuccess(HttpResponse response) {
        if(response instanceof StringResponse){
            StringResponse stringResponse = (StringResponse) response;
            handleShareResult(stringResponse.getContent());
        }
    }

    @Override
    public void onFailure(HttpResponse response, Exception e) {
        ToastUtil.showShort(this,"获取Y币失败，请稍候再试");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }
}
