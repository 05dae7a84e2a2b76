/*
 * Lets a user greet a batch of recommended users in one step, within a per-user daily limit.
 * onCreate reads the profile gender and the "tag" extra. It then either requests the
 * recommendation list (request code 0) or, when today's counter is used up, switches to the closed
 * state. The confirm button posts every recommended uid in one greeting request (request code 1).
 * onSuccess tells the two responses apart by request code, stores one local message per recipient
 * through dispatchCallBack, and increments the daily counter kept in AppCtx. isFull decides
 * whether the confirm button sends or just closes the page.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.NearbyUser;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.utils.AppUtils;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群打招呼页面
 *
 */
public class Vip_batch_sayhi_Act extends Activity implements View.OnClickListener,RequestListener{

    /**
     * The same button either starts the greeting or closes the page, depending on isFull; its
     * label and drawables are changed in place rather than swapped for another view.
     */
    private Button btn_confirm;


    /**
     * Read from the profile in initInfo and sent as the "gender" query parameter; only the value 1
     * selects the female wording, and any other value, 0 included, selects the male wording.
     */
    private int i_gender;

    /**
     * 两个请求
     */
    private RequestBuilder appRequestService;
    /**
     * Both builders are created lazily on first use and then reused; the request code (0 for the
     * list, 1 for the greeting) is the only thing onSuccess uses to route a response.
     */
    private RequestBuilder hiApiService;
    /**
     * Raw list of NearbyUser filled from the code-0 response; it stays null until that response is
     * parsed, and sayHi closes the page if it is still null.
     */
    private List recList;

    /**
     * 是否来自推荐入口
     */
    private boolean isRec = true;

    /**
     * 推荐数和提示词
     */
    private int recCount = 5;
    /**
     * Set in initInfo, so initInfo must run before initViews reads it; it is spliced into every
     * tip text.
     */
    private String gText;
    private String bText;

    /**
     * 已满的flag
     */
    private int isFull = 0;
    /**
     * 列表页面提示
     */
    private TextView tv_tip;
    /**
     * 发送按钮内容
     */
    private TextView tv_btntext;


    /**
     * 页面初始化
     */
    private void initViews(){
        btn_confirm = (Button) findViewById(R.id.btn_vip_batch_confirm);
        tv_tip = (TextView) findViewById(R.id.tv_vip_batch_textcount);
        tv_btntext = (TextView) findViewById(R.id.tv_vip_batch_btntext);
        btn_confirm.setOnClickListener(this);
        // Built from the default recCount of 5 and then hidden; the code-0 response replaces it
        // with the real count or an empty-list message before it is shown.
        tv_tip.setText("本次为你推荐了" + recCount + gText);
        tv_tip.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取用户资料
     */
    private void initInfo(){
        i_gender = UserManager.getInstance().getProfile().getGender();
        if (i_gender == 1){
            gText = "美女";
            bText = "女神";
        }else {
            gText = "帅哥";
            bText = "男神";
        }
        String tage = this.getIntent().getStringExtra("tag");
        // isRec is true only when the "tag" extra equals "recommend"; a missing extra gives false.
        this.isRec = "recommend".equals(tage) ;
    }

    /**
     * 页面返回的分发方法
     * @param dto
     * @param json
     */
    private void dispatchCallBack(ApiResponse dto,String json){
        // A null response or any status other than "success" just closes the page, with no toast
        // and no local messages.
        if (dto!= null && "success".equals(dto.getStatus())) {
			FateApiClient.getInstance().recordAction(this, 55);

			Message_List dto2= null;
            // A parse failure is swallowed and leaves dto2 null, so no local messages are stored,
            // but the success toast and finish still follow.
            try {
                ResponseParser par = new ResponseParser();
                dto2 = par.parseMessage(json);
            }catch (Exception e){
            }

            String my_id = UserManager.getInstance().getProfile().getUid()+"";
            if (dto2 != null){
                // The template is read once before the loop because dto2's content is overwritten
                // with each personalised reply; for example, the template "Hi xxxx" and nickname
                // "Ann" give "Hi Ann".
                String templet = dto2.getContent();
                ArrayList ids = new ArrayList();
                for (Iterator it = this.recList.iterator(); it.hasNext(); ) {
                    NearbyUser user = (NearbyUser) it.next();
                    ids.add(user.getUid() + "");

                    String reply=templet.replace("xxxx",user.getNickname());
                    // The same Message_List instance is reused for every recipient, with sender,
                    // receiver, status and content overwritten before each postMessage call.
                    dto2.setFromId(my_id);
                    dto2.setToId(user.getUid() + "");
                    dto2.setStatus(1);
                    dto2.setContent(reply);

                    MailListController.getInstance(this).postMessage(dto2);

                }
            }

            ToastUtil.showToast(this,"打招呼完成！");
            this.finish();

        }else {
            this.finish();
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
	public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.btn_vip_batch_confirm:
			// isFull is 0 while sending is allowed; an empty recommendation list or a used-up
			// daily limit sets it to 1 and the button only closes the page.
			if (isFull == 0){
                    trySayHi();
			}else {
                this.finish();
            }
			break;
		}
    }

    /**
     * 打招呼前检查方法
     */
    private void trySayHi() {

        MailListController manager = MailListController.getInstance(this);
        // Sending is refused with a "busy" toast until MailListController reports its data loaded,
        // because a successful greeting posts messages into it.
        if (!MailListController.isDataLoaded()) {
            ToastUtil.showToast(this, "系统正忙，请稍候再试！");
        }else{
            sayHi();
        }
    }

    /**
     * 打招呼响应方法
     */
    private void sayHi() {
        if (recList == null) {
            finish();
        } else {
            Map params = new HashMap();
            // The uids are joined with a trailing "|", so uids 12 and 34 become "12|34|"; an empty
            // list yields "" and the page closes without a request.
            StringBuilder recId = new StringBuilder("");
            for (Iterator it = this.recList.iterator(); it.hasNext();) {
                NearbyUser user = (NearbyUser) it.next();
                recId.append(user.getUid());
                recId.append("|");
            }
            String idStr=recId.toString();
            if ("".equals(idStr)) {
                finish();
            } else {
                params.put("to_uid", idStr);
                // The builder is made only once, so it keeps the params map from the first call;
                // later calls execute it unchanged.
                if (this.hiApiService == null) {
                    this.hiApiService = RequestBuilder
                            .create(this)
                            .setUrl(FateApiClient.getInstance().sayHelloUrl)
                            .setCancelable(false)
                            .setPostParams(params)
                            .setShowDialog(true)
                            .setRequestCode(1)
                            .setTitle("正在提交数据，请稍等...")
                            .setRequestType(1)
                            .setCallback(this);
                }

                hiApiService.execute();
            }
        }
    }

    /**
     * 请求成功
     * @param requestResult
     */
    @Override
    public void onSuccess(RequestResult requestResult) {
        // Results that are not SuccessResult are ignored.
        if ((requestResult instanceof SuccessResult)) {
            SuccessResult sresult = (SuccessResult) requestResult;
            if (sresult.getRequestCode() == 0) {
                try {
                    ResponseParser parser = new ResponseParser();

                    recList = parser.parseSimpleUsers(sresult.getResponse());
                    // A null or empty list puts the page into the closed state: isFull becomes 1,
                    // the tip explains nobody is available, and the button turns into a plain
                    // "关闭".
                    if ((recList == null)|| (recList.size() <= 0)) {
                        isFull = 1;
                        tv_tip.setText("还没有" + gText + "出现，请稍后再试！");
                        tv_tip.setTextSize(15);
                        btn_confirm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        btn_confirm.setText("关闭");
                    }else {

                        tv_tip.setText("本次为你推荐了" + recList.size() + gText);
                    }
                    // The tip is revealed in both branches; the return keeps a code-0 response
                    // from reaching the code-1 handling below.
                    tv_tip.setVisibility(View.VISIBLE);

                    return;
                } catch (Exception e) {
                    // Any failure while parsing or updating the list closes the page.
                    finish();
                    return;
                }
            }

            if (sresult.getRequestCode() == 1) {
                try {
                    ResponseParser parser = new ResponseParser();
                    ApiResponse dto = parser.parseRespCodeResult(sresult.getResponse());

                    // dispatchCallBack may call finish, but execution continues, so the counter
                    // below is still updated.
                    dispatchCallBack(dto,sresult.getResponse());

                    // The key is built as in canSayHiToday: "bat_say_count" + uid + "_" + compact
                    // date, so the count starts over each day. It is incremented after every
                    // code-1 response that parses without throwing, whatever its status.
                    String key ="bat_say_count" + UserManager.getInstance().getProfile().getUid()+"_"+TimeUtil.getCompactDateString();
                    int count = (int)AppCtx.getLong(key);
                    count++;
                    AppCtx.putLong(key, count);

                } catch (Exception e) {
                	finish();
                }
            }

        }
    }


    /**
     * 请求错误
     * @param requestResult
     * @param e
     */
    @Override
    public void onFailure(RequestResult requestResult, Exception e) {
        // Only a failed code-0 list request is reported and closes the page; a failed greeting
        // request is left to the request layer.
        if ((requestResult instanceof SuccessResult)
                && (((SuccessResult) requestResult).getRequestCode() == 0)) {
            ToastUtil.showToast(this, "读取数据失败了，请下次再试。");
            finish();
        }
    }




    /**
     * 校验当前是否可以打招呼
     * @return
     */
    public boolean canSayHiToday() {
        long curId = UserManager.getInstance().getProfile().getUid();

        // A count of 0 or 1 lets the page fetch recommendations; 2 or more switches to the closed
        // state.
        String key ="bat_say_count" + curId+"_"+TimeUtil.getCompactDateString();
        long todaySayCount = AppCtx.getLong(key);
        if (todaySayCount < 2) {
            return true;
        }
        return false;
    }

    /**
     * 搜索推荐用户列表
     */
    public void requestRecommendList() {
        // Query parameters: gender, the raw "tag" extra (possibly null) and a fixed type of 1.
        Map params = new HashMap();
        params.put("gender",i_gender);
        params.put("tag",this.getIntent().getStringExtra("tag"));
        params.put("type",1);
        if (this.appRequestService == null) {
            this.appRequestService = RequestBuilder
                    .create(this)
                    .setUrl(FateApiClient.getInstance().apiBase)
                    .setCancelable(false).setQueryParams(params)
                    .setShowDialog(true)
                    .setTitle("正在读取数据，请稍候...")
                    .setRequestCode(0)
                    .setRequestType(0)
                    .setCallback(this);
        }

        appRequestService.execute();
    }

    /**
     * Activity入口
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_batch_sayhi);

        initInfo();
        initViews();

        // The daily check runs after initViews because closeActivity writes to tv_tip and
        // btn_confirm.
        if (canSayHiToday())
            requestRecommendList();
        else {
            closeActivity();
        }
    }

    /**
     * 今日次数已满时的提示
     */
    private void closeActivity() {
        // The page is not finished here; isFull and the relabelled button leave the user to close
        // it with one tap.
        isFull = 1;
        tv_tip.setText("今天已群打了3次，请明天继续！");
        tv_tip.setTextSize(15);
        tv_tip.setVisibility(View.VISIBLE);
        btn_confirm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        btn_confirm.setText("关闭");
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics sessions are paired: onResume starts the page session and onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down, up or move event outside the window closes the page and consumes the event; any
		// other event goes to the default handling.
		if(AppUtils.isTouchOutside(this, event) && 
				(
		            event.getAction() == MotionEvent.ACTION_DOWN ||
		            event.getAction() == MotionEvent.ACTION_UP ||
		            event.getAction() == MotionEvent.ACTION_MOVE)
		            ) {
			finish();
		    return true;
		}
		return super.onTouchEvent(event);
	}
}
