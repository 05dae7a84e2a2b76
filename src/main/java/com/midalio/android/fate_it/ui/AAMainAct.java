/*
 * Hosts the main tabbed screen. Each tab view swaps in a fragment that is created on first use and
 * added to mainLayout, with all others hidden in the same transaction. onCreate loads the user
 * session, starts the background service and alarms, wires the views, sends statistics requests
 * and registers this activity with MessageCenter for a fixed set of message codes. onMessage
 * parses each chat payload into a Message_List, feeds it to MailListController, shows a
 * short-lived notice banner or greeting prompt and acknowledges it through ChatManager. When a
 * sender's details are missing, a MailInfoTask is started and onSuccess(BaseTask) finishes the
 * banner or prompt, steered by greetingPending; onDestroy records online time, cancels timers and
 * unregisters.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.lflibrary.android.release.ResourceReleaser;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.AppSplash;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.data.cache.AppInitializer;
import com.midalio.android.fate_it.data.cache.InitListener;
import com.midalio.android.fate_it.json.store.PrefsStore;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.MailDetailTask;
import com.midalio.android.fate_it.network.MailInfoTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.service.BaseService;
import com.midalio.android.fate_it.ui.custom.HeartGirlsDialog;
import com.midalio.android.fate_it.ui.custom.NewDataChangeListener;
import com.midalio.android.fate_it.ui.custom.Online_Sayhi_Layout;
import com.midalio.android.fate_it.ui.custom.VerticalScrollLayout;
import com.midalio.android.fate_it.utils.ActionCallback;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.AlarmScheduler;
import com.midalio.android.fate_it.utils.ImagePickCallback;
import com.midalio.android.fate_it.utils.ImagePicker;
import com.midalio.android.fate_it.utils.ListLoadCallback;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.MailNotifier;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.NetworkMonitor;
import com.midalio.android.fate_it.utils.NoticePopupChecker;
import com.midalio.android.fate_it.utils.QqDataSaver;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主Activity
 * 使用Fragment实现多TAB页面切换
 */
public class AAMainAct extends FragmentActivity implements View.OnClickListener, MessageListener,
        RequestListener, TaskListener, NewDataChangeListener {

    /**
     * Set in onCreate before initViews runs, because initViews calls switchTab, which begins a
     * transaction on it.
     */
    private FragmentManager  fragmentManager;

    /**
     * Filled by initViews in the order home, mail, heart, joke, brilliant, info before the first
     * switchTab; updateTabSelection walks every slot, so all six must be set by then.
     */
    private View             tabs[]                        = new View[6];

    /**
     * Last scroll flag given to applyPageState; onActivityResult hands it to the image picker.
     */
    private boolean          scrollEnabled                 = true;

    /**
     * Stays true after the first back press; together with lastBackPressTime it forms the 3500 ms
     * double-press window in onKeyDown.
     */
    private boolean          backPressedOnce               = false;

    /**
     * Time in milliseconds of the back press that showed the exit toast.
     */
    private long             lastBackPressTime             = 0;

    /**
     * Millisecond timestamp taken in onCreate; onDestroy subtracts it from the end time to get the
     * online duration it stores.
     */
    private long             startTime;

    /**
     * Built on the first showCenterDialog call and reused on later calls.
     */
    private RequestBuilder   signalRequest;

    /**
     * Statistics requests created lazily and reused. They send request codes 2, 6 and 5 (A, B, O),
     * and onSuccess(RequestResult) acts only on 5 and 6.
     */
    private RequestBuilder   requestA, requestB, requestO;

    /**
     * Value of the "wake_lock" intent extra, or -1. 1000 makes the mail tab open a chat with
     * pendingMail once, after which it is reset to -1 so later mail-tab visits do not reopen that
     * chat.
     */
    private int              launchAction                  = -1;

    /**
     * Each fragment field stays null until its tab is first opened, which is why hideAllFragments
     * checks each one.
     */
    private Mail_Fragment_Ext mailFragment;

    private Brilliant_Fragment brilliantFragment;

    private Brilliant_Fragment_Boy boyBrilliantFragment;

    private User_Fragment    userFragment;

    private Home_Fragment    homeFragment;

    private Joke_WebView_Fragment jokeFragment;

    private Heart_Fragment heartFragment;

    private RelativeLayout   topBar;

    private LinearLayout     helpOverlay;

    private LinearLayout     bottomLayout;

    private TextView         barTitle;

    private ImageView        backButton;

    private Button           actionButton;

    private TextView         badgeView;

    private TextView         titleView;

    /**
     * Instance that last registered with MessageCenter. A new instance unregisters the previous
     * one in onCreate, so a recreated activity does not leave the old instance receiving messages;
     * onDestroy clears it only if it still points to this instance.
     */
    private static MessageListener sMessageObserver        = null;

    private Online_Sayhi_Layout    sayhiLayout;

    View                     mailTab, brilliantTab;
    
    /**
     * Found and hidden in initViews, yet still wired as a clickable tab in slot 2.
     */
    private RelativeLayout   heartTab;

    /**
     * Created in initHeader. onActivityResult uses it without a null check, so initHeader must run
     * before any result arrives.
     */
    private ImagePicker      resultHandler;

    /**
     * Set when a double back press sends the task to the background; the next onResume finishes
     * this activity and restarts through AppSplash.
     */
    private boolean          restartPending;

    private FateApiClient    config;

    /**
     * 打招呼
     */
    RelativeLayout           promptLayout;

    private ImageView        promptAvatar;

    private TextView         promptText;

    private LinearLayout     sayhiPanel, prizePanel;

    private TextView         prizeText;

    /**
     * 最新消息提示
     */
    RelativeLayout           noticeLayout;

    private ImageView        noticeAvatar;

    private TextView         noticeName, noticeText;

    /**
     * Help text from showMailEntry, kept so that onSuccess(BaseTask) can show it when a detail
     * fetch for pendingPeer completes; both are then reset to empty.
     */
    private String           pendingNotice                 = "";

    private String           pendingPeer                   = "";

    VerticalScrollLayout     scrollLayout;

    /**
     * Created in onCreate and again in onResume when null; onPause stops it and sets it to null,
     * so it runs only while the activity is in the foreground.
     */
    private NetworkMonitor   networkMonitor;

    Context                  activityContext;

    /**
     * Built once, on the first loadPrizeList call that passes the once-a-day check, and executed
     * again unchanged on later calls.
     */
    private RequestBuilder   prizeRequest;

    private RequestBuilder   connectRequest;

    /**
     * UserManager singleton, cached in onCreate before any request method reads the profile from
     * it.
     */
    private UserManager      userSession;

    private Handler          hideTipHandler;

    private Runnable         hideTipRunnable;

    /**
     * Replaced on each scheduleHideTip call after its pending message 1 is removed, so only the
     * latest banner's delay is pending.
     */
    private Handler          hideTipDelayHandler;

    /**
     * Last value given to setBadgeCount, including zero.
     */
    private long             unreadCount                   = 0;

    /**
     * False only while the mail tab is shown. showMailEntry then hides the banner and drops the
     * message instead of showing it.
     */
    private boolean          listMode                      = true;

    /**
     * lastBx and lastSuffix come from the latest w == 1 letter and are put into sendGreeting's
     * payload. lastTargetId and lastNickname name the peer of the current prompt.
     */
    String                   lastBx, lastSuffix, lastTargetId, lastNickname;

    // 登录用户ID
    String                   userId;

    /**
     * True while handleGreeting waits for a MailInfoTask. onSuccess(BaseTask) then shows the
     * greeting prompt instead of the notice banner and clears the flag.
     */
    private boolean          greetingPending               = false;

    /**
     * Created on first use by addPendingMessages; both lists receive the same items.
     */
    List                     pendingMessages, messageBacklog;

    /**
     * Created by addPendingMessages and cancelled in onDestroy.
     */
    Timer                    pollTimer, heartbeatTimer;

    int                      pendingCountA                 = 0;

    int                      pendingCountB                 = 0;

    /**
     * Chooses the question sendGreeting puts in "mct": 1, 2 or 3. Any other value leaves "mct" out
     * of the payload.
     */
    int                      messageType                   = 1;

    /**
     * Reset to 0 for plain chat messages and set to 1 or 4 for letters received with message code
     * 10106.
     */
    int                      lastWType                     = 0;

    // 邮件ID
    String                   lastMailId;

    /**
     * 待显示的邮件信息
     */
    private Mail_Info        pendingMail;

    /**
     * When set, both callbacks are marked stopped in onStop and onDestroy.
     */
    private ListLoadCallback          dataCallback                  = null;

    private ListLoadCallback imageCallbackReference       = null;

    // 消息解析
    ResponseParser           messageParser;

    // 显示图片使用
    private ImageLoader              imageLoader;

    /**
     * Built by initDisplayOptions and shared by every image this activity loads.
     */
    private DisplayImageOptions              displayOptions;

    /**
     * 网络状态监听回调
     */
    ActionCallback  networkListener               = new AAMainEmptyCallback(this);

    Handler promptHandler                = new PromptHandler(this);

    /**
     * 消息处理监听回调
     */
    InitListener    messageListener               = new AAMainMessageListener(this);

    Handler                  uiHandler                     = new AAMainHandler(this);

    /**
     * Created on the first reportOnline call and reused for each later report.
     */
    private RequestBuilder   onlineRequest                 = null;

    // 隐藏所有Fragment
    private void hideAllFragments(FragmentTransaction transaction) {
        // Hides every fragment created so far. The steps after it reset the top bar to its default
        // state: back button visible, title hidden, action button hidden. Each case in switchTab
        // then changes only what its tab needs.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (mailFragment != null) {
            transaction.hide(mailFragment);
        }
        if (heartFragment != null) {
        	transaction.hide(heartFragment);
        }
        if (brilliantFragment != null) {
            transaction.hide(brilliantFragment);
        }
        if (boyBrilliantFragment != null) {
            transaction.hide(boyBrilliantFragment);
        }
        if (jokeFragment != null) {
            transaction.hide(jokeFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
        // Hidden on every switch, so the help overlay shows only on the visit to the info tab that
        // turns it on.
        helpOverlay.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        barTitle.setVisibility(View.GONE);
        topBar.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
    }

    // Tab页切换事件处理
    void switchTab(View view) {
        // Uses one transaction per switch, so hiding the old fragment and showing the new one are
        // committed together.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        // Defaults to true; only the mail case sets it to false.
        listMode = true;
        switch (view.getId()) {
            case R.id.home_tab:
                // The first visit creates the fragment and adds it. Later visits show the same
                // instance, so its state is kept between switches.
                if (homeFragment == null) {
                    homeFragment = new Home_Fragment();
                    transaction.add(R.id.mainLayout, homeFragment);
                    // The scroll layout is refreshed only when the home fragment is first created,
                    // not on return visits.
                    scrollLayout.refresh();
                } else {
                    transaction.show(homeFragment);
                }
                actionButton.setVisibility(View.VISIBLE);
                setSayhiVisible(false);
                reportOnline("home");
                break;
            case R.id.mail_tab:
                listMode = false;
                // The mail tab has no top bar and no notice banner, because the banner would
                // repeat what the list already shows.
                noticeLayout.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                if (mailFragment == null) {
                    mailFragment = new Mail_Fragment_Ext();
                    transaction.add(R.id.mainLayout, mailFragment);
                } else {
                    transaction.show(mailFragment);
                }
                // Runs when the activity was launched with code 1000: the chat for pendingMail
                // opens once and launchAction goes back to -1.
                if (launchAction == 1000) {
                    mailFragment.openChat(AAMainAct.this, pendingMail);
                    launchAction = -1;
                }
                setSayhiVisible(false);
                reportOnline("mail");
                break;
            case R.id.heart_tab:
            	listMode = true;
            	if (heartFragment == null) {
            		heartFragment = new Heart_Fragment();
            		transaction.add(R.id.mainLayout, heartFragment);
            	} else {
            		transaction.show(heartFragment);
            	}
            	setSayhiVisible(false);
            	barTitle.setText("心动");
            	backButton.setVisibility(View.GONE);
                barTitle.setVisibility(View.VISIBLE);
            	reportOnline("heart");
            	break;
            case R.id.brilliant_tab:
                listMode = true;
                // Gender 2 gets Brilliant_Fragment under one title; any other gender gets
                // Brilliant_Fragment_Boy under another. Only an existing fragment is refreshed,
                // since a new one loads its own data.
                if (UserManager.getInstance().getProfile().getGender() == 2) {
                    if (brilliantFragment == null) {
                        brilliantFragment = new Brilliant_Fragment();
                        transaction.add(R.id.mainLayout, brilliantFragment);
                    } else {
                        transaction.show(brilliantFragment);
                        brilliantFragment.refreshTabs();
                    }
                    barTitle.setText("每日挖宝");
                } else {
                    if (boyBrilliantFragment == null) {
                        boyBrilliantFragment = new Brilliant_Fragment_Boy();
                        transaction.add(R.id.mainLayout, boyBrilliantFragment);
                    } else {
                        transaction.show(boyBrilliantFragment);
                        boyBrilliantFragment.refresh();
                    }
                    barTitle.setText("助力墙");
                }
                backButton.setVisibility(View.GONE);
                barTitle.setVisibility(View.VISIBLE);
                setSayhiVisible(false);
                reportOnline("brilliant");
                break;
            case R.id.info_tab:
                listMode = true;
                if (userFragment == null) {
                    userFragment = new User_Fragment();
                    transaction.add(R.id.mainLayout, userFragment);
                } else {
                    transaction.show(userFragment);
                    // On return visits the user fragment reloads the current avatar and coins and
                    // shows its request dialog again.
                    userFragment.loadAvatar(UserManager.getInstance().getProfile().getAvatar());
                    userFragment.refreshCoins();
                    userFragment.showRequestDialog();
                }
                setSayhiVisible(false);
                barTitle.setText("个人中心");
                backButton.setVisibility(View.GONE);
                barTitle.setVisibility(View.VISIBLE);
                // Runs on every visit, including the first, because userFragment is non-null by
                // this point in either branch.
                userFragment.attachContext(AAMainAct.this);
                // The flag is cleared before the overlay is shown, so the help overlay appears
                // once per stored flag.
                if (AppCtx.getBoolean("isFirstToUser")) {
                    AppCtx.putBoolean("isFirstToUser", false);
                    helpOverlay.setVisibility(View.VISIBLE);
                }
                reportOnline("info");
                break;
            // The joke tab reloads its URL on each visit and, unlike the other tabs, neither
            // changes the say-hi layout nor reports online status.
            case R.id.joke_tab:
                listMode = true;
                if (jokeFragment == null) {
                    jokeFragment = new Joke_WebView_Fragment();
                    transaction.add(R.id.mainLayout, jokeFragment);
                } else {
                    transaction.show(jokeFragment);
                }
                jokeFragment.reloadUrl();
                barTitle.setText("慕慕");
                backButton.setVisibility(View.GONE);
                barTitle.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw when the switch happens after the activity state
        // was saved, as a plain commit would.
        transaction.commitAllowingStateLoss();
        // Marks the clicked view as the selected tab and clears the selection on the other five.
        updateTabSelection(view);
    }

    // 显示最新消息提示
    private void showMailEntry(Message_List message, String helperName) {
    	// On the mail tab the banner is hidden and the message is dropped without starting a
    	// detail fetch.
    	if (!listMode) {
            noticeLayout.setVisibility(View.GONE);
            return;
    	}
        // onMessage gives system messages the sender id "-2"; those take the matchmaker branch
        // below.
        if (!message.getFromId().equals("-2")) {
            lastMailId = message.getFromId();
            // A known sender with status 0 is replaced by a fresh placeholder built from the
            // message, and a detail fetch starts; the banner is still shown at once from the
            // placeholder. An unknown sender only starts the fetch, and onSuccess(BaseTask) shows
            // the banner later.
            Mail_Info mailItem = MailListController.getInstance(activityContext).findMail(message.getFromId());
            if (mailItem != null) {
                if (mailItem.getStatus() == 0) {
                    mailItem = new Mail_Info();
                    mailItem.setLoginId(message.getTargetId());
                    mailItem.setOtherId(message.getFromId());
                    mailItem.setMailType(1);
                    mailItem.setNickname(message.getNickname());
                    mailItem.setAvatar(message.getAvatar());
                    mailItem.setLastTime("0");
                    mailItem.setFlag(0);
                    mailItem.setStatus(0);
                    mailItem.setContent("");
                    requestMailDetail(message.getFromId(), mailItem);
                }
                imageLoader.displayImage(mailItem.getAvatar(), noticeAvatar, displayOptions);
                noticeName.setText(mailItem.getNickname());
                // An empty helperName means an ordinary message. If AppCtx.isAllowed approves the
                // sender and unread count, an unread count of 3 shows "你有3条未读消息，请查收" with the 3 in
                // red; otherwise the message text is shown.
                if (helperName.equals("")) {
                    if (AppCtx.isAllowed(mailItem.getOtherId(), mailItem.getUnreadCount())) {
                        noticeText.setText(Html.fromHtml("你有<font Color=#FF0000>" + mailItem.getUnreadCount() + "</font>条未读消息，请查收"));
                    } else {
                        noticeText.setText(message.getContent());
                    }
                } else {
                    // A helper message stores its text and peer id as well as showing it, so a
                    // detail fetch in progress for the same peer shows the same text when it
                    // completes.
                    pendingNotice = "我为你" + helperName + "助力一次，快快来查收！";
                    pendingPeer = mailItem.getOtherId();
                    noticeText.setText(pendingNotice);
                }
                noticeLayout.setVisibility(View.VISIBLE);
                // Restarts the 5-second delayed message that belongs to the banner.
                scheduleHideTip();
            } else {
                Mail_Info newMail = new Mail_Info();
                newMail.setLoginId(message.getTargetId());
                newMail.setOtherId(message.getFromId());
                newMail.setMailType(1);
                newMail.setNickname(message.getNickname());
                newMail.setAvatar(message.getAvatar());
                newMail.setLastTime("0");
                newMail.setFlag(0);
                newMail.setStatus(0);
                newMail.setContent("");
                requestMailDetail(message.getFromId(), newMail);
            }
        } else {
            // The matchmaker's avatar and name come from stored values, not from the message.
            lastMailId = "-2";
            // 显示红娘消息
            String avatarUrl = AppCtx.getString(AppCtx.KEY_MATCHMAKER_AVATAR);
            String nickname = AppCtx.getString(AppCtx.KEY_MATCHMAKER_NAME);
            imageLoader.displayImage(avatarUrl, noticeAvatar, displayOptions);
            noticeName.setText("鹊桥红娘:" + nickname);
            noticeText.setText(message.getContent());
            noticeLayout.setVisibility(View.VISIBLE);
            scheduleHideTip();
        }
    }

    // 更新本地用户资料
    void uploadUserProfile(UserInfo userInfo) {
        // Replaces the in-memory profile, then writes a database row keyed by the stored account
        // and user id. Each boolean flag is stored as 1 for true and 2 for false, and two fixed -1
        // values fill the slots after the level.
        UserManager.getInstance().setProfile(userInfo);
        UserDao.getInstance().saveUserInfo(AppCtx.getString(AppCtx.KEY_ACCOUNT), AppCtx.getString(AppCtx.KEY_USER_ID),
        		userInfo.getNickname(), userInfo.getAvatar(), userInfo.getGender(), userInfo.getAge(),
        		userInfo.isVip() ? 1 : 2, userInfo.isMonthly() ? 1 : 2, userInfo.isPhoneVerified() ? 1 : 2, userInfo.isEmailBound() ? 1 : 2,
        		userInfo.getLevel(), -1, -1, userInfo.getProvince(), userInfo.getCity(), userInfo.getYearPaid(),
        		userInfo.getHeight(), userInfo.getIncome(), userInfo.getMarriage(), userInfo.getScore(), userInfo.getCoins());
    }

    // 向服务器确认收到消息
    private void sendNetMessage(String content, int msgId) {
        // Builds the acknowledgement {"s":1,"d":content}. A JSON error is only logged, so whatever
        // was put before it is still sent.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("s", 1);
            jsonObj.put("d", content);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // msgId is the message code minus 10000 for most codes; for example, 10102 is acknowledged
        // with 102. The sender is the stored user id.
        NetData netData = new NetData(AppCtx.getString(AppCtx.KEY_USER_ID), msgId, jsonObj
                .toString());
        ChatManager.getInstance().send(netData);
    }

    // 邮件详情请求
    private void requestMailDetail(String id, Mail_Info info) {
        // The task reports to this activity, so the result arrives in onSuccess(BaseTask) with
        // info as its seed. onFailure(BaseTask) is empty, so a failed fetch shows nothing.
        String url = MailDetailTask.buildUrl(id);
        MailInfoTask mailTask = new MailInfoTask(activityContext, url, id, info);
        mailTask.setListener(this);
        mailTask.execute();
    }

    // 显示打招呼提示
    final void showPrompt(String iconUrl, String nickname) {
        // Shows the say-hi panel and hides the prize panel that shares the prompt area. A null
        // nickname is shown as empty text. A null or empty icon URL keeps whatever image the
        // avatar view already holds.
        promptLayout.setVisibility(View.VISIBLE);
        sayhiPanel.setVisibility(View.VISIBLE);
        prizePanel.setVisibility(View.GONE);
        if (nickname == null) {
            nickname = "";
        }
        promptText.setText(nickname);
        if (iconUrl != null && !"".equals(iconUrl)) {
            imageLoader.displayImage(iconUrl, promptAvatar, displayOptions);
        }
    }

    // 显示奖品对话框
    final void showGirlDialog(String imageUrl, String title, String desc, String buttonText, int prizeId) {
        // Nothing is shown while the activity is finishing, because a dialog cannot be attached to
        // a window that is going away.
        if (!AAMainAct.this.isFinishing()) {
            final Dialog dialog = new Dialog(activityContext,
                    R.style.CommonDialogStyle);
            LayoutInflater inflater = LayoutInflater.from(activityContext);
            View view = inflater
                    .inflate(R.layout.friend_birthday_dialog, null);
            TextView giftText = (TextView) view.findViewById(R.id.bitrthday_congras);
            TextView title1 = (TextView) view.findViewById(R.id.title);
            TextView title2 = (TextView) view.findViewById(R.id.title2);
            TextView buttonTitle = (TextView) view.findViewById(R.id.next_btn);
            ImageView giftImage = (ImageView) view
                    .findViewById(R.id.bitrthday_grif_image);
            ImageView closeButton = (ImageView) view
                    .findViewById(R.id.friend_daioseDialog);
            title1.setText(title);
            title2.setText(desc);
            buttonTitle.setText(buttonText);
            // 图片按屏幕宽度以540:324的比例显示
            ViewGroup.LayoutParams layoutParams = giftImage.getLayoutParams();
            // Keeps the 540:324 ratio at full screen width. For a width of 1080, the height is
            // round(1080 × 324 / 540) = 648.
            int height = Math
                    .round((float) (FateApiClient.getInstance().screenWidth * 324.0) / 540.0F);
            layoutParams.width = FateApiClient.getInstance().screenWidth;
            layoutParams.height = height;
            giftImage.setLayoutParams(layoutParams);
            imageLoader.displayImage(imageUrl, giftImage,
                    displayOptions);
            // The close listener gets the dialog so it can dismiss it; the gift text listener also
            // gets prizeId.
            closeButton.setOnClickListener(new AAMainCloseDialogListener(this, dialog));

            giftText.setOnClickListener(new AAMainVipSelectListener(this, prizeId, dialog));
            dialog.setContentView(view);
            dialog.show();
            // Stores today's marker, so shouldShowGirlBaby returns false for the rest of the
            // server day and loadPrizeList does not fetch again.
            saveGirlBabyDate();
        }
    }

    // 保存列表并启动定时任务
    private void addPendingMessages(List list) {
        // Both lists are created on first use and each receives the full list.
        if (pendingMessages == null) {
            pendingMessages = new ArrayList();
        }
        pendingMessages.addAll(list);
        if (messageBacklog == null) {
            messageBacklog = new ArrayList();
        }
        messageBacklog.addAll(list);
        // Each call creates two new timers. The first runs its task after 30 s and then every 60
        // s; the second after 40 s and then every 90 s. onDestroy cancels the timers these fields
        // point to at that time.
        if (list != null) {
            pollTimer = new Timer();
            pollTimer.schedule(new AAMainTimerTask2(this), 30000L, 60000L);
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new AAMainTimerTask3(this), 40000L, 90000L);
        }
    }

    // 设置打招呼显示状态
    private void setSayhiVisible(boolean visible) {
        // Visible refreshes the layout's content. Hidden sets the view to GONE, and the say-hi
        // layout also gets the flag.
        scrollLayout.setLayoutVisible(visible);
        if (visible) {
            scrollLayout.refresh();
        } else {
            scrollLayout.setVisibility(View.GONE);
        }
        sayhiLayout.setIs_Visible(visible);
    }

    /**
     * Compares against each of the six tabs. If the given view is not one of them, no tab is left
     * selected.
     */
    private void updateTabSelection(View view) {
        for (View tab : tabs) {
            if (tab.equals(view)) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }
    }

    // 处理打招呼消息
    private void handleGreeting(Message_List greeting) {
        // Greetings from the system sender "-2" are ignored.
        if (!greeting.getFromId().equals("-2")) {
        	Mail_Info mailItem = MailListController.getInstance(activityContext).findMail(
        			greeting.getFromId());
            // For an unknown sender, only the detail fetch starts. greetingPending makes
            // onSuccess(BaseTask) show the prompt once the details arrive.
            if (mailItem == null) {
                Mail_Info newMail = new Mail_Info();
                newMail.setLoginId(greeting.getTargetId());
                newMail.setOtherId(greeting.getFromId());
                newMail.setMailType(1);
                newMail.setNickname(greeting.getNickname());
                newMail.setAvatar(greeting.getAvatar());
                newMail.setLastTime("0");
                newMail.setFlag(0);
                newMail.setStatus(0);
                newMail.setContent("");
                requestMailDetail(greeting.getFromId(), newMail);
                greetingPending = true;
                return;
            }
            // A known sender with status 0 is fetched again, but the prompt below still uses the
            // placeholder's avatar and nickname.
            if (mailItem.getStatus() == 0) {
                mailItem = new Mail_Info();
                mailItem.setLoginId(greeting.getTargetId());
                mailItem.setOtherId(greeting.getFromId());
                mailItem.setMailType(1);
                mailItem.setNickname(greeting.getNickname());
                mailItem.setAvatar(greeting.getAvatar());
                mailItem.setLastTime("0");
                mailItem.setFlag(0);
                mailItem.setStatus(0);
                mailItem.setContent("");
                requestMailDetail(greeting.getFromId(), mailItem);
            }
            greetingPending = true;
            // The prompt depends on the letter count. Zero shows nothing. A positive count shows
            // the say-hi prompt for this sender. A negative count goes to showHelpPrompt with that
            // number as text.
            int count = MailListController.getInstance(activityContext).computeLetterCount();
            if (count == 0) {
                return;
            }
            if (count > 0) {
                showPrompt(mailItem.getAvatar(), mailItem.getNickname());
                lastTargetId = mailItem.getOtherId();
            } else {
                showHelpPrompt(count+"");
            }
            lastNickname = mailItem.getNickname();
        }
    }

    /**
     * Switches the prompt area to the prize panel. For a count of "3", the HTML puts the 3 in pink
     * font in the help sentence.
     */
    private void showHelpPrompt(String peopleCount) {
    	promptLayout.setVisibility(View.VISIBLE);
        sayhiPanel.setVisibility(View.GONE);
        prizePanel.setVisibility(View.VISIBLE);
        String fullText = "你有<font color='#fd7a9a'>" + peopleCount + "</font>位美女需要你的助力,快去为他们助力吧，也许其中一个就是你的女神。";
        SpannableStringBuilder span = new SpannableStringBuilder(fullText);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink)), 2, 2+peopleCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        prizeText.setText(Html.fromHtml(fullText));
    }

    /**
     * The tab views are found and stored in tabs before the first switchTab, because switchTab
     * ends in updateTabSelection, which reads all six slots.
     */
    private void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.top_container);
        View homeView = (View) findViewById(R.id.home_tab);
        heartTab = (RelativeLayout) findViewById(R.id.heart_tab);
        heartTab.setVisibility(View.GONE);
        mailTab = (View) findViewById(R.id.mail_tab);
        brilliantTab = (View) findViewById(R.id.brilliant_tab);
        View infoTab = (View) findViewById(R.id.info_tab);
        View jokeTab = (View) findViewById(R.id.joke_tab);
        actionButton = (Button) findViewById(R.id.main_action_button);
        ImageButton menuButton = (ImageButton) findViewById(R.id.main_menu);
        badgeView = (TextView) findViewById(R.id.newcount);
        barTitle = (TextView) findViewById(R.id.bar_title);
        backButton = (ImageView) findViewById(R.id.back_btn);
        helpOverlay = (LinearLayout) findViewById(R.id.help_bg);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_container);
        titleView = (TextView) findViewById(R.id.chat_title);
        sayhiLayout = (Online_Sayhi_Layout) findViewById(R.id.sayhi_layout);
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
        noticeAvatar = (ImageView) findViewById(R.id.notice_avatar);
        noticeName = (TextView) findViewById(R.id.notice_nickname);
        noticeText = (TextView) findViewById(R.id.notice_text);
        // Clicking the notice banner goes to AAMainClickListener.
        noticeLayout.setOnClickListener(new AAMainClickListener(this));
        scrollLayout = (VerticalScrollLayout) findViewById(R.id.scroll_layout);
        scrollLayout.setOnNewDataChangeListener(this);
        // Starts with the say-hi layout visible and refreshed; the tab switch below then applies
        // its own visibility.
        setSayhiVisible(true);
        homeView.setOnClickListener(this);
        mailTab.setOnClickListener(this);
        brilliantTab.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        jokeTab.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        heartTab.setOnClickListener(this);
        tabs[0] = homeView;
        tabs[1] = mailTab;
        tabs[2] = heartTab;
        tabs[3] = jokeTab;
        tabs[4] = brilliantTab;
        tabs[5] = infoTab;
        // 从桌面通知进入时直接打开邮件页
        Intent launchIntent = getIntent();
        // A launch carrying code 1000 opens the mail tab with the Mail_Info parcel sent along; any
        // other launch opens home.
        launchAction = launchIntent.getIntExtra("wake_lock", -1);
        if (launchAction == 1000) {
            pendingMail = launchIntent.getParcelableExtra("wake_lock_desktop");
            switchTab(mailTab);
        } else {
              switchTab(homeView);
        }
        QqDataSaver.getInstance().requestQqData(this);
        initDisplayOptions();
        // The prompt widgets are looked up after the first tab switch, which does not touch them;
        // they are first needed when a greeting arrives.
        promptLayout = (RelativeLayout) findViewById(R.id.sayhi_layout_prompt);
        sayhiPanel = (LinearLayout) findViewById(R.id.sayhi_panel);
        prizePanel = (LinearLayout) findViewById(R.id.ad_panel);
        promptAvatar = (ImageView) findViewById(R.id.prompt_avatar);
        promptText = (TextView) findViewById(R.id.prompt_text);
        TextView helpButton = (TextView) findViewById(R.id.btn_question);
        TextView sayhiButton = (TextView) findViewById(R.id.btn_sayHi);
        prizeText = (TextView) findViewById(R.id.prize_text);
        TextView closeButton = (TextView) findViewById(R.id.btn_close);
        sayhiButton.setOnClickListener(new AAMainHideListener(this));
        helpButton.setOnClickListener(new AAMainHideAndRunListener(this));
        closeButton.setOnClickListener(new AAMainQueryListener(this));
        // Only gender 2 loads the prize list, and loadPrizeList checks the daily marker again.
        if (UserManager.getInstance().getProfile().getGender() == 2) {
            loadPrizeList();
        }
        // The stored SayHi value is matched against today's date string followed by the uid: for
        // uid 42 and date string D, the value must be D42. If it is missing (-1) or different, a
        // non-VIP gender-1 user is sent to BatchSayhi_Act_Ex.
        String sayHiStatus = AppCtx.getString(UserManager.getInstance().getProfile().getUid() + "SayHi", "-1");
        String date = TimeUtil.getDateString() + UserManager.getInstance().getProfile().getUid();
        if ("-1".equals(sayHiStatus) || !date.equals(sayHiStatus)) {
        	if (!UserManager.getInstance().getProfile().isVip() && UserManager.getInstance().getProfile().getGender() == 1) {
        		Intent intent = new Intent(activityContext, BatchSayhi_Act_Ex.class);
            	activityContext.startActivity(intent);
        	}
        }
        // The joke tab is wired and listed in tabs but hidden from the bar.
        jokeTab.setVisibility(View.GONE);
    }

    /**
     * Creates the image picker that onActivityResult and getResultHandler depend on, starts the
     * say-hi layout, logs into the chat service and titles the chat header by gender.
     */
    private void initHeader() {
        resultHandler = new ImagePicker(this);
        sayhiLayout.start();
        AppCtx.loginChatService();
        if (UserManager.getInstance().getProfile().getGender() == 1) {
            titleView.setText("助力墙");
        } else {
            titleView.setText("我的挖宝");
        }
    }

    // 每天只记录一次日期
    private void checkDailyMessage() {
        // Applies only to non-VIP gender-1 users. The stored date and today's date are split on
        // "-" and their first three parts compared, so both strings must have at least three
        // parts. A missing value or any difference stores today's date.
        if (userSession.getProfile().getGender() == 1&&!userSession.getProfile().isVip()) {
            String lastAddDate = AppCtx.getString("addMsgToUserDate");
            if (lastAddDate != null && !"".equals(lastAddDate)) {
                String lastDate[] = lastAddDate.split("-");
                String currentDate[] = TimeUtil.getDateString().split("-");
                if (!lastDate[0].equals(currentDate[0]) || !lastDate[1].equals(currentDate[1])
                        || !lastDate[2].equals(currentDate[2])) {
                    AppCtx.putString("addMsgToUserDate", TimeUtil.getDateString());
                }
            } else {
                AppCtx.putString("addMsgToUserDate", TimeUtil.getDateString());
            }
        }
    }

    // 统计请求A
    private void sendHashRequestA() {
        // Skipped when offline. The start mode comes from the launch intent and defaults to
        // config.typeFirst. The encrypted parameters are URL-encoded into the single "hash" field
        // and sent with request code 2, which onSuccess(RequestResult) does not handle.
        if (NetworkHelper.isNetworkConnected(this)) {
            try {
                if (requestA == null) {
                    requestA = RequestBuilder.create(activityContext).setRequestType(1)
                            .setCallback(this);
                }
                int mode = getIntent().getIntExtra(config.startFromKey, config.typeFirst);
                UserInfo userInfo = userSession.getProfile();
                String key = config.buildTypedEncryptedParams(this, userInfo.getUid()+"", mode,
                        userInfo.getGender());
                String str_returnPara = URLEncoder.encode(key, "UTF-8");
                requestA.setUrl(config.statsBase + "A");
                Map<String, String> hashValues = new HashMap<String, String>();
                hashValues.put("hash", str_returnPara);
                requestA.setPostParams(hashValues);
                requestA.setRequestCode(2);
                requestA.execute();
            } catch (Exception e) {
                // Errors from building or encoding are only logged, so onCreate continues.
                e.printStackTrace();
            }
        }
    }

    // 上报在线时长
    private void sendHashRequestO() {
        try {
            if (NetworkHelper.isNetworkConnected(this)) {
                if (requestO == null) {
                    requestO = RequestBuilder.create(activityContext).setRequestType(1)
                            .setCallback(this);
                }
                UserInfo userInfo = userSession.getProfile();
                // onDestroy stores the duration of the last session under this key. The value -1
                // means nothing is waiting, either because nothing was recorded or because
                // onSuccess(RequestResult) already cleared it after a successful upload.
                long interval = AppCtx.getLong(userInfo.getUid() + AppCtx.SUFFIX_ONLINE_TIME);
                if (interval == -1) {
                    return;
                }
                String key = config.buildOnlineEncryptedParams(this, userInfo.getUid()+"", userInfo.getGender(),
                        interval);
                String str_returnPara = URLEncoder.encode(key, "UTF-8");
                requestO.setUrl(config.statsBase + "O");
                Map<String, String> hashValues = new HashMap<String, String>();
                hashValues.put("hash", str_returnPara);
                requestO.setPostParams(hashValues);
                // Request code 5 sends the response to the branch of onSuccess(RequestResult) that
                // resets the stored duration.
                requestO.setRequestCode(5);
                requestO.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上报分享
    private void sendHashRequestB() {
        try {
            if (NetworkHelper.isNetworkConnected(this)) {
                UserInfo userInfo = userSession.getProfile();
                String shareId = null;
                try {
                    // A failure to read the stored share id is logged and treated as no share id.
                    shareId = PrefsStore.getInstance(this).getString(userInfo.getUid() + AppCtx.SUFFIX_SHARE_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing share id, or the literal text "null", means no share is waiting to be
                // reported.
                if (shareId == null || "null".equals(shareId)) {
                    return;
                }
                if (requestB == null) {
                    requestB = RequestBuilder.create(activityContext)
                            .setRequestType(1).setCallback(this);
                }
                String params = config.buildUserParams(this, userInfo.getUid()+"", userInfo.getGender());
                // The share id is added as parameter b, the string is encrypted with
                // config.encryptDes and the given key, then URL-encoded into "hash".
                params += "&b=" + shareId;
                String str_returnPara = URLEncoder.encode(config.encryptDes(params,
                        "PLACEHOLDER_KEY"), "UTF-8");
                requestB.setUrl(config.statsBase + "B/B");
                Map<String, String> hashValues = new HashMap<String, String>();
                hashValues.put("hash", str_returnPara);
                requestB.setPostParams(hashValues);
                // Request code 6 makes onSuccess(RequestResult) remove the stored share id, so
                // each share is reported once even though onStop calls this again.
                requestB.setRequestCode(6);
                requestB.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求用户详情
    private void showCenterDialog() {
        // Fetches the user detail URL without a progress dialog, and MainActCallback handles the
        // response; the request object is built once and run again on each call.
        if (signalRequest == null) {
            signalRequest = RequestBuilder.create(activityContext)
                    .setUrl(FateApiClient.getInstance().userDetailUrl)
                    .setRequestType(0).setCancelable(false).setShowDialog(false)
                    .setCallback(new MainActCallback(this));
        }
        signalRequest.execute();
    }

    // 加载奖品列表
    private void loadPrizeList() {
        // Runs at most once per server day per user, as controlled by shouldShowGirlBaby; the
        // query always has gender 2 and a timestamp.
        if (shouldShowGirlBaby()) {
            if (prizeRequest == null) {
                String ts = TimeUtil.currentTimestampString();
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("ts", ts);
                param.put("gender", 2);
                prizeRequest = RequestBuilder.create(activityContext).setUrl("http://api2.app.example/prize/getCurPrizeList")
                        .setRequestType(0).setCancelable(false).setShowDialog(false).setQueryParams(param)
                        .setCallback(new AAMainLoadCallback(this));
            }
            prizeRequest.execute();
        }
    }

    /**
     * Shows the logo while loading and the placeholder drawable for empty or failed URLs. Images
     * are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's
     * 4.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo)
                .showImageForEmptyUri(R.drawable.tupian_none)
                .showImageOnFail(R.drawable.tupian_none).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    // 打招呼
    final void sendGreeting() {
        // The message id comes from ChatManager's counter and the time from the server clock, so
        // the payload follows the chat service's numbering.
        String fid = AppCtx.getString(AppCtx.KEY_USER_ID);
        JSONObject jsonObj = new JSONObject();
        String msgId = String.valueOf(ChatManager.getInstance().nextMessageId());
        long time = ChatManager.getInstance().getServerTime();
        try {
            jsonObj.put("fid", fid);
            JSONArray jsonArray = new JSONArray();
            // tid is a JSON array holding only the current prompt's peer.
            jsonArray.put(lastTargetId);
            jsonObj.put("mtp", 6);
            jsonObj.put("tid", jsonArray);
            jsonObj.put("m", msgId);
            jsonObj.put("mv", 5);
            // "###" joins the question to lastSuffix, the same separator onMessage splits on for
            // code 10106. For type 2 with suffix S, mct is "请问你是做什么工作的！###S".
            switch (messageType) {
                case 1:
                    jsonObj.put("mct", "请问你叫什么名字！" + "###" + lastSuffix);
                    break;
                case 2:
                    jsonObj.put("mct", "请问你是做什么工作的！" + "###" + lastSuffix);
                    break;
                case 3:
                    jsonObj.put("mct", "请问你喜欢比你大的男生吗！" + "###" + lastSuffix);
                    break;
                default:
                    break;
            }
            jsonObj.put("d", time);
            jsonObj.put("w", 4);
            jsonObj.put("bx", lastBx);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chat packet uses type 6, the same value as "mtp". AssistResultListener receives the
        // send result.
        NetData netData = new NetData(fid, 6, jsonObj.toString());
        ChatManager.getInstance().send(netData, new AssistResultListener(this));
    }

    // 保存今日已提醒标记
    private void saveGirlBabyDate() {
        // Server time is in seconds, so it is multiplied by 1000 for Date. For uid 42, the stored
        // marker is the yyyyMMdd day followed by "42", so each user on a device has their own
        // marker.
        AppCtx.putString(
                "GirlBaby",
                new SimpleDateFormat("yyyyMMdd")
                        .format(new Date(ChatManager.getInstance().getServerTime() * 1000L))
                        + UserManager.getInstance().getProfile().getUid());
    }

    // 今天是否尚未提醒
    private boolean shouldShowGirlBaby() {
        // Returns true when no marker is stored or when the marker is for another day or user. It
        // returns false only when the marker equals today's server date plus the current uid.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(
                ChatManager.getInstance().getServerTime() * 1000L))+UserManager.getInstance().getProfile().getUid();
        String GirlBaby = AppCtx.getString("GirlBaby", "");
        if (GirlBaby.equals("")) {
            return true;
        } else if (!GirlBaby.equals(date)) {
            return true;
        }
        return false;
    }

    // 显示助力问题选择对话框
    final void showHelpDialog() {
        // Each option row gets all three check images so its listener can mark one choice and
        // clear the others.
        final Dialog dialog = new Dialog(activityContext,
                R.style.CommonDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(activityContext);
        View view = inflater.inflate(R.layout.choice_dialog_host, null);
        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        ImageView select1 = (ImageView) view.findViewById(R.id.select1);
        ImageView select2 = (ImageView) view.findViewById(R.id.select2);
        ImageView select3 = (ImageView) view.findViewById(R.id.select3);
        layout1.setOnClickListener(new AAMainSelect1Listener(this, select1, select2, select3));
        layout2.setOnClickListener(new AAMainSelect2Listener(this, select1, select2, select3));
        layout3.setOnClickListener(new AAMainSelect3Listener(this, select1, select2, select3));
        String sourceString = "你为" + lastNickname + "助力可以询问她以下其中一个问题：";
        SpannableStringBuilder style = new SpannableStringBuilder(sourceString);
        // The red span starts at index 2, right after "你为", and spans the nickname. For a
        // two-character nickname, it covers [2, 4). lastNickname must be non-null before this
        // dialog is opened.
        int end = lastNickname.length() + 2;
        style.setSpan(new ForegroundColorSpan(Color.RED), 2, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text1.setText(style);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new AAMainDialogDismissListener(this, dialog));
        confirm.setText("为她助力");
        // The confirm listener gets the dialog so it can act on the chosen option and close it.
        confirm.setOnClickListener(new AAMainDialogConfirmListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    // 计划隐藏提示
    public void scheduleHideTip() {
        // Removes the message pending on the previous handler, so a new banner restarts the
        // 5-second window instead of being hidden early by an older one.
        if (hideTipDelayHandler != null) {
            hideTipDelayHandler.removeMessages(1);
            hideTipDelayHandler = null;
        }
        hideTipDelayHandler = new AAMainHandler2(this);
        hideTipDelayHandler.obtainMessage().what = 1;
        // AAMainHandler2 receives message 1 5000 ms after the latest banner was shown.
        hideTipDelayHandler.sendEmptyMessageDelayed(1, 5000);
    }

    // 带进度提示的连接请求
    public void sendIdRequest(int isReconnect) {
        // Built once with a progress dialog and its title. Each call sends a fresh timestamp and
        // the given id as query parameters.
        if (connectRequest == null) {
            connectRequest = RequestBuilder.create(this)
                    .setUrl(FateApiClient.getInstance().preciousPrizeUrl).setCancelable(false)
                    .setRequestType(0).setShowDialog(true).setTitle("正在连接网络...");
        }
        Map<String, Object> params = new HashMap<String, Object>();
        String ts = TimeUtil.currentTimestampString();
        params.put("ts", ts);
        params.put("id", isReconnect);
        connectRequest.setQueryParams(params).execute();
    }

    @Override
    public void saveCounts(int count1, int count2) {
        // The two counts are stored in swapped order: count2 becomes the pending count and count1
        // the extra count. refreshCounters then pushes them to the badge and the mail fragment.
        MailListController.getInstance(activityContext).setPendingCount(count2);
        MailListController.getInstance(activityContext).setExtraCount(count1);
        refreshCounters();
    }

    // 显示未读消息数目
    public void setBadgeCount(long count) {
        // Does nothing before initViews has found the badge. Zero uses INVISIBLE rather than GONE,
        // so the badge keeps its space in the layout.
        if (badgeView != null) {
            this.unreadCount = count;
            if (count == 0) {
                badgeView.setVisibility(View.INVISIBLE);
            } else {
                badgeView.setText(String.valueOf(count));
                badgeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Code 20001 carries a Long rather than NetData, so it is handled before the cast below.
        if (msg.what == 20001) {
            // 更新心动数量
            AppCtx.putLong(UserManager.getInstance().getProfile().getUid() + AppCtx.SUFFIX_HEART_COUNT, (Long) msg.data);
            return;
        }
        NetData netData = (NetData) msg.data;
        // 只处理当前登录用户的消息
        if (("" + UserManager.getInstance().getProfile().getUid()).equals("" + netData.getUserId())) {
             switch (msg.what) {
            	case 10102:
            	case 10103:
					lastWType = 0;
					@SuppressWarnings("unchecked")
					Map<String, Object> rootMap = (Map<String, Object>) messageParser
							.parseChatMessage(netData.getContent());
					// ut 2 marks a system message. When its ht is also 2, the message is
					// acknowledged but not stored or shown.
					int ut = Integer.parseInt(rootMap.get("ut").toString());
					Message_List messageList = new Message_List();
					messageList.setTargetId(rootMap.get("tid").toString());
					messageList.setMsgId(Long.parseLong(rootMap.get("d").toString()));
					messageList.setContent(rootMap.get("mct").toString());
					messageList.setTimeString(rootMap.get("mt").toString());
					messageList.setStatus(0);
					if (ut == 2) {
						int ht = Integer.parseInt(rootMap.get("ht").toString());
						if (ht == 2) {
							sendNetMessage(rootMap.get("d").toString(), msg.what - 10000);
							return;
						}
						messageList.setSystem(true);
						// The sender id "-2" is what showMailEntry and handleGreeting use to
						// recognise the system sender.
						messageList.setFromId("-2");
					} else {
						messageList.setSystem(false);
						messageList.setFromId(rootMap.get("fid").toString());
					}
					Log.e("AAMainAct", "AAMainAct:" + messageList.toString());
					// The banner is shown before the controller stores the message. The unread
					// count is then recomputed and the list redrawn, and the acknowledgement is
					// sent after that with code 102 or 103.
					showMailEntry(messageList, "");
					MailListController.getInstance(this).handleMessage(
							messageList);
					MailListController.getInstance(this).computeUnreadCount();
					MailListController.getInstance(this)
							.refreshView();
					// 确认已收到消息
					sendNetMessage(rootMap.get("d").toString(),
							msg.what - 10000);
					scrollLayout.refresh();					
					break;
                // Stores a visit with sender fid as a number and the time "mt", acknowledges it
                // with 104 and refreshes the scroll layout; fid must be numeric or Integer.valueOf
                // throws.
                case 10104:
					@SuppressWarnings("unchecked")
					Map<String, Object> rootMap1 = (Map<String, Object>) messageParser
							.parseChatMessage(netData.getContent());
					String fid = rootMap1.get("fid").toString();
					UserDao.getInstance().saveVisit(rootMap1.get("tid").toString(), Integer.valueOf(fid), 1, Long.valueOf(rootMap1.get("mt").toString()));
					sendNetMessage(rootMap1.get("d").toString(), 104);
					scrollLayout.refresh();
					break;
				// Only gz 1 stores a follower row, is acknowledged and refreshes; any other gz
				// value is neither stored nor acknowledged.
				case 10105:
					@SuppressWarnings("unchecked")
					Map<String, Object> rootMap2 = (Map<String, Object>) messageParser
							.parseChatMessage(netData.getContent());
					int gz = Integer.parseInt(rootMap2.get("gz").toString());
					if (gz == 1) {
						UserDao.getInstance().saveFollower(rootMap2.get("tid").toString(),
								rootMap2.get("fid").toString(), Long.valueOf(rootMap2.get("mt").toString()), 0);
						sendNetMessage(rootMap2.get("d").toString(), 105);
						scrollLayout.refresh();
					}
					break;
                case 10106:
					@SuppressWarnings("unchecked")
					Map<String, Object> rootMap3 = (Map<String, Object>) messageParser
							.parseChatMessage(netData.getContent());
					if (!TextUtils.isEmpty(rootMap3.get("w").toString())) {
						int w = Integer.parseInt(rootMap3.get("w").toString());
						switch (w) {
							case 1:
							case 4:
								this.lastWType = w;
								Message_List letterInfo = new Message_List();
								letterInfo.setTargetId(rootMap3.get("tid").toString());
								letterInfo.setMsgId(Long.parseLong(rootMap3.get("d").toString()));
								letterInfo.setFromId(rootMap3.get("fid").toString());
								letterInfo.setTimeString(rootMap3.get("mt").toString());
								letterInfo.setStatus(0);
								// "mct" is split on "###": part 0 is the text and part 1, when
								// present, is a suffix. For mct "hi###X" and bx "B", the content
								// is "hi" and the extra is "B__X".
								String[] sArray = rootMap3.get("mct").toString().split("###");
								letterInfo.setContent(sArray[0].toString());
								if (sArray.length > 1) {
									letterInfo.setExtra(rootMap3.get("bx").toString() + "__" + sArray[1].toString());
								}
								letterInfo.setCategory(1L);
								letterInfo.setSystem(false);
								// w 4 letters go into the mail list. w 1 letters are not added to
								// the mail list and instead drive the greeting prompt below.
								if (w != 1) {
									MailListController.getInstance(this).handleMessage(letterInfo);
	            					MailListController.getInstance(this).computeUnreadCount();
	            					MailListController.getInstance(this).refreshView();
								}
								// 确认接收到消息
								sendNetMessage(rootMap3.get("d").toString(), 106);
								// For w 1, the prompt is shown and bx and the suffix are kept for
								// sendGreeting's reply. For w 4, the banner names the suffix as
								// the helper item, or "宝物" when there is none.
								if (w == 1) {
									handleGreeting(letterInfo);
									lastBx = rootMap3.get("bx").toString();
									if (sArray.length > 1)
										lastSuffix = sArray[1].toString();
								} else {
									showMailEntry(letterInfo, sArray.length > 1 ? sArray[1].toString() : "宝物");
								}
								scrollLayout.refresh();
								break;
							// w 3 messages are stored as category 2 and acknowledged without
							// showing a banner; other w values are neither stored nor
							// acknowledged.
							case 3:
								@SuppressWarnings("unchecked")
								Map<String, Object> map4 = (Map<String, Object>) messageParser
										.parseChatMessage(netData.getContent());
								Message_List letterInfo2 = new Message_List();
								letterInfo2.setTargetId(map4.get("tid").toString());
								letterInfo2.setMsgId(Long.parseLong(map4.get("d").toString()));
								letterInfo2.setContent(map4.get("mct").toString());
								letterInfo2.setTimeString(map4.get("mt").toString());
								letterInfo2.setStatus(0);
								letterInfo2.setSystem(false);
								letterInfo2.setFromId(map4.get("fid").toString());
								letterInfo2.setCategory(2L);
								MailListController.getInstance(this).handleMessage(letterInfo2);
            					MailListController.getInstance(this).computeUnreadCount();
            					MailListController.getInstance(this).refreshView();
								sendNetMessage(map4.get("d").toString(), 106);
								break;
							default:
								break;
						}
					}
					break;
				case 10107:
					@SuppressWarnings("unchecked")
					Map<String, Object> rootMap4 = (Map<String, Object>) messageParser
							.parseChatMessage(netData.getContent());
					// xt 1 and 2 pass xt to updateHeight and store "mct" as the profile signature.
					// xt 3 marks the pair read and reloads the letter list. xt 4 stores a
					// category-0 message and fetches the user details again.
					int xt = Integer.parseInt(rootMap4.get("xt").toString());
					switch (xt) {
						case 1:
						case 2:
							String signature = rootMap4.get("mct").toString();
							UserManager.getInstance().updateHeight(xt);
							UserManager.getInstance().getProfile().setSign(signature);
							break;
						case 3:
							UserDao.getInstance().markRead(rootMap4.get("tid").toString(), rootMap4.get("fid").toString());
							MailListController.getInstance(this).queryLetterList();
							break;
						case 4:
							@SuppressWarnings("unchecked")
							Map<String, Object> map5 = (Map<String, Object>) messageParser
									.parseChatMessage(netData.getContent());
							Message_List letterInfo3 = new Message_List();
							letterInfo3.setTargetId(map5.get("tid").toString());
							letterInfo3.setMsgId(Long.parseLong(map5.get("d").toString()));
							letterInfo3.setContent(map5.get("mct").toString());
							letterInfo3.setTimeString(map5.get("mt").toString());
							letterInfo3.setStatus(0);
							letterInfo3.setSystem(false);
							letterInfo3.setFromId(map5.get("fid").toString());
							letterInfo3.setCategory(0L);
							MailListController.getInstance(this).handleMessage(letterInfo3);
							MailListController.getInstance(this).computeUnreadCount();
							MailListController.getInstance(this).refreshView();
							showCenterDialog();
							break;
						default:
							break;
					}
					// Every xt value, including unknown ones, is acknowledged with 107.
					sendNetMessage(rootMap4.get("d").toString(), 107);
					break;
				case 10108:
					@SuppressWarnings("unchecked")
					Map<String, Object> prizeInfo = (Map<String, Object>) messageParser
							.parseChatMessage(netData.getContent());
					// For xh 1, a dialog is shown and the stored heart count is raised by one: a
					// stored 4 becomes 5. The same Message object is sent again as 20001 with the
					// new Long, and the branch at the top of this method saves it.
					int prizeType = Integer.parseInt(prizeInfo.get("xh").toString());
					if (prizeType == 1) {
						HeartGirlsDialog dialog = new HeartGirlsDialog();
						dialog.show2(this);
						long userId = UserManager.getInstance().getProfile().getUid();
						// A non-positive uid returns after the dialog, before the count update and
						// before the acknowledgement.
						if (userId <= 0) {
							return;
						}
						long heartCount = AppCtx.getLong(userId + AppCtx.SUFFIX_HEART_COUNT);
				        heartCount = heartCount + 1;
				        // 转为20001消息再分发，由其保存心动数量
				        msg.what = 20001;
				        msg.data = heartCount;
				        MessageCenter.getInstance().send(msg);
					}
					// This code is acknowledged with the full 10108, not with the code minus
					// 10000.
					sendNetMessage(prizeInfo.get("d").toString(), 10108);
					break;
				case 20001:
					// 更新心动数量
					long heartCount = (Long) msg.data;
					AppCtx.putLong(UserManager.getInstance().getProfile().getUid() + AppCtx.SUFFIX_HEART_COUNT, heartCount);
					break;
                default:
                    break;
            }
        }
    }

    // 显示邮件内容
    public void showMessageList(Message_List message) {
        // Lets callers show the banner for a message with no helper text.
        showMailEntry(message, "");
    }

    /**
     * Only success results are used: the response is parsed into user maps, added to both pending
     * lists, and the polling timers start. Parse errors are logged, and onNetError does nothing.
     */
    public void onNetResult(RequestResult result) {
        if (result instanceof SuccessResult) {
            SuccessResult res = (SuccessResult) result;
            ResponseParser parser = new ResponseParser();
            try {
                addPendingMessages(parser.parseUserMaps(res.getResponse()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onNetError(RequestResult result, Exception e) {
    }

    @Override
    public void onSuccess(RequestResult resultEvent) {
        int type = ((SuccessResult) resultEvent).getRequestCode();
        String result = ((SuccessResult) resultEvent).getResponse();
        switch (type) {
            case 5:
                // Responses of two characters or fewer, such as "{}", are skipped without parsing.
                if (result != null && result.length() > 2) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        String code = jsonObj.optString("respCode");
                        if ("success".equals(code)) {
                            // 上传成功后清除本次记录
                            AppCtx.putLong(userId + AppCtx.SUFFIX_ONLINE_TIME, -1L);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6:
                UserInfo userInfo = userSession.getProfile();
                try {
                    // The reported share id is removed, so the next sendHashRequestB returns early
                    // until a new share id is stored.
                    PrefsStore.getInstance(this).remove(userInfo.getUid() + AppCtx.SUFFIX_SHARE_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFailure(RequestResult resultEvent, Exception e) {

    }

    @Override
    public void onSuccess(BaseTask task) {
        // Only MailInfoTask results are handled. A null parsed item or any exception leaves the
        // banner and prompt unchanged.
        boolean isMail = task instanceof MailInfoTask;
        try {
            if (isMail) {
                MailInfoTask mailTask = (MailInfoTask) task;
                Mail_Info mailItem = mailTask.parseMailInfo();
                if (mailItem != null) {
                    // Without a pending greeting, the banner is filled. Stored helper text is used
                    // if this peer matches pendingPeer, and is then cleared. Otherwise the unread
                    // count is shown if allowed, or else the content.
                    if (!greetingPending) {
                        imageLoader.displayImage(mailItem.getAvatar(), noticeAvatar, displayOptions);
                        noticeName.setText(mailItem.getNickname());
                        if (mailItem.getOtherId().equals(pendingPeer)) {
                            noticeText.setText(pendingNotice);
                            pendingPeer = "";
                            pendingNotice = "";
                        } else if (AppCtx.isAllowed(mailItem.getOtherId(), mailItem.getUnreadCount())) {
                            noticeText.setText(Html.fromHtml("你有<font Color=#FF0000>" + mailItem.getUnreadCount() + "</font>条未读消息，请查收"));
                        } else {
                            noticeText.setText(mailItem.getContent());
                        }
                        noticeLayout.setVisibility(View.VISIBLE);
                        scheduleHideTip();
                    }
                    // The prompt avatar is updated for every parsed item, whether or not the
                    // prompt is then shown.
                    imageLoader
                            .displayImage(mailItem.getAvatar(), promptAvatar, displayOptions);
                    // A pending greeting is completed here: the flag is cleared, and the fetched
                    // peer becomes the prompt target and the nickname used by showHelpDialog.
                    if (greetingPending) {
                        greetingPending = false;
                        lastTargetId = mailItem.getOtherId();
                        showPrompt(mailItem.getAvatar(),
                                mailItem.getNickname());
                        lastNickname = mailItem.getNickname();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(BaseTask task, Exception e) {

    }

	/**
	 * Stores the scroll flag for later activity results and gives the picker the callback, but
	 * only once initHeader has created the picker.
	 */
	public void applyPageState(ImagePickCallback selectCallbackHolder, boolean scrollState) {
        scrollEnabled = scrollState;
        if (resultHandler != null) {
            resultHandler.setCallback(selectCallbackHolder);
        }
	}

    /**
     * Sends a timestamp, the uid string and the action name ("home", "mail", "heart", "brilliant",
     * "info" or "exit") on one reused request. Exceptions are swallowed so a report cannot
     * interrupt a tab switch or onDestroy.
     */
    public void reportOnline(String par) {
        try {
            if (onlineRequest == null) {
                onlineRequest = RequestBuilder.create(this)
                        .setRequestType(0).setCancelable(false);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            String ts = TimeUtil.currentTimestampString();
            params.put("ts", ts);
            params.put("uid", userId);
            params.put("action", par);
            onlineRequest.setUrl("http://api2.app.example/user/userOnline");
            onlineRequest.setQueryParams(params).execute();
        } catch (Exception e) {}
    }

    /**
     * Null until initHeader has run.
     */
    public ImagePicker getResultHandler() {
        return resultHandler;
    }

    /**
     * Lets fragments show or hide the bottom tab bar.
     */
    public void setBottomVisibility(int visibility) {
        this.bottomLayout.setVisibility(visibility);
    }

    public void refreshCounters() {
        // Gender 2 counts all items in the badge; other genders leave letters out of it. An
        // existing mail fragment also gets the pending and extra counts and the current mail list.
        if (UserManager.getInstance().getProfile().getGender() == 2) {
            int count = MailListController
                    .getInstance(activityContext).computeTotalCount();
            setBadgeCount(count);
        } else {
            int count = MailListController
                    .getInstance(activityContext).computeCountWithoutLetters();
            setBadgeCount(count);
        }
        if (mailFragment != null) {
            MailListController mailData = MailListController
                    .getInstance(activityContext);
            mailFragment.setNewLikeCount(mailData.getPendingCount());
            mailFragment.setNewVisitCount(mailData.getExtraCount());
            List mailList = MailListController
                    .getInstance(activityContext).getMailList();
            mailFragment.setMailList(mailList);
        }
    }

    public void refreshMailList() {
        if (mailFragment != null) {
            // Does nothing until the mail fragment exists.
            mailFragment.stopRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image picker first, together with the current scroll flag.
        resultHandler.onActivityResult(requestCode, resultCode, data, scrollEnabled);
        // A selected mail tab means switchTab has already created mailFragment, so the result is
        // forwarded without a null check.
        if (mailTab.isSelected()) {
            mailFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Request 100 with result 200 ends this screen and opens NavUserAct.
        if (requestCode == 100 && resultCode == 200) {
            finish();
            Intent intent = new Intent(this, NavUserAct.class);
            startActivity(intent);
        }
        // Requests 1013 and 1014 recompute the badge and fragment counts in the same way as
        // refreshCounters, but do not reset the mail list.
        if (requestCode == 1013 || requestCode == 1014) {
            if (UserManager.getInstance().getProfile().getGender() == 2) {
                int count = MailListController
                        .getInstance(activityContext).computeTotalCount();
                setBadgeCount(count);
            } else {
                int count = MailListController
                        .getInstance(activityContext).computeCountWithoutLetters();
                setBadgeCount(count);
            }
            if (mailFragment != null) {
                MailListController mailData = MailListController
                        .getInstance(activityContext);
                mailFragment.setNewLikeCount(mailData.getPendingCount());
                mailFragment.setNewVisitCount(mailData.getExtraCount());
            }
        }
        // homeFragment is used without a null check, so these requests assume the home tab has
        // been opened.
        if (requestCode == 1030 || requestCode == 1031) {
            homeFragment.refreshPage(requestCode);
        }
		if (requestCode == 1033 && resultCode == 1034 && brilliantFragment != null) {
		}
    }
    
    @Override
    public void onAttachedToWindow() { 
    	try {
    		// Exceptions from setting the keyguard window type are logged, and
    		// super.onAttachedToWindow still runs.
    		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD); 
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	super.onAttachedToWindow(); 
    }

    @Override
    public void onClick(View v) {
        // Every clickable view wired in initViews other than the action and menu buttons is one of
        // the tabs, so the default case treats it as a tab.
        switch (v.getId()) {
        	case R.id.main_action_button:
	            ActivityNavigator.openHomeSearch(this);
	            break;
            case R.id.main_menu:
                Intent i = new Intent(this, PrivilegeAct.class);
                startActivity(i);
                break;
	        default:
            	switchTab(v);
            	break;
        }
    }

    /**
     * MainActivity启动入口方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the app ready. The background service is stopped and then started again so it
        // restarts with this session.
        AppCtx.isReady = true;
        stopService(new Intent(this, BaseService.class));
        setContentView(R.layout.main_activity);
        activityContext = this;
        startService(new Intent(this, BaseService.class));
        // Registers the user-message action with the alarm scheduler and starts it, then schedules
        // it at 10 s and 30 s.
        AlarmScheduler.getInstance().registerAction(
                this, FateApiClient.getInstance().userMessageAction);
        AlarmScheduler.getInstance().start(this);
        fragmentManager = getSupportFragmentManager();
        config = FateApiClient.getInstance();
        userSession = UserManager.getInstance();
        // The user loaded by the stored name supplies the uid. The uid string goes into the userId
        // field and is used by reportOnline and the online-time keys.
        String userId = AppCtx.getString("sUserName");
        userSession.loadUser(userId);
        this.userId = UserManager.getInstance().getProfile().getUid()+"";
        // Clears the mail controller singleton so it is rebuilt for this user before it is
        // initialised.
        MailListController.clearInstance();
        MailNotifier.getInstance().start(activityContext);
        MailListController.getInstance(activityContext).initForUser(2, this.userId);
        AppInitializer.getInstance().addListener(messageListener);
        AlarmScheduler.getInstance().schedule(
                this, 10000L);
        AlarmScheduler.getInstance().schedule(
                activityContext, 30000L);
        startTime = TimeUtil.currentMillis();
        // Stores the screen size in FateApiClient for other code to use.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        FateApiClient.getInstance().displayWidth = mDisplayMetrics.widthPixels;
        FateApiClient.getInstance().displayHeight = mDisplayMetrics.heightPixels;
        // The share key is set only when the uid string is not "null".
        if (this.userId != null && !"null".equals(this.userId)){
        	AppCtx.userShareKey = this.userId + AppCtx.SUFFIX_SHARE_ID;
        }
        // initViews needs activityContext and the loaded profile, and initHeader needs views found
        // by initViews, so this order must be kept.
        initViews();
        initHeader();
        new NoticePopupChecker(this).checkNotice();
        this.checkDailyMessage();
        sendHashRequestA();
        sendHashRequestB();
        networkMonitor = new NetworkMonitor(getApplicationContext());
        networkMonitor.setListener(networkListener);
        networkMonitor.start();
        // The parser must exist before registration, because onMessage uses it for every chat
        // code.
        messageParser = new ResponseParser();
        if (sMessageObserver != null) {
            MessageCenter.getInstance().unregister(sMessageObserver);
        }
        // 注册消息
        MessageCenter.getInstance().register(10102, this);
        MessageCenter.getInstance().register(10104, this);
        MessageCenter.getInstance().register(10105, this);
        MessageCenter.getInstance().register(10107, this);
        MessageCenter.getInstance().register(10103, this);
        MessageCenter.getInstance().register(10106, this);
        MessageCenter.getInstance().register(10108, this);
        MessageCenter.getInstance().register(20001, this);
        sMessageObserver = this;
        // The image loader is assigned last, after initViews has run.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * MainActivity销毁方法
     */
    @Override
    protected void onDestroy() {
        // The exit report goes first, while the request and uid are still usable.
        reportOnline("exit");
        config.cookieStore = null;
        // Both timers are cancelled and cleared so their tasks stop running after the activity is
        // gone.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (imageCallbackReference != null) {
            imageCallbackReference.setStopped(true);
        }
        if (dataCallback != null) {
            dataCallback.setStopped(true);
        }
        if (hideTipRunnable != null) {
            hideTipHandler.removeCallbacks(hideTipRunnable);
        }
        sayhiLayout.stop();
        if (homeFragment != null) {
        }
        // 记录本次在线时长
        long endTime = TimeUtil.currentMillis();
        long interval = endTime - startTime;
        AppCtx.putLong(userId + AppCtx.SUFFIX_ONLINE_TIME, interval);
        sendHashRequestO();
        if (scrollLayout != null) {
            scrollLayout.release();
        }
        AppCtx.isReady = false;
        // Unregisters code 10102, then every registration of this instance. The static observer is
        // cleared only if it is still this instance, so a newer instance stays registered.
        MessageCenter.getInstance().unregister(10102, this);
        MessageCenter.getInstance().unregister(this);
        if (sMessageObserver == this) {
            sMessageObserver = null;
        }
        ResourceReleaser.release();
        super.onDestroy();
    }

    /**
     * 返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A mail fragment that is cancelling an edit consumes any key first.
        boolean consumed = true;
        if (mailFragment != null && mailFragment.cancelEditing()) {
            return consumed;
        }
        // Auto-repeats are ignored. The first back press shows a toast; a second within 3500 ms
        // sends the task to the background once. Presses at 0 and 2000 ms go to the background,
        // while presses at 0 and 4000 ms show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            if (backPressedOnce
                    && currentTime - lastBackPressTime < 3500) {
                if (!restartPending) {
                    restartPending = true;
                    moveTaskToBack(isTaskRoot());
                }
            } else {
                lastBackPressTime = currentTime;
                ToastUtil.showLongToast(this,
                        getResources().getString(R.string.back_main_activity));
                backPressedOnce = true;
            }
            return consumed;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        // The network monitor is stopped and discarded while paused and rebuilt in onResume. The
        // analytics agent is told about the pause.
        super.onPause();
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        networkMonitor = null;
        MobclickAgent.onPause(this);
    }

    /**
     * 恢复网络监听
     */
    @Override
    protected void onResume() {
        // Recreates the network monitor if onPause discarded it, and tells the analytics agent
        // about the resume.
        super.onResume();
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitor(getApplicationContext());
            networkMonitor.setListener(networkListener);
            networkMonitor.start();
        }
        MobclickAgent.onResume(this);
        // Returning after a double back press finishes this activity and starts again from
        // AppSplash.
        if (restartPending) {
            restartPending = false;
            this.finish();
            startActivity(new Intent(this, AppSplash.class));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // A share may have been stored while this screen was in the foreground, so it is reported
        // on every stop. Pending list callbacks are then marked stopped.
        sendHashRequestB();
        if (imageCallbackReference != null) {
            imageCallbackReference.setStopped(true);
        }
        if (dataCallback != null) {
            dataCallback.setStopped(true);
        }
        super.onStop();
    }

}
