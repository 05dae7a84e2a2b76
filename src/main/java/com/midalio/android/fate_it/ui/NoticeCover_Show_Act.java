/*
 * Shows the notice cover itself: a full-screen panel with date, time, carrier, network type and
 * battery, a slide-in menu, and a popup that can disable the cover. onCreate inflates the content
 * into a ScreenPanel and binds views from that inflated tree. Every click goes through one
 * onClick, which tells the views apart by identity. Leaving the cover is done by posting
 * closeMessageWhat to the shared handler, and that same handler is given to SliderRelativeLayout
 * and PullDoorView. Receivers are registered in onStart. The battery receiver is unregistered in
 * onStop and the update receiver in onDestroy.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.service.ScreenSaverService;
import com.midalio.android.fate_it.ui.custom.PullDoorView;
import com.midalio.android.fate_it.ui.custom.ScreenPanel;
import com.midalio.android.fate_it.ui.custom.SliderRelativeLayout;
import com.midalio.android.fate_it.util.DateFormatter;
import com.midalio.android.fate_it.util.NetworkInfoHelper;

import java.util.Date;
import java.util.Map;

public class NoticeCover_Show_Act extends BaseActivity {
	private TextView cancelButton;
	private TextView disableButton;

	private WakeLock wakeLock = null;
	ImageView lockImage;
	ImageView appIcon;
	private CheckBox screenOnCheck;
	private CheckBox popupTrigger;
	private ImageView animationView; 
	private AnimationDrawable frameAnimation = null;
	private LinearLayout menuLayout;
	private Animation slideAnimation;

	private RelativeLayout wallpaperLayout;
	private View mainView;
	private TextView appManagerButton;
	private View popupView;
	private PopupWindow popupWindow;


	private BatteryReceiver batteryReceiver;
	private UpdateReceiver updateReceiver;

	TextView detailText1;
	TextView detailText2;
	TextView batteryText;
	TextView statusText;
	ScreenPanel slider;
	RelativeLayout enableLayout;
	String targetPackage;
	PackageManager packageManager;
	ApplicationInfo appInfo;
	private SharedPreferences prefs = null;
	private TextView providerText;
	private TextView networkText;
	private TextView timeText;
	
	public static int refreshMessageWhat = 564;
	/**
	 * What-code for the close message, posted by sendCloseMessage and by the navigation branches
	 * of onClick.
	 */
	public static int closeMessageWhat = 291;

	/**
	 * Built when the instance is constructed, so it already exists when setListeners hands it to
	 * the custom views.
	 */
	Handler handler = new CoverHandler(this);

	boolean firstLoad = true;
	boolean screenOn = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupMain();
		setupWindow();
		bindViews();
		setupPopup();
		setListeners();

		showNetworkInfo();
		startService(new Intent(NoticeCover_Show_Act.this, ScreenSaverService.class));
	}

	/**
	 * The loading thread starts before the preferences are read and before any view exists. The
	 * key "screeOn" must match the one the screenOnCheck branch of onClick writes; when it is
	 * absent the default is false.
	 */
	private void setupMain() {
		networkInfoHelper = new NetworkInfoHelper(this);
		batteryReceiver = new BatteryReceiver(this);
		updateReceiver = new UpdateReceiver(this);  
		startLoadingThread();
		prefs = getSharedPreferences("NoticeSwitch", MODE_PRIVATE); 
		screenOn = prefs.getBoolean("screeOn", false);
		mainView = View.inflate(this, R.layout.common_inducefire, null);
		slider = new ScreenPanel(this);
		// The layout lives inside the ScreenPanel rather than in setContentView, so every lookup
		// in bindViews goes through mainView.
		slider.setContent(mainView);
		slider.show();
	}

	private void setupWindow() {
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (!getWindow().hasFeature(Window.FEATURE_CUSTOM_TITLE)) // BaseActivity asked for its title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private void setupPopup() {
		popupView = getLayoutInflater().inflate(R.layout.cover_trigger_menu,
				null);
		// -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
		popupWindow = new PopupWindow(popupView, -1, -1);
		popupWindow.setOutsideTouchable(true);
		cancelButton = (TextView) popupView.findViewById(R.id.notice_trigger_menu_cancel);
		disableButton = (TextView) popupView.findViewById(R.id.notice_trigger_menu_disable);

	}
	
	private void bindViews() {
		lockImage = (ImageView) mainView.findViewById(R.id.fireImage);
		popupTrigger = (CheckBox) mainView.findViewById(R.id.popupTrigger);
		screenOnCheck = (CheckBox) mainView.findViewById(R.id.screenOnCheck);
		screenOnCheck.setChecked(screenOn);
		animationView = (ImageView) mainView.findViewById(R.id.animationView);
		appIcon = (ImageView) mainView.findViewById(R.id.notice_cover_app_icon);
		slideAnimation = AnimationUtils
				.loadAnimation(this, R.anim.cover_menu_show);

		// The cast requires the layout to give animationView an AnimationDrawable; any other
		// drawable throws ClassCastException here. The animation starts immediately.
		frameAnimation = (AnimationDrawable) animationView.getDrawable();
		frameAnimation.start();
		menuLayout = (LinearLayout) mainView.findViewById(R.id.menuLayout);
		appManagerButton = (TextView) mainView.findViewById(R.id.notice_app_manager);
		timeText = (TextView)mainView.findViewById(R.id.notice_cover_time_text);
		providerText = (TextView)mainView.findViewById(R.id.notice_cover_provider_text);
		batteryText = (TextView) mainView.findViewById(R.id.batteryText);
		networkText = (TextView) mainView.findViewById(R.id.notice_cover_network_text);
		statusText = (TextView) mainView.findViewById(R.id.statusText);
		detailText1 = (TextView) mainView.findViewById(R.id.detailText1);
		detailText2 = (TextView) mainView.findViewById(R.id.detailText2);
		wallpaperLayout = (RelativeLayout) mainView.findViewById(R.id.wallpaperLayout);
		enableLayout = (RelativeLayout) mainView.findViewById(R.id.enableLayout);
	}

	private com.midalio.android.fate_it.util.NetworkInfoHelper networkInfoHelper;
	private void setListeners() {
		// Passing this compiles because the activity is an OnClickListener through BaseActivity,
		// which the @Override on onClick confirms.
		appManagerButton.setOnClickListener(this);
		popupTrigger.setOnClickListener(this);
		screenOnCheck.setOnClickListener(this);
		lockImage.setOnClickListener(this);
		disableButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		wallpaperLayout.setOnClickListener(this);
		enableLayout.setOnClickListener(this);
		SliderRelativeLayout.setCallbackHandler(handler);
		PullDoorView.setCallbackHandler(handler);
	}


	private void showNetworkInfo(){
		// The raw Map is read with the keys "providersName" and "networkType", and each value is
		// cast to CharSequence for the TextViews.
		Map networkInfo = networkInfoHelper.getNetworkInfo(providerId,networkId);  

		Date date = new Date();
		String time = DateFormatter.formatTime(date);
		String day = DateFormatter.formatDate(date);
		// Date and time are joined by a tab into one line of text.
		day = day+"\t"+time;
		timeText.setText(day);
		providerText.setText((CharSequence)networkInfo.get("providersName"));
		networkText.setText((CharSequence)networkInfo.get("networkType"));
	}
	
	private String providerId;
	private String networkId; 
	private void startLoadingThread() {
		LoadingThread loadingThread = new LoadingThread(this);
		loadingThread.start();
	}

	private void registerReceivers() {
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the battery receiver gets the current
		// level as soon as it is registered, not only on the next change.
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); 
		registerReceiver(batteryReceiver, filter);
		IntentFilter updateFilter = new IntentFilter(
				"com.midalio.android.UPDATE_UI_NOTICE");
		registerReceiver(updateReceiver, updateFilter);
		System.out.println("注册了广播....");
	}

	final void acquireWakeLock() {

		if (null == null) {
			System.out.println("开始点亮屏幕...");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and
			// ON_AFTER_RELEASE keeps it lit for a moment after release. The lock is held until
			// onStop releases it.
			wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE
					| PowerManager.FULL_WAKE_LOCK, "bright");
			wakeLock.acquire();
		}
	}

	private void sendCloseMessage(){
		Message closeMessage = handler.obtainMessage(closeMessageWhat);
		closeMessage.sendToTarget();
	}
	
    /**
     * Any exception from finding or starting the launch intent is caught and shown as a long
     * toast, so the cover does not crash.
     */
    public void launchApp(String packageName) {   
          try {
			Intent intent = getPackageManager()   
			          .getLaunchIntentForPackage(packageName);
			startActivity(intent);
          } catch (Exception e) {
			Toast.makeText(NoticeCover_Show_Act.this, "没有安装", Toast.LENGTH_LONG)
					.show();
          }   
     }  
	
	@Override
	public void onClick(View v) {
		if (v == popupTrigger) {
			// The menu is hidden first, so it does not stay visible behind the full-screen popup.
			menuLayout.setVisibility(View.GONE);

			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else if(v==appManagerButton){
				Intent configIntent = new Intent(this,NoticeUserAppManager_Act.class);
				startActivity(configIntent);
				Message closeMessage = handler.obtainMessage(closeMessageWhat);
				closeMessage.sendToTarget();
		}else if (v == lockImage) {
			// Toggles the menu: the slide animation plays only when the menu is shown, and hiding
			// it is instant.
			if (menuLayout.getVisibility() == View.GONE) {
				menuLayout.setVisibility(View.VISIBLE);

				menuLayout.setAnimation(slideAnimation);

				slideAnimation.start();

			} else {
				menuLayout.setVisibility(View.GONE);
			}
		} else if (v==disableButton) {
			popupWindow.dismiss();
			// Writes the same "ShowNotice" key that NoticeCover_Act reads, then stops the service
			// and closes the cover.
			Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean("ShowNotice", false); 
			prefsEditor.commit();

			Intent showIntent = new Intent(NoticeCover_Show_Act.this, ScreenSaverService.class);
			showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			stopService(showIntent);
			sendCloseMessage();
		} else if (v==cancelButton) {
			popupWindow.dismiss();
		} else if(v==wallpaperLayout){
			Intent configIntent = new Intent(this,NoticeWallPaper_Act.class);
			startActivity(configIntent);
			Message closeMessage = handler.obtainMessage(closeMessageWhat);
			closeMessage.sendToTarget();
		}else if(v==enableLayout){
			// The close message is only queued, so launchApp still runs in this same click before
			// the handler gets the message.
			sendCloseMessage(); 
			launchApp(targetPackage);
		} else if(v==screenOnCheck){
			// By the time onClick runs, the checkbox has already toggled, so isChecked gives the
			// new state to store.
			boolean isScreenOn = screenOnCheck.isChecked();
			Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean("screeOn", isScreenOn); 
			prefsEditor.commit();
		}
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(this.updateReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		registerReceivers();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The lock is released only if it is held. The field is then cleared, so acquireWakeLock
		// builds a fresh lock next time.
		if (null != wakeLock) {
			if (wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		}
		unregisterReceiver(batteryReceiver);
	}

	int sliderCount;
	int sliderIndex;
	int sliderPosition;
}
