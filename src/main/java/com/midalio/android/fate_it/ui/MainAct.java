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
import com.midalio.android.fate_it.AppConfig;
import com.midalio.android.fate_it.AppContext;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.data.JsonParser;
import com.midalio.android.fate_it.data.db.BehaviorLogDao;
import com.midalio.android.fate_it.remote.net.HttpCallback;
import com.midalio.android.fate_it.remote.net.HttpResponse;
import com.midalio.android.fate_it.remote.net.PostCallback;
import com.midalio.android.fate_it.remote.net.PostRequest;
import com.midalio.android.fate_it.remote.net.PostResponse;
import com.midalio.android.fate_it.remote.net.RequestBuilder;
import com.midalio.android.fate_it.remote.net.StatResponse;
import com.midalio.android.fate_it.remote.net.StringResponse;
import com.midalio.android.fate_it.ui.custom.OnCountChangeListener;
import com.midalio.android.fate_it.ui.custom.Online_Sayhi_Layout;
import com.midalio.android.fate_it.ui.custom.VerticalScrollLayout;
import com.midalio.android.fate_it.util.AppInitializer;
import com.midalio.android.fate_it.util.AppManager;
import com.midalio.android.fate_it.util.BadgeStore;
import com.midalio.android.fate_it.util.DateUtil;
import com.midalio.android.fate_it.util.DialogAction;
import com.midalio.android.fate_it.util.DialogHelper;
import com.midalio.android.fate_it.util.Heartbeat;
import com.midalio.android.fate_it.util.NavigationUtil;
import com.midalio.android.fate_it.util.NetworkUtil;
import com.midalio.android.fate_it.util.StatListener;
import com.midalio.android.fate_it.util.ToastUtil;
import com.midalio.android.fate_it.util.UpdateChecker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAct extends FragmentActivity implements View.OnClickListener,
		PostCallback, HttpCallback, OnCountChangeListener {
	//首页
	private View homeTab;
	//邮箱
	private View mailTab;
	//附近的人
	private View nearbyTab;
	//个人中心
	private View profileTab;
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
	private boolean autoRefresh = true;
	private boolean exitPressed = false;
	private long lastBackPress = 0;

	boolean loadingEnabled = true;
	private long lastTick = 0;
	private int launchMode = -1;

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

	private void switchTab(View v) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideAllFragments(transaction);
		BadgeStore.getInstance(activityContext).onTabSwitch();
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
			if (launchMode == 1000) {
				mailFragment.openMail(this, pendingMail);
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
			nearbyFragment.setLocation(AppContext.latitude, AppContext.longitude);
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
				userFragment.setAvatar(UserManager.getInstance().getUser().getAvatar());
				userFragment.refreshInfo();
				userFragment.refreshList();
			}
			setBottomBarVisible(false);
			titleText.setText("个人中心");
			titleIcon.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			userFragment.setHost(this);
			if (AppContext.getBooleanPref("isFirstToUser")) {
				AppContext.putBooleanPref("isFirstToUser", false);
				guideLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
		transaction.commitAllowingStateLoss();
		updateTabSelection(v);
	}

	private void onMessagesLoaded(List offlineMsgs) {
		if (messageCache == null) {
			messageCache = new ArrayList();
		}
		messageCache.addAll(offlineMsgs);
		if(messageHistory == null){
			messageHistory = new ArrayList();
		}
		messageHistory.addAll(offlineMsgs);
		if(offlineMsgs != null){
			sayHiTimer = new Timer();
			sayHiTimer.schedule(new SayHiTimerTask(this),30*1000,60*1000 );
			followTimer = new Timer();
			followTimer.schedule(new FollowTimerTask(this), 40*1000, 90*1000);
		}
	}

	private void setBottomBarVisible(boolean visible) {
		scrollLayout.setActive(visible);
		if(visible){
			scrollLayout.startScroll();
		}else{
			scrollLayout.setVisibility(View.GONE);
		}
		sayHiLayout.setActive(visible);
	}

	private void updateTabSelection(View v) {
		for (View view : tabViews) {
			if (view.equals(v)) {
				view.setSelected(true);
			} else {
				view.setSelected(false);
			}
		}
	}

	private void requestFollowList() {
		Map map = new HashMap();
		map.put("gender", UserManager.getInstance().getUser().getGender());
		RequestBuilder.with((Context) this).setShowProgress(false).setCacheable(false).setMethod(0)
				.setUrl("http://api.service.example/follow/getList").setCallback((HttpCallback) this)
				.setParams(map).send();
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
		scrollLayout.setOnCountChangeListener(this);
		setBottomBarVisible(true);
		homeTab.setOnClickListener(this);
		mailTab.setOnClickListener(this);
		nearbyTab.setOnClickListener(this);
		profileTab.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		privilegeButton.setOnClickListener(this);
		tabViews[0] = homeTab;
		tabViews[1] = mailTab;
		tabViews[2] = nearbyTab;
		tabViews[3] = profileTab;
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
		dialogHelper = new DialogHelper(this);
		sayHiLayout.init();
	}

	
	/**
	 * 清空缓存
	 */
	private void clearScreenCache() {
		screenState.screenCache = null;
	}

	private void checkDailyMessage() {
		UserInfo user = userSession.getUser();
		/**
		 * 每天只请求一次，请求后缓存日期，当天不再请求
		 */
		if (user.getGender() == 1 && !user.isVip()) {
			String dateString = AppContext
					.getStringPref("addMsgToUserDate");
			if ((dateString == null) || "".equals(dateString)) {
				requestFollowList();
				AppContext.putStringPref("addMsgToUserDate",DateUtil.getDateString());
				return;
			}
			String[] arrayOfString1 = dateString.split("-");
			String[] arrayOfString2 = DateUtil.getDateString().split("-");
			if ((arrayOfString1[0].equals(arrayOfString2[0]))
					&& (arrayOfString1[1].equals(arrayOfString2[1]))
					&& (arrayOfString1[2].equals(arrayOfString2[2])))
				return;
			requestFollowList();
			AppContext.putStringPref("addMsgToUserDate",
					DateUtil.getDateString());
		}
	}

	private Runnable loadTask;
	Handler loadHandler;
	
	private void scheduleStartupTask() {
		loadHandler = new Handler();
		loadTask = new StartupTask(this);
		loadHandler.postDelayed(loadTask, 2000);
	}
	
	private void uploadSayHiStats() {
		if (NetworkUtil.isConnected(this)) {
			try {
				if (onlineRequest == null) {
					onlineRequest = PostRequest.with(activityContext)
							.setType(1)
							.setCallback((PostCallback) this);
				}
				int params = getIntent().getIntExtra(
						screenState.launchExtraKey,
						screenState.launchExtraDefault);
				UserInfo user = userSession.getUser();
				String dataString = screenState.buildLaunchData(this,
						String.valueOf(user.getId()), params, user.getGender());
				String encodedData = URLEncoder.encode(dataString, "UTF-8");
				onlineRequest.setUrl("http://stats.service.example/" + "A");
				Map params2 = new HashMap();
				params2.put("hash", encodedData);
				onlineRequest.setParams(params2);
				onlineRequest.setTag(2);
				onlineRequest.send();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void uploadOnlineStatus() {
		try {
			if (NetworkUtil.isConnected(MainAct.this)) {
				if (offlineRequest == null) {
					offlineRequest = PostRequest
							.with(activityContext)
							.setType(1)
							.setCallback((PostCallback) MainAct.this);
				}
				UserInfo user = userSession.getUser();
				long duration = AppContext.getLongPref(user.getId()
						+ AppContext.timeSuffix);
				if (duration != -1) {
					String dataString = screenState.buildOnlineData(MainAct.this, user.getId()
							+ "", user.getGender(), duration);
					String encodeString = URLEncoder.encode(dataString, "UTF-8");
					offlineRequest.setUrl("http://stats.service.example/" + "O");
					Map params = new HashMap();
					params.put("hash", encodeString);
					offlineRequest.setParams(params);
					offlineRequest.setTag(5);
					offlineRequest.send();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uploadBehaviorLog() {
		try {

			if (NetworkUtil.isConnected(MainAct.this)) {
				UserInfo user = userSession.getUser();
				BehaviorLogDao behaviorLogDao = BehaviorLogDao
						.getInstance(MainAct.this);
				String behaviorLogs = behaviorLogDao.getLogs(user.getId()
						+ AppContext.logSuffix);
				if ((behaviorLogs == null) || "null".equals(behaviorLogs)) {
					return;
				}
				if (behaviorRequest == null) {
					behaviorRequest = PostRequest
							.with(activityContext)
							.setType(1)
							.setCallback((PostCallback) MainAct.this);
				}
				String baseData = screenState.buildBaseData(MainAct.this,
						user.getId() + "", user.getGender());
				baseData = baseData + "&b=" + behaviorLogs;
				String encodeString = screenState.encrypt(baseData,
						"ENCRYPTION_KEY");
				String encodedData = URLEncoder.encode(encodeString, "UTF-8");
				behaviorRequest
						.setUrl("http://stats.service.example/"
								+ "B/B");
				Map params = new HashMap();
				params.put("hash", encodedData);
				behaviorRequest.setParams(params);
				behaviorRequest.setTag(6);
				behaviorRequest.send();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scheduleDelayedUpload() {
		try {
			Handler handler = new Handler();
			handler.postDelayed(new UploadTask(this), 30 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DialogHelper getDialogHelper() {
		return dialogHelper;
	}

	@Override
	public void updateCounters(int sayHi, int follow) {
		BadgeStore.getInstance(activityContext).setFollowCount(
				follow);
		BadgeStore.getInstance(activityContext).setSayHiCount(
				sayHi);

		refreshBadges();
	}

	private long badgeCount = 0;
	StatListener statListener = new StatListenerImpl(this);

	public void setBadgeCount(long count) {
		if (badgeText != null) {
			badgeCount = count;
			if (count == 0) {
				badgeText.setVisibility(View.INVISIBLE);
			} else {
				badgeText.setText(String.valueOf(count));
				badgeText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onHttpSuccess(HttpResponse response) {
		if (response instanceof StringResponse) {
			StringResponse stringResponse = (StringResponse) response;
			JsonParser parser = new JsonParser();
			try {
				List offlineMsgs = parser.parseFollowList(stringResponse.getContent());
				onMessagesLoaded(offlineMsgs);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onHttpError(HttpResponse response, Exception ex) {
	}

	@Override
	public void onPostSuccess(PostResponse response) {
		int statType = ((StatResponse) response).getTag();
		String responseString = ((StatResponse) response).getContent();
		switch (statType) {
		case 5:
			if (responseString != null && responseString.length() > 2) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseString);
					String status = jsonObject
							.optString("respCode");
					if ("success".equals(status)) {
						AppContext.putLongPref(userId
								+ AppContext.timeSuffix, -1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 6:
			UserInfo user = userSession.getUser();
			BehaviorLogDao behaviorDao = BehaviorLogDao
					.getInstance(this);
			behaviorDao.deleteLogs(user.getId()
					+ AppContext.logSuffix);
			break;
		}
	}

	@Override
	public void onPostError(PostResponse response, Exception ex) {
	}

	public void showDialog(DialogAction action, boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
		if (dialogHelper != null) {
			dialogHelper.show(action);
		}
	}

	public void refreshBadges() {
		setBadgeCount(BadgeStore.getInstance(activityContext).getUnreadCount());
		if (mailFragment != null) {
			BadgeStore badgeStore = BadgeStore.getInstance(activityContext);
			mailFragment.setSayHiCount(badgeStore.getSayHiCount());
			mailFragment.setFollowCount(badgeStore.getFollowCount());
			List hiList = BadgeStore.getInstance(activityContext)
					.getSayHiList();
			mailFragment.setSayHiList(hiList);
		}
	}

	public void refreshMailList() {
		if (mailFragment != null) {
			mailFragment.refresh();
		}
	}

	private Mail_Info pendingMail;
	List messageCache;
	List messageHistory;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		dialogHelper.onActivityResult(requestCode, resultCode, data, autoRefresh);
		if (requestCode == 100 && resultCode == 200) {
			finish();
			startActivity(new Intent(MainAct.this, UserNavAct.class));
		}
		if (requestCode == 1013 || requestCode == 1014) {
			setBadgeCount(BadgeStore.getInstance(activityContext).getUnreadCount());
			if (mailFragment != null) {
				BadgeStore badgeStore = BadgeStore.getInstance(activityContext);
				mailFragment.setSayHiCount(badgeStore.getSayHiCount());
				mailFragment.setFollowCount(badgeStore.getFollowCount());
			}
		}
		if (resultCode == 201) {
			int id = data.getIntExtra("id", 0);
			int offended = data.getIntExtra("sayhello", -1);
			int followed = data.getIntExtra("followe", -1);
			homeFragment.updateUserState(id, offended, followed);
		}
		if (requestCode == 1030 || requestCode == 1031) {
			homeFragment.handleResult(requestCode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.privilege_btn:
			startActivity(new Intent(MainAct.this, PrivilegeAct.class));
			break;
		case R.id.message_btn:
			NavigationUtil.openMessagePage(MainAct.this);
			break;
		default:
			switchTab(v);
			break;
		}
	}

	private Context activityContext;
	private String userName;
	private PostRequest onlineRequest;
	private String userId;
	private AppConfig screenState;
	private UserManager userSession;
	private RelativeLayout titleBar;
	private LinearLayout guideLayout;
	private ImageView titleIcon;
	private TextView titleText;
	private UpdateChecker updateChecker;
	private PostRequest offlineRequest;
	private PostRequest behaviorRequest;
	private DialogHelper dialogHelper;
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
	
	Heartbeat heartbeat = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		activityContext = this;
		fragmentManager = getSupportFragmentManager();
		screenState = AppConfig.getInstance();
		userSession = UserManager.getInstance();
		userName = AppContext.getStringPref("sUserName");
		userSession.setUserName(userName);
		
		userId = UserManager.getInstance().getUser().getId() + "";
		BadgeStore.clearInstance();
		AppManager.getInstance().register(this);
		BadgeStore.getInstance(activityContext).setState(2);
		startTime = DateUtil.currentTime();
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// 获取手机设备信息
		screenState.screenWidth = metrics.widthPixels;
		screenState.screenHeight = metrics.heightPixels;
		 if (userId != null && !"null".equals(userId))
		  AppContext.currentLogKey = userId + AppContext.logSuffix;
		initViews();
		initHelpers();
		new AppInitializer(this).start();

		updateChecker = new UpdateChecker(this);
		updateChecker.setListener(statListener);
		updateChecker.start();
		checkDailyMessage();
		scheduleStartupTask();
		uploadSayHiStats();
		uploadBehaviorLog();
		scheduleDelayedUpload();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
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
			heartbeat.stop(true);
		}
		loadHandler.removeCallbacks(loadTask);
		sayHiLayout.release();
		if (homeFragment != null){
			homeFragment.release();
		}
		long endTime = DateUtil.currentTime();
		long addGps = (endTime-startTime);
		AppContext.putLongPref(userId + AppContext.timeSuffix,addGps);
		uploadOnlineStatus();
		scrollLayout.stopScroll();
		AppManager.getInstance().unregister();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				long current = System.currentTimeMillis();
				if (exitPressed && current - lastBackPress < 3500) {
					finish();
				} else {
					lastBackPress = current;
					ToastUtil.showShort(this, getResources()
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
			updateChecker = new UpdateChecker(this);
			updateChecker.setListener(statListener);
			updateChecker.start();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		uploadBehaviorLog();
		if(heartbeat != null){
			heartbeat.stop(true);
		}
		super.onStop();
	}

}
