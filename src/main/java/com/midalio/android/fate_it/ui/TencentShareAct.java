/*
 * Runs a QQ Zone share and finishes when it is done. onCreate reads request_type from the intent
 * (0, the default, for a goods share with good_name, or 1 for a task share), prepares the helper
 * and starts sharing with this activity as the IUiListener. onComplete, onError and onCancel
 * receive the outcome. Only a completed task share goes on to request a coin reward. The reward
 * reply adds 5 coins to the local profile on status "success", and then the activity finishes.
 */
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
import com.midalio.android.fate_it.bean.ActionResult;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.util.TencentShareHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ空间分享界面
 */
public class TencentShareAct extends Activity implements DialogInterface.OnKeyListener,
        IUiListener, RequestListener {

    private TencentShareHelper shareHelper; // 分享处理器
    private UserManager userManager;
    private RequestBuilder requestBuilder;
    /**
     * 0 means a goods share and 1 a task share; the value picks both the prepared content and
     * whether onComplete asks for a reward.
     */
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
        // Pressing back on the reward progress dialog closes this screen. Returning false leaves
        // the key to the dialog.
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
        // This activity is the listener, so the SDK's result comes to onComplete, onError or
        // onCancel.
        shareHelper.share(this);
    }

    /**
     * 处理分享结果
     */
    private void handleShareResult(String result) {
        ResponseParser parser = new ResponseParser();
        try {
            ActionResult apiResult = parser.parseActionMessage(result);

            // A fixed 5-coin bump on status "success"; for example, 10 becomes 15. The message
            // toast still shows after finish, because finish does not end the activity at once.
            if ("success".equals(apiResult.getStatus())) {
                userManager.getProfile().setCoins(userManager.getProfile().getCoins() + 5);
            }

            finish();
            ToastUtil.showLongToast(this, apiResult.getMessage());
        } catch (Exception e) {
            // Any exception from parsing or reading the result lands here and still closes the
            // screen.
            ToastUtil.showToast(this, "获取Y币失败，请稍候再试");
            finish();
        }
    }

    /**
     * 请求分享奖励
     */
    private void requestShareReward(){
        // Created once with a non-cancelable progress dialog; later calls reuse it and only reset
        // the params.
        if(requestBuilder == null){
            requestBuilder = RequestBuilder.create(this)
                    .setUrl("http://api2.app.dating.example/user/shareAddYb")
                    .setRequestType(0).setCancelable(false).setShowDialog(true).setTitle("请稍候...")
                    .setCallback(this)
                    .setOnKeyListener(this);
        }

        Map<String, Object> itemsMap = new HashMap<String, Object>();
        // This screen sends reward type 2, where SinaShareAct sends type 1 to the same endpoint.
        itemsMap.put("type", 2);
        requestBuilder.setQueryParams(itemsMap).execute();
    }

    /**
     * QZone分享回调
     */
    @Override
    public void onComplete(Object o) {
        ToastUtil.showToast(this, "QZone分享成功");

        // Goods shares finish right away; task shares stay open until the reward reply arrives.
        if(requestType == 1){
            requestShareReward();
        }else{
            finish();
        }
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtil.showToast(this, "QZone分享失败");
        finish();
    }

    @Override
    public void onCancel() {
        ToastUtil.showToast(this, "QZone分享取消");
        finish();
    }

    @Override
    public void onSuccess(RequestResult response) {
        if(response instanceof SuccessResult){
            SuccessResult stringResponse = (SuccessResult) response;
            handleShareResult(stringResponse.getResponse());
        }
    }

    @Override
    public void onFailure(RequestResult response, Exception e) {
        // Shows a toast only; the screen stays open.
        ToastUtil.showToast(this,"获取Y币失败，请稍候再试");
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // shareHelper is null when request_type matched neither case in initShare.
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
