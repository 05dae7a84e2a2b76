/*
 * Main tabbed screen that hosts four fragments in one container, creating each on first visit and
 * afterwards only hiding and showing them. onCreate loads the user, resets the mail controller,
 * stores the screen size in the shared FateApiClient, picks the first tab, then starts a network
 * monitor, a once-a-day follow-list request, a delayed startup task and several encrypted stats
 * uploads. Replies come back through onSuccess and are routed by request code: 0 parses a user
 * list and starts two repeating timers, 5 clears the stored online duration, 6 deletes the stored
 * behavior logs. Badge counts flow from MailListController into the badge text and the mail
 * fragment. onDestroy stops timers and handlers, stores the session length and uploads it.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.json.store.PrefsStore;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.ui.custom.NewDataChangeListener;
import com.midalio.android.fate_it.ui.custom.Online_Sayhi_Layout;
import com.midalio.android.fate_it.ui.custom.VerticalScrollLayout;
import com.midalio.android.fate_it.utils.NoticePopupChecker;
import com.midalio.android.fate_it.utils.MailNotifier;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ImagePickCallback;
import com.midalio.android.fate_it.utils.ImagePicker;
import com.midalio.android.fate_it.utils.ListLoadCallback;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ActionCallback;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.utils.NetworkMonitor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAct extends FragmentActivity implements View.OnClickListener,
		RequestListener, NewDataChangeListener {
	//首页
	private View homeTab;
	//邮箱
	private View mailTab;
	//附近的人
	private View nearbyTab;
	//个人中心
	private View profileTab;
	/**
	 * Holds the tabs in order home, mail, nearby, profile; it must be filled before the first
	 * switchTab, which walks it in updateTabSelection.
	 */
	private View[] tabViews = new View[4];
	/**
	 * 首页UI
	 */
	private Home_Fragment homeFragment;
	/**
	 * 邮箱UI
	 */
	private Mail_Fragment mailFragment;
	/**
	 * 附近的人
	 */
	private Nearby_Fragment nearbyFragment;
	/**
	 * 用户中心
	 */
	private User_Fragment userFragment;
	private FragmentManager fragmentManager;
	/**
	 * Set by showDialog and forwarded to the image picker with every activity result.
	 */
	private boolean autoRefresh = true;
	/**
	 * Together with lastBackPress drives the press-back-twice-to-exit check in onKeyDown.
	 */
	private boolean exitPressed = false;
	private long lastBackPress = 0;

	boolean loadingEnabled = true;
	private long lastTick = 0;
	/**
	 * -1 is a normal start; 1000 comes from the "wake_lock" extra and makes the first mail-tab
	 * visit open a chat with pendingMail.
	 */
	private int launchMode = -1;
	/**
	 * Checked in onMessagesLoaded so a reply arriving after onDestroy does not start timers.
	 */
	private boolean destroyed = false;

	/**
	 * Besides hiding every created fragment, this resets the title bar to its default look so each
	 * tab case only changes what differs.
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (mailFragment != null) {
			transaction.hide(mailFragment);
		}
		if (nearbyFragment != null) {
			transaction.hide(nearbyFragment);
		}
		if (userFragment != null) {
			transaction.hide(userFragment);
		}
		guideLayout.setVisibility(View.GONE);
		titleIcon.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
		titleBar.setVisibility(View.VISIBLE);
		publishButton.setVisibility(View.GONE);
	}

	/**
	 * A fragment is added to nav_content on its first visit and only shown later; committing with
	 * state loss lets a switch run even after the state was saved.
	 */
	private void switchTab(View v) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		MailListController.getInstance(activityContext).refreshView();
		switch (v.getId()) {
		case R.id.home_tab:
			if (homeFragment == null) {
				homeFragment = new Home_Fragment();
				transaction.add(R.id.nav_content, homeFragment);
			} else {
				// 如果不为空，显示Fragment
				transaction.show(homeFragment);
			}
			publishButton.setVisibility(View.VISIBLE);
			setBottomBarVisible(true);
			break;
		case R.id.mail_tab:
			if (mailFragment == null) {
				mailFragment = new Mail_Fragment();
				transaction.add(R.id.nav_content, mailFragment);
			} else {
				transaction.show(mailFragment);
			}
			// The launch mode is reset so later mail-tab clicks do not reopen the chat.
			if (launchMode == 1000) {
				ActivityNavigator.openMailChat(this, userId, pendingMail);
				launchMode = -1;
			}
			setBottomBarVisible(false);
			break;
		case R.id.nearby_tab:
			if (nearbyFragment == null) {
				nearbyFragment = new Nearby_Fragment();
				transaction.add(R.id.nav_content, nearbyFragment);
			} else {
				transaction.show(nearbyFragment);
			}
			// The location is pushed on every visit, after the fragment was added or shown.
			nearbyFragment.setLocation(AppCtx.mapLatitude, AppCtx.mapLongitude);
			titleText.setText("附近的人");
			titleIcon.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			setBottomBarVisible(true);
			break;
		case R.id.profile_tab:
			if (userFragment == null) {
				userFragment = new User_Fragment();
				transaction.add(R.id.nav_content, userFragment);
			} else {
				transaction.show(userFragment);
				// These refreshes run only on a return visit; the first visit just adds the
				// fragment.
				userFragment.loadAvatar(UserManager.getInstance().getProfile().getAvatar());
				userFragment.refreshCoins();
				userFragment.showRequestDialog();
			}
			setBottomBarVisible(false);
			titleText.setText("个人中心");
			titleIcon.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			userFragment.attachContext(this);
			// The flag is set to false before showing the guide, so the guide appears on the first
			// profile visit only.
			if (AppCtx.getBoolean("isFirstToUser")) {
				AppCtx.putBoolean("isFirstToUser", false);
				guideLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Nothing in this transaction takes effect until this commit.
		transaction.commitAllowingStateLoss();
		updateTabSelection(v);
	}

	/**
	 * Both lists receive the same loaded users and are created on first use.
	 */
	private void onMessagesLoaded(List offlineMsgs) {
		if (messageCache == null) {
			messageCache = new ArrayList();
		}
		messageCache.addAll(offlineMsgs);
		if(messageHistory == null){
			messageHistory = new ArrayList();
		}
		messageHistory.addAll(offlineMsgs);
		// Say-hi timer first fires after 30 s and then every 60 s; follow timer after 40 s and
		// then every 90 s. Both are cancelled in onDestroy.
		if(offlineMsgs != null && !destroyed){
			sayHiTimer = new Timer();
			sayHiTimer.schedule(new SayHiTimerTask(this),30*1000,60*1000 );
			followTimer = new Timer();
			followTimer.schedule(new FollowTimerTask(this), 40*1000, 90*1000);
		}
	}

	/**
	 * Home and nearby show the bottom bar and refresh it; mail and profile hide it with GONE. The
	 * say-hi layout gets the same flag.
	 */
	private void setBottomBarVisible(boolean visible) {
		scrollLayout.setLayoutVisible(visible);
		if(visible){
			scrollLayout.refresh();
		}else{
			scrollLayout.setVisibility(View.GONE);
		}
		sayHiLayout.setIs_Visible(visible);
	}

	/**
	 * Exactly the clicked tab ends up selected; every other tab is cleared.
	 */
	private void updateTabSelection(View v) {
		for (View view : tabViews) {
			if (view.equals(v)) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}
	}

	/**
	 * Sends the user's gender as a query parameter without a progress dialog; unlike the upload
	 * requests, no request code is set on this builder.
	 */
	private void requestFollowList() {
		Map map = new HashMap();
		map.put("gender", UserManager.getInstance().getProfile().getGender());
		RequestBuilder.create(this).setShowDialog(false).setRequestType(0)
				.setUrl("http://api.service.example/follow/getList").setCallback(this)
				.setQueryParams(map).execute();
	} 

	/**
	 * 初始化控件
	 */
	private void initViews() {

		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		homeTab = findViewById(R.id.home_tab);
		mailTab = findViewById(R.id.mail_tab);
		nearbyTab = findViewById(R.id.nearby_tab);
		profileTab = findViewById(R.id.profile_tab);
		publishButton = (Button) findViewById(R.id.message_btn);
		privilegeButton = (ImageButton) findViewById(R.id.privilege_btn);
		badgeText = (TextView) findViewById(R.id.curpos_view);
		titleText = (TextView) findViewById(R.id.nav_center_view);
		titleIcon = (ImageView) findViewById(R.id.center_icon_view);
		guideLayout = (LinearLayout) findViewById(R.id.userGuide_layout);
		sayHiLayout = (Online_Sayhi_Layout) findViewById(R.id.online_sayhi_ad);
		scrollLayout = (VerticalScrollLayout) findViewById(R.id.verticalScrollLayout);
		// Makes this activity receive saveCounts from the scroll layout.
		scrollLayout.setOnNewDataChangeListener(this);
		setBottomBarVisible(true);
		homeTab.setOnClickListener(this);
		mailTab.setOnClickListener(this);
		nearbyTab.setOnClickListener(this);
		profileTab.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		privilegeButton.setOnClickListener(this);
		// Filled before switchTab below, which needs every slot set.
		tabViews[0] = homeTab;
		tabViews[1] = mailTab;
		tabViews[2] = nearbyTab;
		tabViews[3] = profileTab;
		// With launch mode 1000 the parcelable mail is kept for the chat that switchTab opens on
		// the mail tab.
		launchMode = getIntent().getIntExtra("wake_lock", -1);
		if (launchMode == 1000) {
			pendingMail = getIntent().getParcelableExtra("wake_lock_desktop");
			switchTab(mailTab);
		} else {
			switchTab(homeTab);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initHelpers() {
		// The picker must exist before any onActivityResult, which calls it unconditionally.
		dialogHelper = new ImagePicker(this);
		// Stopped again in onDestroy.
		sayHiLayout.start();
	}

	
	/**
	 * 清空缓存
	 */
	private void clearScreenCache() {
		// Runs on destroy, dropping the shared client's cookies.
		screenState.cookieStore = null;
	}

	/**
	 * Only users with gender 1 who are not VIP get the request, at most once a day.
	 */
	private void checkDailyMessage() {
		UserInfo user = userSession.getProfile();
		/**
		 * 每天只请求一次，请求后缓存日期，当天不再请求
		 */
		if (user.getGender() == 1 && !user.isVip()) {
			String dateString = AppCtx
					.getString("addMsgToUserDate");
			// A missing or empty stored date counts as never requested: request now and store
			// today.
			if ((dateString == null) || "".equals(dateString)) {
				requestFollowList();
				AppCtx.putString("addMsgToUserDate",TimeUtil.getDateString());
				return;
			}
			// Both date strings must split on "-" into at least three fields; if all three match,
			// today is already done.
			String[] arrayOfString1 = dateString.split("-");
			String[] arrayOfString2 = TimeUtil.getDateString().split("-");
			if ((arrayOfString1[0].equals(arrayOfString2[0]))
					&& (arrayOfString1[1].equals(arrayOfString2[1]))
					&& (arrayOfString1[2].equals(arrayOfString2[2])))
				return;
			requestFollowList();
			AppCtx.putString("addMsgToUserDate",
					TimeUtil.getDateString());
		}
	}

	private Runnable loadTask;
	Handler loadHandler;
	
	/**
	 * Kept in fields so onDestroy can remove the task if it has not yet run 2000 ms later.
	 */
	private void scheduleStartupTask() {
		loadHandler = new Handler();
		loadTask = new StartupTask(this);
		loadHandler.postDelayed(loadTask, 2000);
	}
	
	/**
	 * Runs only with a network connection; the request builder is built once and reused. Any
	 * exception is printed and swallowed.
	 */
	private void uploadSayHiStats() {
		if (NetworkHelper.isNetworkConnected(this)) {
			try {
				if (onlineRequest == null) {
					onlineRequest = RequestBuilder.create(activityContext)
							.setRequestType(1)
							.setCallback(this);
				}
				// The stat type comes from an intent extra keyed by the client's startFromKey,
				// defaulting to typeFirst.
				int params = getIntent().getIntExtra(
						screenState.startFromKey,
						screenState.typeFirst);
				UserInfo user = userSession.getProfile();
				String dataString = screenState.buildTypedEncryptedParams(this,
						String.valueOf(user.getUid()), params, user.getGender());
				String encodedData = URLEncoder.encode(dataString, "UTF-8");
				onlineRequest.setUrl("http://stats.service.example/" + "A");
				Map params2 = new HashMap();
				params2.put("hash", encodedData);
				onlineRequest.setPostParams(params2);
				// onSuccess has no case for code 2, so its reply is not acted on.
				onlineRequest.setRequestCode(2);
				onlineRequest.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports the stored session duration under code 5; onDestroy stores it just before calling
	 * this.
	 */
	void uploadOnlineStatus() {
		try {
			if (NetworkHelper.isNetworkConnected(MainAct.this)) {
				if (offlineRequest == null) {
					offlineRequest = RequestBuilder
							.create(activityContext)
							.setRequestType(1)
							.setCallback((RequestListener) MainAct.this);
				}
				UserInfo user = userSession.getProfile();
				long duration = AppCtx.getLong(user.getUid()
						+ AppCtx.SUFFIX_ONLINE_TIME);
				// -1 marks a duration already reported, which onSuccess writes after a "success"
				// reply.
				if (duration != -1) {
					String dataString = screenState.buildOnlineEncryptedParams(MainAct.this, user.getUid()
							+ "", user.getGender(), duration);
					String encodeString = URLEncoder.encode(dataString, "UTF-8");
					offlineRequest.setUrl("http://stats.service.example/" + "O");
					Map params = new HashMap();
					params.put("hash", encodeString);
					offlineRequest.setPostParams(params);
					offlineRequest.setRequestCode(5);
					offlineRequest.execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends stored behavior logs under code 6; called from onCreate and every onStop. A failed
	 * send leaves the logs stored for the next try.
	 */
	private void uploadBehaviorLog() {
		try {

			if (NetworkHelper.isNetworkConnected(MainAct.this)) {
				UserInfo user = userSession.getProfile();
				PrefsStore behaviorLogDao = PrefsStore
						.getInstance(MainAct.this);
				String behaviorLogs = behaviorLogDao.getString(user.getUid()
						+ AppCtx.locationTagSuffix);
				// A missing value or the literal text "null" means nothing to send.
				if ((behaviorLogs == null) || "null".equals(behaviorLogs)) {
					return;
				}
				if (behaviorRequest == null) {
					behaviorRequest = RequestBuilder
							.create(activityContext)
							.setRequestType(1)
							.setCallback((RequestListener) MainAct.this);
				}
				String baseData = screenState.buildUserParams(MainAct.this,
						user.getUid() + "", user.getGender());
				// The logs are appended to the user parameters as field "b", then the whole string
				// is encrypted and URL-encoded into the "hash" post field.
				baseData = baseData + "&b=" + behaviorLogs;
				String encodeString = screenState.encryptDes(baseData,
						"ENCRYPTION_KEY");
				String encodedData = URLEncoder.encode(encodeString, "UTF-8");
				behaviorRequest
						.setUrl("http://stats.service.example/"
								+ "B/B");
				Map params = new HashMap();
				params.put("hash", encodedData);
				behaviorRequest.setPostParams(params);
				behaviorRequest.setRequestCode(6);
				behaviorRequest.execute();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts an UploadTask to run 30 s later on the thread running onCreate.
	 */
	private void scheduleDelayedUpload() {
		try {
			Handler handler = new Handler();
			handler.postDelayed(new UploadTask(this), 30 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ImagePicker getDialogHelper() {
		return dialogHelper;
	}

	/**
	 * The follow count becomes the controller's pending count and the say-hi count its extra
	 * count, then badges are redrawn.
	 */
	@Override
	public void saveCounts(int sayHi, int follow) {
		MailListController.getInstance(activityContext).setPendingCount(
				follow);
		MailListController.getInstance(activityContext).setExtraCount(
				sayHi);

		refreshBadges();
	}

	private long badgeCount = 0;
	ActionCallback statListener = new StatListenerImpl(this);

	/**
	 * Before initViews the badge view is null and the call is ignored, leaving badgeCount
	 * unchanged.
	 */
	public void setBadgeCount(long count) {
		if (badgeText != null) {
			badgeCount = count;
			// INVISIBLE keeps the badge's space in the layout, so a count of 0 does not shift
			// neighbours.
			if (count == 0) {
				badgeText.setVisibility(View.INVISIBLE);
			} else {
				badgeText.setText(String.valueOf(count));
				badgeText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Parse errors are printed and no timers are started.
	 */
	public void onHttpSuccess(RequestResult response) {
		if (response instanceof SuccessResult) {
			SuccessResult stringResponse = (SuccessResult) response;
			ResponseParser parser = new ResponseParser();
			try {
				List offlineMsgs = parser.parseUserMaps(stringResponse.getResponse());
				onMessagesLoaded(offlineMsgs);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Errors are ignored.
	 */
	public void onHttpError(RequestResult response, Exception ex) {
	}

	/**
	 * The response is cast to SuccessResult without a check and dispatched by its request code.
	 */
	@Override
	public void onSuccess(RequestResult response) {
		int statType = ((SuccessResult) response).getRequestCode();
		String responseString = ((SuccessResult) response).getResponse();
		switch (statType) {
		case 0:
			onHttpSuccess(response);
			break;
		case 5:
			// Only replies longer than two characters are parsed, so an empty body or "{}" is
			// skipped.
			if (responseString != null && responseString.length() > 2) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseString);
					String status = jsonObject
							.optString("respCode");
					if ("success".equals(status)) {
						AppCtx.putLong(userId
								+ AppCtx.SUFFIX_ONLINE_TIME, -1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// The stored logs are deleted only after a successful upload, so a failure leaves them for
		// the next call.
		case 6:
			UserInfo user = userSession.getProfile();
			PrefsStore behaviorDao = PrefsStore
					.getInstance(this);
			behaviorDao.remove(user.getUid()
					+ AppCtx.locationTagSuffix);
			break;
		}
	}

	/**
	 * Failures are ignored, leaving any stored duration or logs in place for a later upload.
	 */
	@Override
	public void onFailure(RequestResult response, Exception ex) {
	}

	/**
	 * Only sets the flag and the picker's callback; the picked result arrives through
	 * onActivityResult.
	 */
	public void showDialog(ImagePickCallback action, boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
		if (dialogHelper != null) {
			dialogHelper.setCallback(action);
		}
	}

	/**
	 * The badge shows the controller's total; the mail fragment, once created, also gets both
	 * counts and the current mail list.
	 */
	public void refreshBadges() {
		setBadgeCount(MailListController.getInstance(activityContext).computeTotalCount());
		if (mailFragment != null) {
			MailListController badgeStore = MailListController.getInstance(activityContext);
			mailFragment.setFooterCount(badgeStore.getExtraCount());
			mailFragment.setMailCount(badgeStore.getPendingCount());
			List hiList = MailListController.getInstance(activityContext)
					.getMailList();
			mailFragment.setSayHiList(hiList);
		}
	}

	/**
	 * Only ends the mail fragment's refresh state.
	 */
	public void refreshMailList() {
		if (mailFragment != null) {
			mailFragment.stopRefresh();
		}
	}

	private Mail_Info pendingMail;
	List messageCache;
	List messageHistory;

	/**
	 * Every result goes to the image picker first; the checks below then act on specific codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dialogHelper.onActivityResult(requestCode, resultCode, data, autoRefresh);
		// The pair 100/200 closes this screen and opens UserNavAct.
		if (requestCode == 100 && resultCode == 200) {
			finish();
			startActivity(new Intent(MainAct.this, UserNavAct.class));
		}
		if (requestCode == 1013 || requestCode == 1014) {
			setBadgeCount(MailListController.getInstance(activityContext).computeTotalCount());
			if (mailFragment != null) {
				MailListController badgeStore = MailListController.getInstance(activityContext);
				mailFragment.setFooterCount(badgeStore.getExtraCount());
				mailFragment.setMailCount(badgeStore.getPendingCount());
			}
		}
		// The extras are read but the refresh only depends on which home page is current: page 0
		// refreshes firstPage, any other secondPage.
		if (resultCode == 201) {
			int id = data.getIntExtra("id", 0);
			int offended = data.getIntExtra("sayhello", -1);
			int followed = data.getIntExtra("followe", -1);
			if (homeFragment.currentPage == 0) {
				homeFragment.firstPage.refresh();
			} else {
				homeFragment.secondPage.refresh();
			}
		}
		// Codes 1030 and 1031 are forwarded for the home fragment to pick the page.
		if (requestCode == 1030 || requestCode == 1031) {
			homeFragment.refreshPage(requestCode);
		}
	}

	/**
	 * The privilege and message buttons open other screens; any other registered view is a tab.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privilege_btn:
			startActivity(new Intent(MainAct.this, PrivilegeAct.class));
			break;
		case R.id.message_btn:
			ActivityNavigator.openHomeSearch(MainAct.this);
			break;
		default:
			switchTab(v);
			break;
		}
	}

	private Context activityContext;
	private String userName;
	private RequestBuilder onlineRequest;
	String userId;
	/**
	 * Shared client singleton that holds the screen size, the cookie store and the parameter
	 * builders.
	 */
	private FateApiClient screenState;
	private UserManager userSession;
	private RelativeLayout titleBar;
	private LinearLayout guideLayout;
	private ImageView titleIcon;
	private TextView titleText;
	private NetworkMonitor updateChecker;
	private RequestBuilder offlineRequest;
	private RequestBuilder behaviorRequest;
	private ImagePicker dialogHelper;
	/**
	 * Created in onMessagesLoaded, cancelled and cleared in onDestroy.
	 */
	Timer sayHiTimer;
	Timer followTimer;
	private long startTime;
	private Button publishButton;
	int sayHiCount;
	int followCount;
	private ImageButton privilegeButton;
	private TextView badgeText;
	VerticalScrollLayout scrollLayout;
	private Online_Sayhi_Layout sayHiLayout;
	Handler delayHander = new DelayedHandler(this);
	
	/**
	 * When set, stopped in onStop and onDestroy.
	 */
	ListLoadCallback heartbeat = null;

	/**
	 * The order matters: the user is loaded before its uid is read, the mail controller is reset
	 * before being set up for this user, and views exist before initHelpers starts the say-hi
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		activityContext = this;
		fragmentManager = getSupportFragmentManager();
		screenState = FateApiClient.getInstance();
		userSession = UserManager.getInstance();
		userName = AppCtx.getString("sUserName");
		userSession.loadUser(userName);
		
		userId = UserManager.getInstance().getProfile().getUid() + "";
		MailListController.clearInstance();
		MailNotifier.getInstance().start(this);
		MailListController.getInstance(activityContext).initForUser(2, userId);
		startTime = TimeUtil.currentMillis();
		
		// The screen size is stored in the shared client before initViews and is later read by
		// CropImageUI.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 获取手机设备信息
		screenState.screenWidth = metrics.widthPixels;
		screenState.screenHeight = metrics.heightPixels;
		 // The location tag is set only when the uid text is not "null".
		 if (userId != null && !"null".equals(userId))
		  AppCtx.lastLocationTag = userId + AppCtx.locationTagSuffix;
		initViews();
		initHelpers();
		new NoticePopupChecker(this).checkNotice();

		// onPause stops and drops this monitor, and onResume builds a new one when it is null.
		updateChecker = new NetworkMonitor(this);
		updateChecker.setListener(statListener);
		updateChecker.start();
		checkDailyMessage();
		scheduleStartupTask();
		uploadSayHiStats();
		uploadBehaviorLog();
		scheduleDelayedUpload();
	}


	/**
	 * Timers, the pending startup task and the home handler's messages are cleared so nothing runs
	 * on this destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		clearScreenCache();
		if(sayHiTimer != null){
			sayHiTimer.cancel();
			sayHiTimer = null;
		}
		if(followTimer != null){
			followTimer.cancel();
			followTimer = null;
		}
		if(heartbeat != null){
			heartbeat.setStopped(true);
		}
		loadHandler.removeCallbacks(loadTask);
		sayHiLayout.stop();
		if (homeFragment != null){
			homeFragment.uiHandler.removeCallbacksAndMessages(null);
		}
		// The session length in ms is stored before uploadOnlineStatus, which reads it back; e.g.
		// start 1,000,000 and end 1,600,000 store 600,000.
		long endTime = TimeUtil.currentMillis();
		long addGps = (endTime-startTime);
		AppCtx.putLong(userId + AppCtx.SUFFIX_ONLINE_TIME,addGps);
		uploadOnlineStatus();
		scrollLayout.release();
		MailNotifier.getInstance().stop();
	}
	
	/**
	 * Back must be pressed twice within 3500 ms to exit: first press at 10,000 ms then 12,000 ms
	 * gives 2,000 and finishes; at 14,000 ms it gives 4,000, so the toast shows again and the time
	 * resets.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Auto-repeat events from a held key go to the default handling.
			if (event.getRepeatCount() == 0) {
				long current = System.currentTimeMillis();
				if (exitPressed && current - lastBackPress < 3500) {
					finish();
				} else {
					lastBackPress = current;
					ToastUtil.showToast(this, getResources()
							.getString(R.string.backMessage));
					exitPressed = true;
				}
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * The monitor is dropped so onResume creates a fresh one; the analytics pause here pairs with
	 * the resume call there.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (updateChecker != null)
			updateChecker.stop();
		updateChecker = null;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (updateChecker == null) {
			updateChecker = new NetworkMonitor(this);
			updateChecker.setListener(statListener);
			updateChecker.start();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		// Logs are sent on every stop, before the heartbeat is stopped and super runs.
		uploadBehaviorLog();
		if(heartbeat != null){
			heartbeat.setStopped(true);
		}
		super.onStop();
	}

}
