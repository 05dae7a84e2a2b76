/*
 * Runs a Weibo share and then routes to the next screen. onCreate reads request_type from the
 * intent extras and prepares either a goods share (type 0, with good_name) or a task share (type
 * 1), then starts the share at once. The Weibo client reports back through onNewIntent, which
 * hands the intent to the SDK and so reaches onResponse. A successful task share first asks the
 * server for a coin reward and, on status "success", adds 5 to the local profile's coins. Success
 * on a goods share, cancel and failure go straight to openNextPage, which opens LotteryActivity
 * for type 0 and Do_Task_Act otherwise.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ActionResult;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.util.WeiboShareHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 新浪微博分享界面
 * <p>
 * 实现“IWeiboHandler.Response"接口，接收微博客户端与第三方应用传递信息的回调
 * </p>
 */
public class SinaShareAct extends Activity implements DialogInterface.OnKeyListener,
        IWeiboHandler.Response, RequestListener {

    private WeiboShareHelper shareHelper;// 分享处理器
    private UserManager userManager;
    private RequestBuilder requestBuilder;
    private int requestType;//分享请求类型（任务 或 抽奖）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share);

        // 初始化分享信息
        initShare();

        // 开始发送请求至新浪微博
        shareHelper.share();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从微博客户端启动分享界面时
        shareHelper.getWeiboShareApi().handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Only the three codes below are handled; any other code does nothing and leaves this
        // screen open.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtil.showToast(this, "新浪微博分享成功");
                // Task shares earn a reward first. openNextPage then runs from handleShareResult
                // once the reward reply is parsed.
                if (requestType == 1) {
                    requestShareReward();
                } else {
                    openNextPage();
                }
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtil.showToast(this, "取消新浪微博分享");
                openNextPage();
                // Only the cancel path also finishes this activity itself.
                finish();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastUtil.showToast(this, "新浪微博分享失败");
                openNextPage();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化分享信息
     */
    private void initShare() {
        userManager = UserManager.getInstance();
        // 分享信息
        Bundle bundle = getIntent().getExtras();
        // A missing request_type defaults to 0, the goods share.
        requestType = bundle.getInt("request_type", 0);
        switch (requestType){
            case 0:
                String goodName = bundle.getString("good_name");
                shareHelper = WeiboShareHelper.getInstance().with(this).prepareGoodShare(goodName);
                break;
            case 1:
                shareHelper = WeiboShareHelper.getInstance().with(this).prepareTaskShare();
                break;
        }
    }

    /**
     * 处理分享结果
     */
    private void handleShareResult(String result) {
        ResponseParser parser = new ResponseParser();
        try {
            ActionResult apiResult = parser.parseActionMessage(result);

            // The reward is applied locally as a fixed 5 coins, and only on status "success"; for
            // example, 20 coins become 25. The server's message is shown either way.
            if ("success".equals(apiResult.getStatus())) {
                userManager.getProfile().setCoins(userManager.getProfile().getCoins() + 5);
            }

            // Any exception inside the try, including from a null parse result, falls to the catch
            // block, which still moves on but shows a failure toast.
            openNextPage();

            ToastUtil.showToast(this, apiResult.getMessage());
        } catch (Exception e) {
            openNextPage();
            ToastUtil.showLongToast(this, "获取Y币失败，请稍候再试");
        }
    }

    private void openNextPage() {
        Intent intent;
        // Goods shares return to LotteryActivity with the prize details copied from this screen's
        // extras and its start animation switched off; task shares return to Do_Task_Act.
        if (requestType == 0) {
            intent = new Intent(SinaShareAct.this, LotteryActivity.class);
            intent.putExtra("isStartAnimation",false);
            Bundle bundle = getIntent().getExtras();
            intent.putExtra("type", bundle.getInt("type"));
            intent.putExtra("num", bundle.getInt("num"));
            intent.putExtra("name", bundle.getString("good_name"));
            intent.putExtra("unit", bundle.getString("unit"));
        } else {
            intent = new Intent(SinaShareAct.this, Do_Task_Act.class);
        }

        // CLEAR_TOP brings an existing instance of the target to the front and removes the
        // activities above it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 请求分享奖励
     */
    private void requestShareReward(){
        // The builder, URL and key listener are set once; each call only resets the params.
        if(requestBuilder == null){
            requestBuilder = RequestBuilder.create(this)
                    .setUrl("http://api2.app.dating.example/user/shareAddYb")
                    .setRequestType(0).setCancelable(false).setShowDialog(true).setTitle("请稍候...")
                    .setCallback(this)
                    .setOnKeyListener(this);
        }

        Map<String, Object> itemsMap = new HashMap<String, Object>();
        // This screen sends type 1 to the reward endpoint; TencentShareAct sends 2 to the same
        // endpoint.
        itemsMap.put("type", 1);
        requestBuilder.setQueryParams(itemsMap).execute();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Pressing back on the reward progress dialog moves on to the next page without waiting
        // for the reply. Returning false lets the dialog handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openNextPage();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a request_type for which initShare prepared no helper.
        if (shareHelper != null) {
            shareHelper.release();
        }
        shareHelper = null;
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
        // On a failed reward request only a toast is shown; no next page is opened.
        ToastUtil.showLongToast(this,"获取Y币失败，请稍候再试");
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
