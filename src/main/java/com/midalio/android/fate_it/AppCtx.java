package com.midalio.android.fate_it;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chatservice.android.client.ChatManager;
import com.midalio.android.fate_it.utils.HashUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 应用对象，同时保存全局配置（默认SharedPreferences）与设备、渠道信息
 */
public class AppCtx extends Application {

	public static final String KEY_UID = "sUid";
	public static final String KEY_USER_ID = KEY_UID;
	public static final String KEY_USER_NAME = "sUserName";
	public static final String KEY_USERNAME = KEY_USER_NAME;
	public static final String KEY_ACCOUNT = KEY_USER_NAME;
	public static final String KEY_PASSWORD = "sPassWord";
	public static final String KEY_SETTING_MESSAGE = "setting_message";
	public static final String KEY_SETTING_VIBRATION = "setting_vibration";
	public static final String KEY_SETTING_VOICE = "setting_voice";
	public static final String KEY_SETTING_QUIT_MESSAGE = "setting_quit_message";
	public static final String KEY_MATCHMAKER_ID = "matchmaker_id";
	public static final String KEY_MATCHMAKER_AVATAR = "matchmaker_avatar";
	public static final String KEY_MATCHMAKER_NICKNAME = "matchmaker_nickname";
	public static final String KEY_MATCHMAKER_NAME = KEY_MATCHMAKER_NICKNAME;
	public static final String KEY_BEHAVIOR = "behavior";
	public static final String KEY_IS_POP = "is_pop";
	public static final String KEY_WAKE_TIME = "wake_time";
	public static final String KEY_HEART_LEFT = "heart_left";
	public static final String KEY_HEART_RIGHT = "heart_right";
	public static final String KEY_ANOTHER_HEART = "another_heart";
	public static final String SUFFIX_SHARE_ID = "share_id";
	public static final String SUFFIX_ONLINE_TIME = "online_time";
	public static final String SUFFIX_HEART_COUNT = "jewel_count";
	public static String locationTagSuffix = KEY_BEHAVIOR;

	public static AppCtx appInstance;
	public static Context appContext;
	public static Handler mainHandler;

	public static int versionCode;
	public static String versionName;
	public static int versionFlag;
	public static String mainChannel = "1000";
	public static String subChannelName = "1000";
	public static String subChannel = "1000";
	public static String sUid;
	public static String sSid;
	public static String deviceId;
	public static String imei;
	public static String subscriberId;
	public static String imsi;
	public static String macAddress;
	public static String mac;
	public static String phoneNumber;
	public static String simOperator;
	public static double mapLongitude;
	public static double mapLatitude;
	public static long firstInstallTime;
	public static String devId;
	public static String cachedValue;

	public static boolean isReady = false;
	public static boolean isForeground = false;
	public static boolean isDebug = false;
	public static boolean sR = false;
	public static String onSaveQq;
	public static Map<String, String> voiceUserMap = new HashMap<String, String>();
	public static String lastLocationTag;
	public static String userShareKey;

	private static SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		appInstance = this;
		appContext = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(appContext));
		readDeviceInfo();
		onSaveQq = getString("on_save_qq");
		String uid = getString(KEY_UID);
		if (!TextUtils.isEmpty(uid)) {
			lastLocationTag = uid + KEY_BEHAVIOR;
		}
		try {
			JSONObject map = new JSONObject(getStringOr("voice_user_map", "{}"));
			Iterator keys = map.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				voiceUserMap.put(key, map.optString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 版本号、渠道号（UMENG_CHANNEL 形如 _id_subid）和设备信息
	private void readDeviceInfo() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
			firstInstallTime = info.firstInstallTime;
			ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String channel = appInfo.metaData == null ? null : appInfo.metaData.getString("UMENG_CHANNEL");
			String[] parts = channel == null ? new String[0] : channel.split("_");
			if (parts.length >= 3) {
				mainChannel = parts[1];
				subChannelName = parts[2];
				subChannel = parts[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sUid = mainChannel;
		sSid = subChannelName;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			simOperator = tm.getSimOperator();
			deviceId = tm.getDeviceId();
			subscriberId = tm.getSubscriberId();
			phoneNumber = tm.getLine1Number();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imei = deviceId;
		imsi = subscriberId;
		try {
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			macAddress = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mac = macAddress;
	}

	public static Context getAppContext() {
		return appContext;
	}

	// 取值，不存在时返回 null
	public static String getString(String key) {
		return prefs.getString(key, null);
	}

	public static String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public static String getString2(String key) {
		return getString(key);
	}

	public static String getStringOr(String key, String def) {
		return getString(key, def);
	}

	public static String getSavedString(String key) {
		return getString(key);
	}

	public static String getPref(String key) {
		return getString(key);
	}

	public static boolean putString(String key, String value) {
		return prefs.edit().putString(key, value).commit();
	}

	// 不存在时返回 -1
	public static long getLong(String key) {
		return prefs.getLong(key, -1L);
	}

	public static void putLong(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	// 开关类设置，未设置时为打开
	public static boolean getBooleanSetting(String key) {
		return prefs.getBoolean(key, true);
	}

	public static boolean getBoolean(String key) {
		return getBooleanSetting(key);
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static String getUid() {
		return getString(KEY_UID);
	}

	// Cookie 头里的登录凭证
	public static String getAuth() {
		String auth = getString("auth");
		return auth == null ? null : "auth=" + auth;
	}

	public static void saveVoiceMap() {
		putString("voice_user_map", new JSONObject(voiceUserMap).toString());
	}

	// 用保存的账号登录聊天服务
	public static void loginChatService() {
		String uid = getString(KEY_UID);
		String password = getString(KEY_PASSWORD);
		if (!TextUtils.isEmpty(uid) && password != null) {
			ChatManager.getInstance().login(uid, HashUtil.hash(password));
		}
	}

	// 男用户尚未分享解锁时，与他人聊天需先解锁（红娘和小秘书除外）
	public static boolean isMaleUnlockPending(String otherId) {
		if ("-2".equals(otherId) || "9999".equals(otherId)) {
			return false;
		}
		return "男".equals(getString("user_sex"))
				&& !"true".equals(getString(UserManager.getInstance().getProfile().getUid() + "|UnlockShareFlag"));
	}

	// 是否只提示未读条数而不显示消息内容
	public static boolean isAllowed(String otherId, int unreadCount) {
		return unreadCount > 1 || isMaleUnlockPending(otherId);
	}
}
