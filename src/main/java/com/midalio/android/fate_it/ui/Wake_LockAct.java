/*
 * Shows an incoming mail, passed as the "mail_info" extra, in a window that can appear over the
 * lock screen, and closes it on its own after five seconds. The view shows either the mail text
 * with a quick-reply box, or only an unread count when AppCtx.isAllowed says so. A reply goes
 * through openChatAndSend, which opens AppSplash, hides the keyboard and checks the network.
 * sendMail then stores the message locally and sends a JSON payload through ChatManager. Two taps
 * on the name or content within 2.5 seconds open the chat. onSuccess handles the result of a
 * YbResponseRequest task.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.YbResponse;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.network.YbResponseRequest;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 唤醒锁类
 *
 */

public class Wake_LockAct extends Activity implements View.OnClickListener,TaskListener {

    EditText replyEditText;
    private TextView nameTv;
    private TextView infoTv;
    private Button btnSend;
    PowerManager pm;
    private FateApiClient appConfig;
    /**
     * Must be supplied by the caller; onCreate reads its nickname and ids without a null check.
     */
    private Mail_Info mailObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are added before setContentView so they apply from the first frame.
        Window win = getWindow();
        // FLAG_SHOW_WHEN_LOCKED | FLAG_TURN_SCREEN_ON | FLAG_DISMISS_KEYGUARD
        win.addFlags(6815744);
        setContentView(R.layout.lay_wake_lock);
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        appConfig = FateApiClient.getInstance();
        mailObj = getIntent().getParcelableExtra("mail_info"); //传过来的数据
        findViewById(R.id.btn_close).setOnClickListener(this);
        nameTv = (TextView)findViewById(R.id.tv_wake_lock_name);
        infoTv = (TextView)findViewById(R.id.tv_wake_lock_content);
        btnSend = (Button)findViewById(R.id.btn_wake_lock_send);
        replyEditText = (EditText)findViewById(R.id.edt_wake_lock_replay);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        btnSend.setOnClickListener(this);
        infoTv.setOnClickListener(this);
        nameTv.setOnClickListener(this);
        // An empty nickname falls back to the trimmed other-party id.
        if(TextUtils.isEmpty(mailObj.getNickname())){
            nameTv.setText(mailObj.getOtherId().trim());	
        }else{		
            nameTv.setText(mailObj.getNickname().trim());
        }
        // When isAllowed returns true for this sender and unread count, the reply controls are
        // hidden and only the count is shown in red; for example, 3 unread gives "你有3条未读消息，请查收".
        if(AppCtx.isAllowed(mailObj.getOtherId() , mailObj.getUnreadCount())){
            findViewById(R.id.lay_replay).setVisibility(View.GONE);
            replyEditText.setVisibility(View.GONE);
            btnSend.setVisibility(View.GONE);
            infoTv.setText(Html.fromHtml("你有<font Color=#FF0000>"+mailObj.getUnreadCount()+"</font>条未读消息，请查收"));
        }else{
            infoTv.setText(mailObj.getContent()+"");
        }
        replyEditText.setOnKeyListener(new KeyListener());
        // The close timer always runs: CloseThread finishes the page after 5000 ms, whether or not
        // the user is typing.
        new Handler().postDelayed(new CloseThread(), 5000);
        AppCtx.putLong(AppCtx.KEY_WAKE_TIME, TimeUtil.currentMillis());
        String authStatus = AppCtx.getString("auth");
        // The dig request runs only when the stored "auth" value is not "". The stored sex maps
        // "男" to 1 and "女" to 2, and any other value to 0.
        if(!"".equals(authStatus)){
            String sexInfo = AppCtx.getString("user_sex");
            int chooosedSex = 0;
            if("男".equals(sexInfo))
                chooosedSex = 1;
            if("女".equals(sexInfo))
                chooosedSex = 2;

            FateApiClient.getInstance().sendUserDigRequest(this, mailObj.getLoginId(), chooosedSex, 1);
        }
    }
    @Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
    private class KeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ENTER on key-up sends. Returning false leaves the event unconsumed, so the edit
            // text still handles it.
            if(event.getAction() == KeyEvent.ACTION_UP){
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    openChatAndSend(replyEditText.getText().toString().trim());
                    return false;
                }
            }
            return false;
        }

    }
    /**
     * The chat is opened before any check, so it opens even when the text is empty or the network
     * is down. In those cases nothing is sent: an empty reply gets a toast, and no network returns
     * silently from this method.
     */
    private void openChatAndSend(String replyText){
        Intent chatintent = new Intent(Wake_LockAct.this, AppSplash.class);
        chatintent.putExtra("wake_lock_desktop",mailObj);
        chatintent.putExtra("wake_lock", 1000);
        startActivity(chatintent);
        // 隐藏键盘
        InputMethodManager  imemanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imemanager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
        if(!NetworkHelper.checkNetwork(Wake_LockAct.this))
            return;
        if(replyText != null && !replyText.equals("")){
            sendMail(replyText);
        }else{
            ToastUtil.showToast(Wake_LockAct.this, "输入框不能为空!");
        }

    }

    // 发送信件

    void sendMail(String mailText) {
        // The server time and message id are taken once and used for both the local row and the
        // outgoing JSON, so the two share the same id and timestamp.
        long sendTime = ChatManager.getInstance().getServerTime();
		long msgid = ChatManager.getInstance().nextMessageId();
        UserDao.getInstance().insertMessage(mailObj.getLoginId(), sendTime, mailObj.getOtherId(), mailText,
                "" + msgid, 1, 1, 1004, null);

        String uid=AppCtx.getString(AppCtx.KEY_UID);
        JSONObject json = new JSONObject();
        String messageId = ""+ msgid;

        try {
            json.put("fid", uid);
            JSONArray jsonArray  = new JSONArray();
            // Other id "-2" addresses a group: "tid" holds the group id, or stays an empty array
            // if there is none, and "j" is 2. Any other id goes into "tid" directly. "-1" adds
            // "zt", and a kfType of 1 adds "j" 1 with the kf id.
            if("-2".equals(mailObj.getOtherId())){
                if(!TextUtils.isEmpty(mailObj.getGroupId())){
                    jsonArray.put(mailObj.getGroupId());
                }
            }else{
                jsonArray.put(mailObj.getOtherId());
            }
            json.put("mtp",2);
            json.put("tid", jsonArray);  // 对方的ID
            if("-2".equals(mailObj.getOtherId())){
                json.put("j",2);
            }else{
                if("-1".equals(mailObj.getOtherId())){
                    json.put("zt", 1);
                }
                if(mailObj.getKfType() == 1 ){
                    json.put("j",1);
                    json.put("kf",mailObj.getKfId());
                }
            }

            json.put("m",messageId);// 消息ID
            json.put("mct",mailText); // 消息内容
            json.put("d",sendTime);// 发送时间

            json.put("mv",5);
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The NetData type 2 matches the "mtp" value in the payload; the result comes back through
        // WakeLockSayhiListener.
        NetData dat = new NetData(uid,2,json.toString()); // 组装数据，发送到服务器
        ChatManager.getInstance().send(dat, new WakeLockSayhiListener(this));



    }
    /**
     * Posted from onCreate with a 5000 ms delay; it only finishes the activity.
     */
    public class CloseThread implements Runnable{

        public void run() {
            finish();
        }

    }
    @Override
    public void onSuccess(BaseTask task) {
        // Only YbResponseRequest tasks are handled. A null result and an "error" status each get a
        // toast, and in every case the page closes at the end.
        if(task instanceof YbResponseRequest){
            YbResponseRequest request = (YbResponseRequest)task;
            YbResponse result = request.notifySuccess();
            if(result == null){
                ToastUtil.showToast(this, "私信发送失败，请重试！");
            }else if("error".equals(result.getStatus())){
                ToastUtil.showToast(this, result.getMessage());
            }
            if(result != null && "success".equals(result.getStatus())){
                // 更新未读列表中的消息
                UserDao.getInstance().updateLetter(mailObj.getLoginId(), mailObj.getOtherId(), 0, -1, 0);
                long mid = UserManager.getInstance().getProfile().getUid();
                long sid  =0 ;
                String rec_id = mailObj.getOtherId();
                try{
                    // A non-numeric sid calls finish but execution continues; sid stays 0, so the
                    // guard below skips the insert.
                    sid  	= Integer.parseInt(result.getSid());
                }catch (Exception e) {
                    finish();
                }
                // The sent message is stored only when the sid, server time and own uid are all
                // positive and the receiver id is present.
                if(sid> 0 && result.getTime()>0 && mid>0 && rec_id != null ){
                    UserDao.getInstance().insertMessage(mid+"", sid ,rec_id+"", request.getErrorType(), result.getTime()+"", 1, 0, 1004,null);
                }
            }
            finish();
        }
    }
    @Override
    public void onFailure(BaseTask task, Exception e) {
        if(task instanceof YbResponseRequest){
            ToastUtil.showToast(this, "发送失败");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.btn_confirm:
                finish();
                break;
            case R.id.tv_wake_lock_name :
            case R.id.tv_wake_lock_content:
                // Two taps within 2500 ms open the chat. Taps at 1000 and 3000 ms (2000 apart)
                // open it; taps at 1000 and 4000 ms only move tapTime to 4000. tapContent is never
                // reset, so after the first tap only the time gap matters.
                long time = System.currentTimeMillis(); //双击跳到对应用户聊天界面
                if(tapContent) {
                    if(time - tapTime < 2500){
                        Intent chatintent = new Intent(Wake_LockAct.this, AppSplash.class);
                        // Unlike a reply, a double tap also passes appConfig.typeFourth under
                        // startFromKey so AppSplash can tell how it was started.
                        chatintent.putExtra(appConfig.startFromKey,appConfig.typeFourth);
                        chatintent.putExtra("wake_lock_desktop",mailObj);
                        chatintent.putExtra("wake_lock", 1000);
                        startActivity(chatintent);
                        finish();
                        break;
                    }
                }
                tapTime = time;
                tapContent = true;
                break;
            case R.id.btn_wake_lock_send:
                // The page closes right after the send starts, without waiting for the send
                // callback.
                openChatAndSend(replyEditText.getText().toString().trim());
                finish();
                break;
        }
    }
    /**
     * Double-tap state shared by the name and content views; tapTime is in
     * System.currentTimeMillis milliseconds.
     */
    private boolean tapContent = false;
    private long tapTime = 0;
}
