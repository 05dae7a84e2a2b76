/*
 * Runs one chat conversation screen. onCreate resolves the conversation's Mail_Info from intent
 * extras or MailListController, builds the title, state and views in that order, and then
 * registers for five MessageCenter codes. onMessage turns those codes into rows for chatHelper or
 * entries in the shared messages list. Outgoing text goes from onClick through sendText to
 * sendChat, which first records the row locally via saveMessage and then either posts a delayed
 * send or builds a JSON payload for ChatManager. setPublishStatus uses the monthly flag, the
 * gender value, chatMode and a per-day key to choose between the input row and the upgrade area,
 * and onDestroy undoes the registrations made at startup.
 */
package com.midalio.android.fate_it.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.lflibrary.android.designpattern.observer.MessageListener;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.MailChatAdapter;
import com.midalio.android.fate_it.adapter.PriceAdapter;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.MessageInfo;
import com.midalio.android.fate_it.bean.PriceOption;
import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.db.ApiCallback;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.dialog.InputDialog;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.json.store.PrefsStore;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.RespCheckTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.network.TemplateUrlTask;
import com.midalio.android.fate_it.network.YbResponseRequest;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.ui.custom.ScrollDisabledListView;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.ChatHelper;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.MailNotifier;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, message-center, request, task and pull-to-refresh listener, so callbacks
 * from all of these sources arrive on this one instance and share its fields.
 */
@SuppressLint("SimpleDateFormat")
public class Mail_Chat_Act extends BaseActivity implements View.OnClickListener, MessageListener, RequestListener, TaskListener, RefreshListener {

    /**
     * Holds the pfKey flag once a prize phone submission succeeds; onCreate fetches prize info
     * only while that key is unset.
     */
    private PrefsStore preferenceStore;
    InputDialog pendingDialog;
    /**
     * Request builder for request code 1, created lazily in fetchInfo with its progress dialog
     * turned off.
     */
    private RequestBuilder loadingDialog;
    private RequestBuilder submitDialog;

    /**
     * Shown when request 1 reports success and hidden again after a successful code 2 submission;
     * tapping it is handled by MailChatClickListener.
     */
    private ImageView vipIcon;
    /**
     * Created in showPricePicker and dismissed by onSuccess after a successful code 2 response.
     */
    Dialog priceDialog;

    Context activityContext;
    /**
     * String form of the signed-in uid, set in onCreate; it is the owner key for UserDao rows and
     * part of the lastsendtime key.
     */
    String selfId;
    /**
     * Peer id read straight from the "otherid" extra; the initial load, the unlock check in
     * canSendToday and the stored tip row use this value, while other code reads
     * mailInfo.getOtherId().
     */
    String otherId;
    /**
     * Raw list of MessageInfo entries, created in initState, refilled in place by setMessages,
     * appended to by onMessage and set to null in onDestroy.
     */
    List messages;
    /**
     * Built in initViews over the messages list, so appends to that list only appear after
     * notifyDataSetChanged.
     */
    MailChatAdapter messageAdapter;
    XListView messageList;
    private InputMethodManager inputManager;
    private Button monthlyButton;
    private LinearLayout monthlyLayout;
    private EditText inputEdit;
    private Button sendButton;
    private LoadingDialog popupMenu;
    /**
     * Dismissed when a TemplateUrlTask finishes, on both success and failure.
     */
    private LoadingDialog uploadDialog;
    private TemplateUrlTask uploadRequest;

    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

    /**
     * Conversation record; onCreate finishes the activity when it is still null, so the methods
     * that run afterwards rely on it being set.
     */
    Mail_Info mailInfo = null;

    /**
     * Created in onCreate after initViews; saveMessage, sendWelcomeMessages, onMessage and
     * loadOlderMessages all go through it.
     */
    ChatHelper chatHelper;
    UserInfo currentUser;
    private ResponseParser userService;

    /**
     * Id of the matchmaker sender, seeded from AppCtx in initState and replaced by onMessage when
     * a type-2 message with ht other than 2 arrives; in chatMode -2 sendChat addresses messages to
     * this id instead of the peer.
     */
    private String cachedFid;

    private String chatKey = "Chat" + UserManager.getInstance().getProfile().getUid();

    // 保存发送的日期
    private String dayKey = "Chat1" + UserManager.getInstance().getProfile().getUid();

    /**
     * Read from the isLoveVrify extra, defaulting to 0; the avatar redirect in schedulePrompt
     * needs exactly 0, while the other checks only test for -2.
     */
    private int chatMode = 0;// -2:客服模式
    RelativeLayout chatRoot;
    private TextView statusView;

    /**
     * Created lazily by schedulePrompt and reused for every prompt it posts.
     */
    private Handler delayHandler;

    private MessageInfo headerMessage;
    /**
     * Built once in setMessages and reused, so the tip row is written to the database only the
     * first time it is needed.
     */
    private MessageInfo tipMessage;
    /**
     * Per-user preference key that holds "ok" after a successful prize submission.
     */
    private String pfKey = UserManager.getInstance().getProfile().getUid() + "PF";
    /**
     * Stays true until the first new message (not a resend) is saved; that save triggers
     * schedulePrompt once per activity instance.
     */
    private boolean firstMessage = true;
    /**
     * Set when the conversation's power is above 0 or a 10106 message with w 1 or 2 arrives; it
     * adds zt 1 to outgoing payloads and lets setMessages add the tip row.
     */
    boolean priorityFlag = false;
    /**
     * Result of setPublishStatus after each save; sendChat takes the delayed path only while it is
     * true.
     */
    boolean sendable = false;
    /**
     * Fallback source for the bx box id in sendChat when mailInfo has no box id; only the first
     * entry is read.
     */
    List pendingIds = new ArrayList();
    /**
     * UserDao callback, registered in initViews before stored messages are requested and removed
     * in both finish and onDestroy.
     */
    ApiCallback messageListener = new ChatQueryCallback(this);
    Handler uiHandler = new ChatQueryHandler(this);

    /**
     * Writes an outgoing row both to chatHelper and to UserDao. Null extras mean a new message,
     * which is appended and inserted with direction 1. Non-null extras mean a resend: the row
     * found under old_ts is replaced, and its database entry is moved to the new id and time with
     * status 0. After either path the input is cleared, the list scrolls to the end, and the first
     * new message of the session starts schedulePrompt.
     */
    private void saveMessage(Long sendId, String msg, String msgTime, String fid, Bundle extras) {
        Message_List ml = new Message_List();
        ml.setTargetId(selfId);
        ml.setMsgId(sendId.longValue());
        ml.setOtherId(mailInfo.getOtherId());
        ml.setContent(msg);
        ml.setTimeString(msgTime);
        // Direction 1 marks the row as sent by this user; it starts with status 0, and
        // sendLocalMessage later moves it to 1.
        ml.setDirection(1);
        ml.setStatus(0);
        if (extras == null) {
            chatHelper.addMessage(ml);
            UserDao.getInstance().insertMessage(selfId, sendId.longValue(), fid, msg, msgTime, 1, 1,
                    1004, null);
        } else {
            // The resend path finds the old row by the old_ts extra, and sendChat reads msgId from
            // the same bundle, so a resend bundle needs both keys.
            chatHelper.replaceMessage(fid, msg, extras.getString("old_ts"), msgTime, 0);
            UserDao.getInstance().updateMessage(selfId, fid, sendId.longValue(), 0,
                    Long.parseLong(msgTime));
        }
        inputEdit.setText("");
        // Selects the last row so the new message is visible.
        messageList.setSelection(messageList.getCount() - 1);
        if (firstMessage && null == extras) {
            firstMessage = false;
            schedulePrompt();
        }
        // sendChat reads this flag as soon as saveMessage returns to choose its send path.
        sendable = setPublishStatus();
    }

    /**
     * Completion step for a sent message: it records action 17 for the peer and, when msgId is
     * positive, marks the row as sent (state 1) in chatHelper and in UserDao. A msgId of 0 or less
     * leaves the row in state 0, and nothing at all happens once messageAdapter is null.
     */
    final void sendLocalMessage(String toUid, long msgId, String time,
            String text) {
        if (messageAdapter != null) {
            FateApiClient.getInstance().recordActionWithData(activityContext,
                    17, mailInfo.getOtherId());
            if (msgId > 0) {
                // The in-memory row is matched by peer, text and time, not by id, while the
                // database update uses msgId.
                chatHelper.updateSendState(toUid, text, time, 1);
                UserDao.getInstance()
                        .updateMessage(selfId, toUid, msgId, 1, -1L);
            }
        }
    }

    /**
     * Checks the network before sendChat; when offline only a toast is shown and nothing is saved,
     * so the typed text stays in the input because only saveMessage clears it.
     */
    private void sendText(String targetUid, String messageText) {
        if (!checkNetwork())
            ToastUtil.showToast(this, R.string.a_null_friends, 10);
        else
            sendChat(targetUid, messageText, null);
    }

    /**
     * Seeds the matchmaker chat with two incoming greeting rows under peer id -2. This runs only
     * in chatMode -2 and only while the uid + "matchmaker" value is -1. Writing the server time to
     * that key afterwards makes later visits skip the greeting.
     */
    private void sendWelcomeMessages(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            if (-1L == AppCtx.getLong(uid + "matchmaker") && chatMode == -2) {
                long time = ChatManager.getInstance().getServerTime();
                Message_List msgList = new Message_List();
                msgList.setTargetId(uid);
                msgList.setMsgId(time);
                msgList.setOtherId("-2");
                msgList.setContent("您好，我是"
                        + getIntent().getStringExtra("othernickname") + "，很高兴为您服务！");
                msgList.setTimeString(time + "");
                msgList.setDirection(0);
                Message_List msgList2 = new Message_List();
                msgList2.setTargetId(uid);
                // The second row takes an id and time three higher than the first, so the two rows
                // never share a value; for example, time 1000 gives ids 1000 and 1003.
                msgList2.setMsgId(3 + time);
                msgList2.setOtherId("-2");
                msgList2.setContent("红娘可以为您解决以下问题：<br>&nbsp;&nbsp;&nbsp;1.教您快速搭讪，成功约会<br>"
                        + "&nbsp;&nbsp;&nbsp;2.无法和心仪的TA发送消息<br>&nbsp;&nbsp;&nbsp;3.打招呼、发消息无人回应"
                        + "<br>&nbsp;&nbsp;&nbsp;4.充值遇到困难<br>&nbsp;&nbsp;&nbsp;5.挖宝兑奖帮助"
                        + "<br>&nbsp;&nbsp;&nbsp;6.投诉QQ号：123456789");
                msgList2.setTimeString(3 + time + "");
                msgList2.setDirection(0);
                AppCtx.putLong(uid + "matchmaker", time);
                // Both rows go to the database first and then to chatHelper, each under the uid
                // passed in.
                UserDao.getInstance().insertMessage(uid, time, msgList.getOtherId(), msgList.getContent(),
                        msgList.getTime() + "", 0, 0, 4, "0");
                UserDao.getInstance()
                        .insertMessage(uid, time + 3, msgList2.getOtherId(), msgList2.getContent(),
                                msgList2.getTime() + "", 0, 0, 4, "0");
                chatHelper.addMessage(msgList);
                chatHelper.addMessage(msgList2);
            }
        }
    }

    // 提交手机号码
    void submitPhone(String phone) {
        // The builder is created once and reused. Request code 2 sends the result to the matching
        // branch of onSuccess and onFailure.
        if (submitDialog == null)
            submitDialog = RequestBuilder.create(this)
                    .setUrl(FateApiClient.getInstance().luckyModifyBillUrl).setRequestType(1)
                    .setShowDialog(true).setTitle("正在提交中奖信息...").setCallback(this).setCancelable(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        // onSuccess code 2 then dismisses priceDialog and pendingDialog, so both need to have been
        // created before this is called.
        submitDialog.setRequestCode(2).setPostParams(params).execute();
    }

    /**
     * Registers the UserDao callback and requests the stored messages, then binds the input
     * widgets. Next it restores or clears today's free message from the stored last send time,
     * applies setPublishStatus, and binds the list to an adapter over messages.
     */
    private void initViews() {
        UserDao.getInstance().addListener(messageListener);
        UserDao.getInstance().loadMessages(selfId,
                otherId);
        monthlyButton = (Button) findViewById(R.id.chat_preview);
        monthlyButton.setOnClickListener(this);
        monthlyLayout = (LinearLayout) findViewById(R.id.chat_grayarea);
        monthlyLayout.setOnClickListener(this);

        inputEdit = (EditText) findViewById(R.id.chat_msgInput);
        sendButton = (Button) findViewById(R.id.chat_submit);
        sendButton.setOnClickListener(this);

        // Last send time in wall-clock milliseconds, as written by schedulePrompt; a value of 0 or
        // less skips the block and leaves the profile flag as it is.
        long sendtime = AppCtx.getLong("lastsendtime" + selfId);
        if (sendtime > 0) {
            Date date = new Date(sendtime);
            Boolean noSameDay;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The time is formatted here and parsed again by isSameDay, which compares calendar
            // dates on the device; a send late on the previous day gives noSameDay true and
            // restores the free message.
            noSameDay = !isSameDay(sdf.format(date));
            if (noSameDay) {// 小于当前日期
                UserManager.getInstance().getProfile().setFreeMessageAvailable(true);
            } else {
                UserManager.getInstance().getProfile().setFreeMessageAvailable(false);
            }
        }
        // setPublishStatus only touches the four input widgets bound above, which is why it can
        // run before the list view is looked up.
        setPublishStatus();
        // message list
        chatRoot = (RelativeLayout) findViewById(R.id.chat_chatRoot);
        statusView = (TextView) findViewById(R.id.chat_status);
        messageList = (XListView) findViewById(R.id.chat_msgList);
        // Pull-down refresh is on and pull-up loading is off; the refresh is delivered to
        // onRefresh on this activity.
        messageList.setPullLoadEnable(false);
        messageList.setPullRefreshEnable(true);
        messageList.setXListViewListener(this);
        messageList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter keeps the list object created in initState; setMessages clears and refills
        // that same object, so the adapter keeps seeing its contents.
        messageAdapter = new MailChatAdapter(this, messages, mailInfo);
        messageList.setAdapter(messageAdapter);
    }

    /**
     * Uses the peer's nickname as the title and falls back to the peer id only when the nickname
     * is null, so an empty nickname still gives an empty title; in chatMode -2 onCreate has
     * already prefixed the nickname before this runs.
     */
    private void setupTitle() {
        initWindowViews();
        if (mailInfo.getNickname() != null)
            setTitle(mailInfo.getNickname());
        else
            setTitle(mailInfo.getOtherId());
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.qav_header_back_btn);
        setLeftClickListener(new ChatCloseClickListener(this));
    }

    /**
     * Uses the same placeholder drawable for loading, empty URIs and failures, caches images in
     * memory and on disk, and decodes them as RGB_565 to halve the memory of ARGB_8888.
     */
    private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.im_dd_logo)
                .showImageForEmptyUri(R.drawable.im_dd_logo)
                .showImageOnFail(R.drawable.im_dd_logo).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Must run before initViews, because the adapter there is built over the messages list created
     * here; it also seeds cachedFid from the stored matchmaker id.
     */
    private void initState() {
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        messages = new ArrayList();
        uploadDialog = new LoadingDialog(Mail_Chat_Act.this, "", uploadRequest);
        cachedFid = AppCtx.getString2(AppCtx.KEY_MATCHMAKER_ID);
    }

    /**
     * Marks today as used by storing the server date under dayKey, then hides the keyboard and
     * replaces the input row with the upgrade area; canSendToday then returns false for the rest
     * of that server day unless the user is monthly or the peer is unlocked.
     */
    final void showDailyLimit() {
        // The server time is multiplied by 1000, so it is treated as seconds since the epoch, and
        // it is formatted as yyyyMMdd in the device time zone.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(
                1000 * ChatManager.getInstance().getServerTime()));
        AppCtx.putString(dayKey, date);

        hideKeyboard();

        monthlyButton.setVisibility(View.GONE);
        monthlyLayout.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
    }

    /**
     * Returns true when the peer is unlocked, when no day is stored, or when the user is monthly;
     * otherwise it returns false only if the stored day equals today's server date, so a value
     * stored on an earlier day lets the user send again.
     */
    private boolean canSendToday() {
        if (UserManager.getInstance().prefs.isUnlocked(otherId))
            return true;
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(
                1000 * ChatManager.getInstance().getServerTime()));
        String data = AppCtx.getStringOr(dayKey, "");
        if (!data.equals("")
                && !UserManager.getInstance().getProfile().isMonthly()) {
            if (data.equals(date))
                return false;
            else
                return true;
        } else
            return true;
    }

    /**
     * Runs at the end of onCreate and empties a stored day that is not today, so canSendToday
     * treats it as no day stored; a value equal to today is kept.
     */
    private void clearDayKey() {
        String preDate = AppCtx.getStringOr(dayKey, "");
        String curDate = new SimpleDateFormat("yyyyMMdd").format(new Date(
                1000 * ChatManager.getInstance().getServerTime()));
        if (!curDate.equals(preDate))
            AppCtx.putString(dayKey, "");
    }

    /**
     * Ends both the pull-down and pull-up indicators; it is called right after older messages are
     * requested and when a RespCheckTask fails.
     */
    private void stopRefresh() {
        messageList.stopRefresh();
        messageList.stopLoadMore();
    }

    /**
     * Uses the number of rows already held by chatHelper as the offset and asks UserDao for 20
     * more with code 1002; with 0 rows nothing is requested, but the indicator still stops.
     */
    private void loadOlderMessages() {
        int offset = chatHelper.getMessages().size();
        if (offset > 0)
            UserDao.getInstance()
                    .loadMoreMessages(selfId, mailInfo.getOtherId(), offset, 20, 1002);
        // The indicator stops right after the request is made instead of waiting for results.
        stopRefresh();
    }

    private void hideMenu() {
        if (popupMenu != null)
            popupMenu.hide();
    }

    /**
     * Sorts the shared list in place with MessageTimeComparator; each direct append to messages in
     * this class is followed by this call before the adapter is notified.
     */
    final void sortMessages() {
        Collections.sort(messages, new MessageTimeComparator(this));
    }

    /**
     * Called after the first new message. A user with avatar status 2 in a chat whose chatMode is
     * 0 is sent to the avatar upload screen, and nothing else happens. Otherwise a PromptRunnable
     * is posted to run 10 seconds later. A non-monthly user whose gender value is not 2, chatting
     * with a peer other than 9999 or -2, then uses up the free message.
     */
    final void schedulePrompt() {
        UserInfo u = UserManager.getInstance().getProfile();
        if (u != null && u.getAvatarStatus() == 2 && chatMode == 0) {
            ActivityNavigator.openRegHeadUpload(activityContext);
            return;
        }
        if (delayHandler == null)
            delayHandler = new Handler();
        delayHandler.postDelayed(new PromptRunnable(this), 10 * 1000);

        if (!"9999".equals(mailInfo.getOtherId()) && !"-2".equals(mailInfo.getOtherId())
                && !u.isMonthly() && u.getGender() != 2) {
            if (u.isFreeMessageAvailable()) {
                // Wall-clock milliseconds, unlike the server seconds used for dayKey; initViews
                // compares this value by calendar day on the next visit.
                long sendtime = System.currentTimeMillis();
                AppCtx.putLong("lastsendtime" + selfId, sendtime);
                u.setFreeMessageAvailable(false);
            }
        }
    }

    /**
     * Sends request code 1 to luckyUrl with no dialog; onSuccess shows vipIcon when the parsed
     * status is a success, and onCreate calls this only for monthly users with no pfKey stored.
     */
    private void fetchInfo() {
        if (loadingDialog == null)
            loadingDialog = RequestBuilder.create(this)
                    .setUrl(FateApiClient.getInstance().luckyUrl).setRequestType(0).setShowDialog(false)
                    .setCallback(this).setCancelable(false);
        loadingDialog.setRequestCode(1).execute();
    }

    /**
     * Builds a dialog that lists price options and wires its close, submit and scroll listeners.
     * The loop runs 11 times and adds the same five options on each pass, so the adapter receives
     * 55 entries.
     */
    final void showPricePicker() {
        List<PriceOption> prices = new ArrayList<PriceOption>();
        for (int i = 0; i < 11; i++) {
            // price内容
            PriceOption price = new PriceOption(1, "10元手机话费");
            prices.add(price);
            PriceOption price2 = new PriceOption(2, "20元手机话费");
            prices.add(price2);
            PriceOption price3 = new PriceOption(3, "30元手机话费");
            prices.add(price3);
            PriceOption price4 = new PriceOption(4, "50元手机话费");
            prices.add(price4);
            PriceOption price5 = new PriceOption(5, "100元手机话费");
            prices.add(price5);
        }
        PriceAdapter ad = new PriceAdapter(activityContext, prices);
        priceDialog = new Dialog(activityContext, R.style.dialog);
        View view = LayoutInflater.from(activityContext).inflate(
                R.layout.wealth_dialog, null);
        ScrollDisabledListView listView;
        listView = (ScrollDisabledListView) view
                .findViewById(R.id.wealth_dialog_pricelist);
        ImageView close;
        close = (ImageView) view.findViewById(R.id.wealth_dialog_close);
        TextView submit;
        submit = (TextView) view.findViewById(R.id.wealth_dialog_submit);
        TextView warning;
        warning = (TextView) view.findViewById(R.id.wealth_dialog_warning);
        listView.setAdapter(ad);
        close.setOnClickListener(new PricePickerCloseListener(this));
        submit.setOnClickListener(new LotteryButtonClickListener(this, listView));
        // The scroll listener receives the warning text and the submit button, so their state can
        // follow the list's scrolling.
        listView.setOnScrollListener(new ListScrollListener(this, warning,
                submit));
        // The dialog is kept in priceDialog so that onSuccess can dismiss it after a successful
        // submission.
        priceDialog.setContentView(view);
        priceDialog.show();
    }

    /**
     * Parses cur as yyyy-MM-dd HH:mm:ss and compares only its date part with today's device date.
     * A value from earlier today gives true, and one from the previous day gives false. Null,
     * empty, the text "null" or an unparsable string also yield true, which in initViews keeps the
     * free message unavailable.
     */
    public Boolean isSameDay(String cur) {
        Boolean IsSameDay = true;
        if (cur != null && !"".equals(cur) && !"null".equals(cur)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat dateFormat;
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String curDateString = dateFormat.format(new Date());
                String cutDateString = dateFormat.format(sdf.parse(cur));
                if (curDateString.equals(cutDateString)) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                IsSameDay = true;
            }
        }
        return IsSameDay;
    }

    /**
     * Turns off pull-to-refresh, so older messages can no longer be loaded by pulling down.
     */
    public void requestCustomTitle() {
        messageList.setPullRefreshEnable(false);

    }

    public void scrollTo(int pos) {
        messageList.setSelection(pos);
    }

    /**
     * Handles the five registered codes. 10102 and 10103 carry chat payloads for the open
     * conversation. 10106 with w 1 or 2 adds an incoming row and sets priorityFlag. 20000 carries
     * a ready Message_List for the open conversation. 10107 updates privilege info when xt is 1 or
     * 2 and marks messages read when xt is 3.
     */
    @Override
    public void onMessage(Message msg) {
        if (msg.what == 10102
                || msg.what == 10103) {
            NetData d = (NetData) msg.data;
            Map<String, Object> hashMap = userService.parseChatMessage(d.getContent());
            // Every field is read with toString, so a parsed map that lacks ut, fid or a later key
            // throws a NullPointerException here.
            int utype = Integer.parseInt(hashMap.get("ut").toString());
            String fid = hashMap.get("fid").toString();
            // A type-2 sender belongs to the matchmaker chat, whose peer id is -2; the real sender
            // id is kept as cachedFid unless ht is 2, so replies in chatMode -2 go to the latest
            // such sender.
            if (utype == 2) {
                fid = "-2";
                if (Integer.parseInt(hashMap.get("ht").toString()) != 2) {
                    cachedFid = hashMap.get("fid").toString();
                    AppCtx.putString(AppCtx.KEY_MATCHMAKER_ID, cachedFid);
                }
            }
            // Payloads for any other conversation are dropped.
            if (fid.equals(mailInfo.getOtherId())) {
                Message_List ml = new Message_List();
                ml.setTargetId(hashMap.get("tid").toString());
                ml.setMsgId(Long.parseLong(hashMap.get("d").toString()));
                ml.setContent(hashMap.get("mct").toString());
                ml.setOtherId(fid);
                ml.setTimeString(hashMap.get("mt").toString());
                ml.setDirection(0);
                if (utype == 2) {
                    // administrator
                    if (Integer.parseInt(hashMap.get("ht").toString()) == 2) {
                        MessageInfo message = new MessageInfo();
                        message.setMsgId(String.valueOf(ml.getMsgId()));
                        message.setDirection(ml.getDirection());
                        message.setType(-1);
                        message.setTime(ml.getTimeString());
                        // Uses the row's tip text when it is present, otherwise a fixed notice
                        // about the matchmaker's working hours.
                        message.setContent(ml.getTipText() != null ? ml.getTipText()
                                : "现在是非工作时间，请您在早上8点—凌晨2点时间段内联系红娘！");
                        messages.add(message);
                        sortMessages();
                        messageAdapter.notifyDataSetChanged();
                        messageList.setSelection(messageList.getCount() - 1);
                        return;
                    }
                    ml.setSystem(true);
                } else
                    ml.setSystem(false);
                chatHelper.addMessage(ml);
                messageList.setSelection(messageList.getCount() - 1);
                // The read receipt goes to the raw sender id and is sent only outside chatMode -2.
                if (chatMode != -2)
                    MailListController.getInstance(activityContext)
                            .sendReadReceipt(hashMap.get("fid").toString());
            }
        } else if (msg.what == 10106) {
            NetData d = (NetData) msg.data;
            Map<String, Object> hashMap = userService.parseChatMessage(d.getContent());
            Message_List ml;
            // w is parsed only when it is non-empty, and values other than 1 or 2 do nothing;
            // unlike the 10102 branch, there is no check against the open conversation's id.
            if (!TextUtils.isEmpty(hashMap.get("w").toString())) {
                int w = Integer.parseInt(hashMap.get("w").toString());
                switch (w) {
                case 1:
                case 2:
                    ml = new Message_List();
                    ml.setTargetId(hashMap.get("tid").toString());
                    ml.setMsgId(Long.parseLong(hashMap.get("d").toString()));
                    ml.setContent(hashMap.get("mct").toString());
                    ml.setOtherId(hashMap.get("fid").toString());
                    ml.setTimeString(hashMap.get("mt").toString());
                    ml.setDirection(0);
                    ml.setCategory(1L);
                    ml.setSystem(false);

                    chatHelper.addMessage(ml);
                    messageList.setSelection(messageList.getCount() - 1);
                    // From now on outgoing payloads carry zt 1, and setMessages may add the tip
                    // row.
                    priorityFlag = true;
                    break;
                }
            }
        } else if (msg.what == 20000) {
            Message_List ml = (Message_List) msg.data;
            // Only rows for the open conversation are added, as plain type 0 entries.
            if (ml.getOtherId().equals(mailInfo.getOtherId())) {
                MessageInfo mInfo = new MessageInfo();
                mInfo.setMsgId(String.valueOf(ml.getMsgId()));
                mInfo.setDirection(ml.getDirection());
                mInfo.setType(0);
                mInfo.setTime(ml.getTimeString());
                mInfo.setContent(ml.getContent());
                messages.add(mInfo);
                sortMessages();
                messageAdapter.notifyDataSetChanged();
                messageList.setSelection(messageList.getCount() - 1);
            }
        } else if (msg.what == 10107) {
            NetData d = (NetData) msg.data;
            Map<String, Object> hashMap = userService.parseChatMessage(d.getContent());
            // xt 1 and 2 store the privilege type and text on the profile and refresh the
            // adapter's user data; xt 3 sets the peer's state to 3 and marks the tid/fid pair read
            // in UserDao; other values do nothing.
            int xt = Integer.parseInt(hashMap.get("xt").toString());
            switch (xt) {
            case 1:
            case 2:
                String mct = hashMap.get("mct").toString();
                UserManager.getInstance().getProfile().setPrivilegeType(xt);
                UserManager.getInstance().getProfile().setPrivilegeContent(mct);
                messageAdapter.refreshUser();
                break;
            case 3:
                chatHelper.updateUserState(mailInfo.getOtherId(), 3);
                UserDao.getInstance().markRead(
                        hashMap.get("tid").toString(), hashMap.get("fid")
                                .toString());
                break;
            }
        }
    }

    /**
     * Dispatches on the request code. Code 1 shows vipIcon on success. Code 2 toasts the server
     * message and, on success, hides vipIcon, stores "ok" under pfKey and closes both dialogs.
     * Code 8 does nothing. Parse errors are swallowed and leave the UI as it was.
     */
    @Override
    public void onSuccess(final RequestResult result) {
        if (result instanceof SuccessResult) {
            SuccessResult r;
            r = (SuccessResult) result;
            if (r.getRequestCode() == 1)
                try {
                    ResponseParser explicitRequestParser = new ResponseParser();
                    ResponseStatus status = explicitRequestParser.parseSearchResult(r
                            .getResponse());
                    if (status.isSuccess())
                        vipIcon.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                }
            else if (r.getRequestCode() == 2)
                try {
                    ResponseParser explicitRequestParser = new ResponseParser();
                    ResponseStatus status = explicitRequestParser
                            .parseSearchResult(r.getResponse());
                    ToastUtil.showToast(activityContext, status.getMsg());
                    if (status.isSuccess()) {
                        vipIcon.setVisibility(View.GONE);
                        // pfKey is stored before the dismiss calls, so the flag is kept even if a
                        // dismiss throws, because that exception is swallowed below.
                        preferenceStore.putString(pfKey, "ok");
                        priceDialog.dismiss();
                        pendingDialog.dismiss();
                    }
                } catch (Exception ex) {
                }
            else if (r.getRequestCode() == 8) {
            }
        }
    }

    /**
     * Only code 2 failures show a toast asking the user to try again later; failures for other
     * codes pass silently.
     */
    @Override
    public void onFailure(final RequestResult result,
            final Exception reason) {
        if (result instanceof SuccessResult) {
            SuccessResult r;
            r = (SuccessResult) result;
            if (r.getRequestCode() == 2)
                try {
                    ToastUtil.showToast(activityContext, "获奖信息提交失败！请稍后重试。");
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * For a TemplateUrlTask it closes uploadDialog and reads respCode and the first item's url
     * from the JSON text. A success with a non-empty url opens the payment screen with request
     * code 1008. Any other outcome, including a parse error, falls through to the privilege
     * screen.
     */
    @Override
    public void onSuccess(final BaseTask task) {
        if (task instanceof TemplateUrlTask) {
            uploadDialog.dismiss();
            String string = ((TemplateUrlTask) task).notifySuccess();
            try {
                JSONObject jsonObject = new JSONObject(string);
                if ("success".equals(jsonObject.optString("respCode"))) {
                    JSONArray items = jsonObject.optJSONArray("item");
                    if (items != null && items.length() > 0) {
                        String url = items.getJSONObject(0).optString("url");
                        if (!"".equals(url)) {
                            ActivityNavigator.openPayAction(this, url, 1008);
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
            }
            ActivityNavigator.openPrivilege(this);
        }
    }

    /**
     * Each task type undoes its own pending UI: YbResponseRequest hides the menu, RespCheckTask
     * stops the refresh indicator, and TemplateUrlTask closes the upload dialog.
     */
    @Override
    public void onFailure(final BaseTask task, final Exception e) {
        if (task instanceof YbResponseRequest) {
            hideMenu();
        }
        if (task instanceof RespCheckTask) {
            stopRefresh();
        }
        if (task instanceof TemplateUrlTask) {
            uploadDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        // onDestroy removes the same callback again.
        UserDao.getInstance().removeListener(messageListener);
        ActivityRecorder.getInstance().stop();
        super.finish();
    }

    /**
     * Saves the message locally before any network work, so the row stays even if sending fails.
     * When online, sendable, service type 1 and a peer other than -2 all hold, the send is delayed
     * one second through ChatDelayedSendRunnable; a non-monthly user whose gender value is not 2
     * then has the peer's slot scheduled and sees the daily limit screen. In every other case a
     * JSON payload is sent through ChatManager.
     */
    public void sendChat(String userId, final String text, Bundle extras) {
        // The sender id comes from AppCtx rather than currentUser and is used both as fid in the
        // payload and for the NetData.
        String uid = AppCtx.getString2(AppCtx.KEY_UID);
        JSONObject jsonObject = new JSONObject();
        String msgTime = String.valueOf(ChatManager.getInstance().getServerTime());
        long sendId;
        // A new message takes the next id from ChatManager, while a resend reuses the msgId extra,
        // so the payload's d value stays the same across retries.
        if (extras == null)
            sendId = ChatManager.getInstance().nextMessageId();
        else
            sendId = Long.parseLong(extras.getString("msgId"));
        saveMessage(Long.valueOf(sendId), text, msgTime, userId, extras);
        sortMessages();

        boolean sendVipChat = checkNetwork() && sendable
                && mailInfo.getServiceType() == 1 && !mailInfo.getOtherId().equals("-2");
        if (sendVipChat) {
            final long sendId2 = sendId;
            new Handler().postDelayed(new ChatDelayedSendRunnable(this,
                    userId, text, msgTime, sendId2), 1000);
            if (!mailInfo.getOtherId().equals("-2")
                    && currentUser.getGender() != 2 && !currentUser.isMonthly()) {
                // The peer id must be numeric, because a non-numeric userId makes parseInt throw
                // on this path.
                Integer fidInteger = Integer.parseInt(userId);
                MailNotifier.getInstance().scheduleSlot(fidInteger.intValue());
                showDailyLimit();
            }
        } else {
            try {
                jsonObject.put("fid", uid);
                JSONArray jsonArray = new JSONArray();
                // In chatMode -2 the message is addressed to cachedFid, and the tid array stays
                // empty when no id is cached.
                if (chatMode == -2) {
                    if (cachedFid != null) {
                        jsonArray.put(cachedFid);
                    }
                } else {
                    jsonArray.put(userId);
                }
                jsonObject.put("mtp", 2);
                jsonObject.put("tid", jsonArray);
                if (chatMode == -2) {
                    jsonObject.put("j", 2);
                    // Matchmaker messages carry j 2 and the text prefixed as "@<nickname>:", where
                    // the nickname already holds the prefix added in onCreate; for example, "hi"
                    // becomes "@<nickname>:hi".
                    jsonObject.put("mct", "@" + mailInfo.getNickname() + ":" + text);
                } else {
                    if (priorityFlag)
                        jsonObject.put("zt", 1);
                    // Service type 1 adds j 1 and the kf id; the payload reaches this point only
                    // when the delayed path above was not taken, for example when offline or when
                    // sendable is false.
                    if (mailInfo.getServiceType() == 1) {
                        jsonObject.put("j", 1);
                        jsonObject.put("kf", mailInfo.getKfId());
                    }
                    jsonObject.put("mct", text);
                }

                jsonObject.put("mv", 5);
                jsonObject.put("m", msgTime);
                jsonObject.put("d", sendId);
                if (null != mailInfo.getBoxId()) {
                    // Only the part before the first "__" is sent, so "12__34" becomes bx "12";
                    // with no box id the first pendingIds entry is split the same way, and with
                    // neither, bx is left out.
                    jsonObject.put("bx", mailInfo.getBoxId().split("__")[0]);
                } else {
                    if (pendingIds.size() > 0) {
                        String key = ((String) pendingIds.get(0)).toString();
                        try {
                            jsonObject.put("bx", key.split("__")[0]);
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error is only printed, and the payload is still sent with whatever fields
                // were filled before the failure.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            NetData msg = new NetData(uid, 2, jsonObject.toString());
            Log.e("dddddddddddd", jsonObject.toString());
            // The response listener receives the same text, time, peer and id that were used for
            // the saved row.
            ChatManager.getInstance()
                    .send(msg,
                            new ChatSendResponseListener(this, text, msgTime,
                                    userId, sendId));
        }
    }

    /**
     * Replaces the shared list's contents in place, because the adapter holds the same object,
     * then adds headerMessage when it is set and the tip row when the rule below allows it. It
     * finishes with a sort and an adapter refresh.
     */
    public void setMessages(final List messages) {
        if (this.messages == null)
            this.messages = new ArrayList();
        this.messages.clear();
        this.messages.addAll(messages);
        if (headerMessage != null) {
            this.messages.add(headerMessage);
            sortMessages();
        }
        // The last message is checked only when priorityFlag is set, the user type is 2 and the
        // list is not empty. A tip is not added again when the last message is already a tip
        // (type -1).
        if (priorityFlag && currentUser.getGender() == 2
                && (this.messages.isEmpty()
                || ((MessageInfo) this.messages.get(this.messages.size() - 1)).getType() != -1)) {
            // The tip row is built and inserted into UserDao only on the first qualifying call;
            // later calls re-add the same object without another insert.
            if (tipMessage == null) {
                tipMessage = new MessageInfo();
                tipMessage.setType(-1);
                String date = String.valueOf(ChatManager.getInstance().getServerTime());
                tipMessage.setTime(date);
                tipMessage.setContent("对方为你助力1次，他有权向你询问一个问题，你回答后可以获取他的助力！");

                // The database row's id comes from a second getServerTime call, made separately
                // from the time string stored on the tip.
                long curtime = ChatManager.getInstance().getServerTime();
                UserDao.getInstance().insertMessage(selfId, curtime,
                        otherId, tipMessage.getContent(), tipMessage.getTime() + "",
                        0, tipMessage.getType(), 0, "0");
            }
            this.messages.add(tipMessage);
            sortMessages();
        }
        // This sort also covers calls where neither extra row was added.
        sortMessages();
        for (Object item : messages) {
            MessageInfo info = (MessageInfo) item;
            if (info.getSendState() == 2L) {
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Pull-down refresh loads older stored messages.
     */
    @Override
    public void onRefresh() {
        loadOlderMessages();
    }

    /**
     * Pull-up loading is disabled in initViews, so this callback is left empty.
     */
    @Override
    public void onLoadMore() {
    }

    public void scrollToBottom() {
        messageList.setSelection(messages.size());
    }

    /**
     * Does nothing until initState has fetched the input manager.
     */
    public void hideKeyboard() {
        if (inputManager != null)
            inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    /**
     * Updates the input area for the current chat and user type.
     * 
     * @return false if today's message limit has been reached.
     */
    public boolean setPublishStatus() {
        // Peer 9999 gets no input row at all and still counts as sendable.
        if ("9999".equals(mailInfo.getOtherId())) {
            monthlyButton.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            inputEdit.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            return true;
        }
        // The matchmaker chat always shows the input row, with no daily limit.
        if (chatMode == -2) {
            monthlyButton.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            return true;
        }
        // Reads the profile again instead of using the currentUser field set in onCreate.
        UserInfo currentUser = UserManager.getInstance().getProfile();

        // Monthly users and users whose gender value is 2 can always send.
        if (currentUser.isMonthly() || currentUser.getGender() == 2) {
            monthlyButton.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            return true;
        }
        // All other users depend on today's stored send day.
        if (canSendToday()) {
            monthlyButton.setVisibility(View.GONE);
            monthlyLayout.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            return true;
        }
        // When the limit is reached, the upgrade area is shown while the input and send button
        // stay visible, unlike showDailyLimit, which hides them.
        hideKeyboard();
        monthlyButton.setVisibility(View.GONE);
        monthlyLayout.setVisibility(View.VISIBLE);
        inputEdit.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * A returning screen such as MonthlyLetterExAct or the payment screen may have changed the
     * user's status, so the input area is recomputed for every request and result code.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setPublishStatus();
    }

    /**
     * Tells the mail list about action 5 for this peer before closing; finish then runs both here
     * and again through super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        MailListController.getInstance(activityContext).handleAction(
                5,
                mailInfo.getOtherId());
        finish();
        super.onBackPressed();
    }

    /**
     * The gray area and the preview button both open MonthlyLetterExAct with request code 1008.
     * Outside chatMode -2, the submit button first checks the profile. An empty nickname opens the
     * profile editor. A VIP user or a user whose gender value is 2 is sent to an upload screen if
     * the avatar is missing or its status is 2. Anyone who passes has the attempt recorded, and
     * the trimmed text is then sent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.chat_grayarea:
        case R.id.chat_preview:
            startActivityForResult(new Intent(this,
                    MonthlyLetterExAct.class), 1008);
            break;
        case R.id.chat_submit:// 发提交
            UserInfo selfUserInfo = UserManager.getInstance().getProfile();
            if (selfUserInfo != null) {
                if (chatMode != -2) {
                    if ("".equals(selfUserInfo.getNickname())) {
                        ActivityNavigator.openProfileEditor(this);
                        return;
                    } else {
                        if (selfUserInfo.getAvatar() == null
                                || "".equals(selfUserInfo.getAvatar())
                                || "null".equals(selfUserInfo.getAvatar())) {
                            if (selfUserInfo.isVip()
                                    || selfUserInfo.getGender() == 2) {
                                ActivityNavigator.openRegHeadUpload(activityContext);
                                return;
                            }
                        } else
                            switch (selfUserInfo.getAvatarStatus()) {
                            case 2:
                                if (selfUserInfo.isVip()
                                        || selfUserInfo.getGender() == 2) {
                                    ActivityNavigator.openNoHeadUpload(this);
                                    return;
                                }
                                break;
                            default:
                                break;
                            }
                    }
                    selfUserInfo.recordSendAttempt();
                }
                // try send!!!
                String content = inputEdit.getText().toString().trim();
                // Empty input or a missing peer id only shows a toast and sends nothing.
                if (content != null && !"".equals(content) && mailInfo.getOtherId() != null
                        && !"".equals(mailInfo.getOtherId())) {
                    if (!("9999".equals(mailInfo.getOtherId())) && chatMode != -2
                            && !(UserManager.getInstance().getProfile().isMonthly() || UserManager
                                    .getInstance().getProfile().getGender() == 2)) {
                        sendText(mailInfo.getOtherId(), content);
                    } else {
                        sendText(mailInfo.getOtherId(), content);
                    }
                } else {
                    ToastUtil.showToast(this, "输入框不能为空!", 10);
                }
            }
            break;
        }
        // Runs after every case that does not return early.
        super.onClick(view);
    }

    /**
     * The order matters. mailInfo must be resolved before setupTitle. initState must run before
     * initViews. chatHelper has to exist before sendWelcomeMessages, and userService before the
     * MessageCenter registrations, because onMessage parses with it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_regular);
        activityContext = this;
        this.imageLoader = ImageLoader.getInstance();
        this.initImageOptions();
        currentUser = UserManager.getInstance().getProfile();
        selfId = String.valueOf(currentUser.getUid());

        final Intent receivedIntent = getIntent();
        // The value -2 selects matchmaker mode.
        chatMode = receivedIntent.getIntExtra("isLoveVrify", 0);
        otherId = receivedIntent.getStringExtra("otherid");
        int type = receivedIntent.getIntExtra("Mail_Chat_Act_Type", 0);
        // Type 1 looks the conversation up and falls back to a parcelable extra or to a record
        // built from individual extras; type 2 only looks it up; any other type leaves mailInfo
        // null, which ends the activity below.
        switch (type) {
        case 1:
            mailInfo = MailListController.getInstance(activityContext)
                    .findMail(otherId);
            if (mailInfo == null) {
                Mail_Info mail = receivedIntent.getParcelableExtra("mail_info");
                if (mail == null) {
                    mail = new Mail_Info();
                    mail.setOtherId(receivedIntent.getStringExtra("otherid"));
                    mail.setAvatar(receivedIntent.getStringExtra("otheravatar"));
                    mail.setAvatarStatus(receivedIntent.getIntExtra(
                            "otheravatar_status", 0));
                    mail.setNickname(receivedIntent
                            .getStringExtra("othernickname"));
                    mail.setGender(receivedIntent.getIntExtra("othergender", 0));

                    mail.setCuid(receivedIntent.getIntExtra("othercuid", 0));
                    mail.setSign(receivedIntent.getStringExtra("othersign"));
                    // The kf id is the string form of an int extra, so a missing extra gives "0".
                    mail.setKfId("" + receivedIntent.getIntExtra("otherkfid",
                            0));
                    mail.setPower(receivedIntent.getIntExtra("power", 0));
                    mail.setContentId(receivedIntent.getStringExtra("content_id"));
                }
                mailInfo = mail;
            }
            break;
        case 2:
            mailInfo = MailListController.getInstance(activityContext)
                    .findMail(otherId);
            break;
        }
        if (mailInfo == null) {
            finish();
            return;
        }
        // The caller receives result 202 when this screen closes.
        setResult(202);
        // A normal chat sends a read receipt at once, while matchmaker mode instead overwrites the
        // avatar and its status from the extras and prefixes the nickname with a fixed label.
        if (chatMode != -2) {
            MailListController.getInstance(activityContext).sendReadReceipt(
                    mailInfo.getOtherId());
        } else {
            mailInfo.setAvatar(receivedIntent.getStringExtra("otheravatar"));
            mailInfo.setAvatarStatus(receivedIntent.getIntExtra("otheravatar_status",
                    1));
            mailInfo.setNickname("红娘" + receivedIntent.getStringExtra("othernickname"));
        }
        this.setupTitle();
        this.initState();
        this.initViews();
        // sendWelcomeMessages below adds rows through chatHelper, so this line has to stay ahead
        // of that call.
        chatHelper = new ChatHelper(this, mailInfo);

        FateApiClient.getInstance().recordActionWithData(activityContext, 16,
                otherId);
        // Created before the registrations below, because onMessage uses it for every chat
        // payload.
        userService = new ResponseParser();

        // Passes selfId, so the matchmaker flag key belongs to the signed-in user.
        sendWelcomeMessages(selfId);

        // Each of these registrations is matched by an unregister call in onDestroy.
        MessageCenter.getInstance().register(Integer.valueOf(10102), this);
        MessageCenter.getInstance().register(Integer.valueOf(10103), this);
        MessageCenter.getInstance().register(Integer.valueOf(20000), this);
        MessageCenter.getInstance().register(Integer.valueOf(10107), this);
        MessageCenter.getInstance().register(Integer.valueOf(10106), this);
        vipIcon = (ImageView) findViewById(R.id.chat_vipic);
        vipIcon.setOnClickListener(new MailChatClickListener(this));
        preferenceStore = PrefsStore.getInstance(activityContext);
        // Prize info is fetched only for monthly users who have not yet stored pfKey.
        if (UserManager.getInstance().getProfile().isMonthly()) {
            if (null == preferenceStore.getString(pfKey))
                this.fetchInfo();
        }
        // A positive power marks the conversation as priority from the start, as a 10106 message
        // would.
        if (mailInfo.getPower() > 0) {
            priorityFlag = true;
        }
        // Drops a send day stored on an earlier server day before the user can send.
        this.clearDayKey();
    }

    /**
     * Releases what onCreate and initViews set up. chatHelper is checked for null because onCreate
     * returns early, before creating it, when no conversation is found.
     */
    @Override
    protected void onDestroy() {
        UserDao.getInstance().removeListener(messageListener);
        if (chatHelper != null)
            chatHelper.release();
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
        }
        super.onDestroy();
        MessageCenter.getInstance().unregister(
                10102, this);
        MessageCenter.getInstance().unregister(
                10103, this);
        MessageCenter.getInstance().unregister(
                20000, this);
        MessageCenter.getInstance().unregister(
                10107, this);
        MessageCenter.getInstance().unregister(
                10106, this);
        // After this, setMessages would create a new list that the adapter does not hold.
        messages = null;
    }

    @Override
    protected void onPause() {
        // The recorder is stopped on every pause, as in finish, before the pause is reported to
        // analytics.
        ActivityRecorder.getInstance().stop();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent, pairing the onPause report.
        MobclickAgent.onResume(this);
    }

}
