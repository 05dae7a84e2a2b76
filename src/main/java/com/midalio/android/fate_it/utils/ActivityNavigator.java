/*
 * Static helpers that build explicit Intents for the app's screens, attach the extras each screen
 * reads, and start them. Some open plainly; others ask for a result under a fixed request code and
 * cast the Context to Activity, so those need an Activity caller. startActivityCompat picks the
 * launch style from the Context's type. The three mail-chat entries share one guard order: drop
 * calls with no ids, refuse a chat with oneself, then send the user to the unlock dialog when
 * AppCtx reports the other user as pending unlock. Three launchers start from the application
 * context with new-task flags, adding clear-task on API 11 and up.
 */
package com.midalio.android.fate_it.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.balance.BalanceManager;
import com.midalio.android.fate_it.update.StartGame;
import com.midalio.android.fate_it.update.StoragePath;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.PreciousInfo;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.share.ShareData;
import com.midalio.android.fate_it.ui.AAMainAct;
import com.midalio.android.fate_it.ui.Brilliant_LookingPowerAct;
import com.midalio.android.fate_it.ui.Dlg_Share_Act;
import com.midalio.android.fate_it.ui.Dlg_Unlock_Act;
import com.midalio.android.fate_it.ui.Do_Task_Act;
import com.midalio.android.fate_it.ui.GetRechargeAct;
import com.midalio.android.fate_it.ui.Home_Search;
import com.midalio.android.fate_it.ui.LotteryActivity;
import com.midalio.android.fate_it.ui.Mail_Chat_Act;
import com.midalio.android.fate_it.ui.MonthlyLetterExAct;
import com.midalio.android.fate_it.ui.MyConcernAct;
import com.midalio.android.fate_it.ui.MyHeartAct;
import com.midalio.android.fate_it.ui.MyYBiUI;
import com.midalio.android.fate_it.ui.NearVisitorUI;
import com.midalio.android.fate_it.ui.Pay_Act;
import com.midalio.android.fate_it.ui.PaymentAct;
import com.midalio.android.fate_it.ui.PhoneVerify_Act;
import com.midalio.android.fate_it.ui.PhotoUpload_Act;
import com.midalio.android.fate_it.ui.PrivilegeAct;
import com.midalio.android.fate_it.ui.TaskDownUI;
import com.midalio.android.fate_it.ui.TelFareAct;
import com.midalio.android.fate_it.ui.UserDetailAct;
import com.midalio.android.fate_it.ui.UserInfoAct;
import com.midalio.android.fate_it.ui.UserMailNotifyAct;
import com.midalio.android.fate_it.ui.UserNoHeadUploadAct;
import com.midalio.android.fate_it.ui.UserRegHeadUploadAct;
import com.midalio.android.fate_it.ui.VipMember;
import com.midalio.android.fate_it.ui.Wake_LockAct;
import com.midalio.android.fate_it.ui.WebView_Act;

/**
 * Activity跳转导航工具类
 * 
 */
public class ActivityNavigator {

	/**
	 * Has no effect; it starts nothing and returns at once.
	 */
	public static void placeholder(Context context) {
		return;
	}

	/**
	 * Goes through startActivityCompat with request code 0, so any Context works; the unlock
	 * screen gets the target user in the "otherid" extra.
	 */
	public static void openUnlockDialog(Context context, String otherId) {

		Intent intent = new Intent(context, Dlg_Unlock_Act.class);
		intent.putExtra("otherid", otherId);
		startActivityCompat(context, intent, 0);
	}

	public static void openAAMain(Context context) {
		Intent intent = new Intent(context, AAMainAct.class);
		context.startActivity(intent);
	}

	/**
	 * The cast requires an Activity caller, since any other Context throws ClassCastException; the
	 * result returns to that Activity's onActivityResult under request code 1034.
	 */
	public static void openBrilliantLooking(Context context) {
		Intent intent = new Intent(context, Brilliant_LookingPowerAct.class);
		((Activity) context).startActivityForResult(intent, 1034);
	}

	public static void openDoTask(Context context) {
		Intent intent = new Intent(context, Do_Task_Act.class);
		context.startActivity(intent);
	}

	public static void openGetRecharge(Context context) {
		Intent intent = new Intent(context, GetRechargeAct.class);
		context.startActivity(intent);
	}

	public static void openHomeSearch(Context context) {
		Intent intent = new Intent(context, Home_Search.class);
		context.startActivity(intent);
	}

	/**
	 * A parse failure is swallowed and leaves info null, and then nothing is credited or opened.
	 * For a type 1 prize the amount is added to the cached profile's coins and passed to
	 * BalanceManager before the screen opens. For example, a type 1 prize with num 50 on a profile
	 * holding 100 coins leaves 150.
	 */
	public static void openLottery(Context context, String data) {
		PreciousInfo info = null;
		try {
			ResponseParser parser = new ResponseParser();
			info = parser.parsePrecious(data);

		} catch (Exception e) {
		}
		if (info != null) {
			// Requires a loaded profile, since ui is used without a null check both here and for
			// the uid below.
			UserInfo ui = UserManager.getInstance().getProfile();
			if (info.getType() == 1) {
				ui.setCoins(ui.getCoins() + info.getNum());
				BalanceManager bm = BalanceManager.getInstance();
				bm.recordChange(1, info.getNum());
			}
			// The dig event is reported for every parsed prize, of any type, keyed by the current
			// uid turned into a string.
			FateApiClient appConfig = FateApiClient.getInstance(); 
			appConfig.recordDigEvent("" + ui.getUid());
			// The prize fields are copied into separate extras, so LotteryActivity needs no parsed
			// object.
			Intent intent = new Intent(context, LotteryActivity.class);
			intent.putExtra("type", info.getType());
			intent.putExtra("num", info.getNum());
			intent.putExtra("name", info.getName());
			intent.putExtra("unit", info.getUnit());
			intent.putExtra("thumb", info.getThumb());
			context.startActivity(intent);
		}
	}

	/**
	 * Takes no caller Context and starts from the application context, which is why
	 * FLAG_ACTIVITY_NEW_TASK is required.
	 */
	public static void openMailNotify(Mail_Info mail) {

		int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
		// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so it is added only there; together
		// with NEW_TASK it clears the task before the notify screen starts.
		if (Build.VERSION.SDK_INT >= 11) {
			flag |= Intent.FLAG_ACTIVITY_CLEAR_TASK;
		}

		Intent mailnotify = new Intent(AppCtx.getAppContext(),
				UserMailNotifyAct.class);

		mailnotify.addFlags(flag);
		mailnotify.putExtra("mail_info", mail);
		AppCtx.getAppContext().startActivity(mailnotify);
	}

	/**
	 * Returns silently when mailInfo is null or both ids are null, and shows a toast when myId
	 * equals the other id. Otherwise the chat opens as type 1 under request code 202 with the
	 * whole Mail_Info attached, unless AppCtx routes to the unlock dialog.
	 */
	public static void openMailChat(Activity activity, String myId,
			Mail_Info mailInfo) {
		if (mailInfo == null
				|| (myId == null && mailInfo.getOtherId() == null)) {
			return;
		}
		if (myId != null && myId.equals(mailInfo.getOtherId())) {
			ToastUtil.showToast(activity, "发信对象不能是自己");
			return;
		}

		// The unlock check comes after the self check, so a self chat never reaches the unlock
		// dialog.
		if (AppCtx.isMaleUnlockPending(mailInfo.getOtherId())) {
			openUnlockDialog(activity, mailInfo.getOtherId());
		} else {
			Intent intent = new Intent(activity, Mail_Chat_Act.class);
			intent.putExtra("Mail_Chat_Act_Type", 1);
			intent.putExtra("myid", myId);
			intent.putExtra("otherid", mailInfo.getOtherId());
			intent.putExtra("mail_info", mailInfo);
			activity.startActivityForResult(intent, 202);
		}
	}

	/**
	 * Same guards as openMailChat, but with bare ids. The chat opens as type 2 and carries only
	 * the other id, so myId serves only the self check. The unlock branch accepts any Context,
	 * while the chat branch casts to Activity.
	 */
	public static void openMailChatBrief(Context context, String myId,
			String otherId) {
		if (myId == null && otherId == null) {
			return;
		}
		if (myId != null && myId.equals(otherId)) {
			ToastUtil.showToast(context, "发信对象不能是自己", 10);
			return;
		}

		if (AppCtx.isMaleUnlockPending(otherId)) {
			openUnlockDialog(context, otherId);
		} else {
			Intent intent = new Intent(context, Mail_Chat_Act.class);
			intent.putExtra("Mail_Chat_Act_Type", 2);
			intent.putExtra("otherid", otherId);

			((Activity) context).startActivityForResult(intent, 202);
		}
	}

	/**
	 * Same guards and unlock routing as openMailChat. Each profile field of the other user travels
	 * as its own extra, so the chat screen needs no Mail_Info; to_vrify is sent under
	 * "isLoveVrify".
	 */
	public static void openMailChatFull(Activity context, String myId,
			String otherId, String otherallpic, int otherisAvatarInReview,
			String othernickname, int othergender, int othercuid,
			String othersign, int to_vrify, int otherkfid, int power) {
		if (myId == null && otherId == null) {
			return;
		}
		if (myId != null && myId.equals(otherId)) {
			ToastUtil.showToast(context, "发信对象不能是自己");
			return;
		}

		if (AppCtx.isMaleUnlockPending(otherId)) {

			openUnlockDialog(context, otherId);
		} else {
			Intent intent = new Intent(context, Mail_Chat_Act.class);
			intent.putExtra("Mail_Chat_Act_Type", 1);
			intent.putExtra("myid", myId);
			intent.putExtra("otherid", otherId);
			intent.putExtra("otheravatar", otherallpic);
			intent.putExtra("otheravatar_status", otherisAvatarInReview);
			intent.putExtra("othernickname", othernickname);
			intent.putExtra("othergender", othergender);
			intent.putExtra("othercuid", othercuid);
			intent.putExtra("othersign", othersign);
			intent.putExtra("isLoveVrify", to_vrify);
			intent.putExtra("otherkfid", otherkfid);
			intent.putExtra("power", power);
			context.startActivityForResult(intent, 202);
		}
	}

	/**
	 * Requires an Activity caller; the result comes back under request code 1019.
	 */
	public static void openMonthlyLetter(Context context) {
		Intent intent = new Intent(context, MonthlyLetterExAct.class);
		((Activity) context).startActivityForResult(intent, 1019);
	}

	/**
	 * request_type is forwarded as an extra, and the result comes back under code 1013.
	 */
	public static void openMyConcern(Context context, int request_type) {
		Intent intent = new Intent(context, MyConcernAct.class);
		intent.putExtra("request_type", request_type);
		((Activity) context).startActivityForResult(intent, 1013);
	}

	public static void openMyHeart(Activity context) {
		Intent intent = new Intent(context, MyHeartAct.class);
		context.startActivity(intent);
	}

	public static void openVip(Context context) {
		context.startActivity(new Intent(context, VipMember.class));
	}

	public static void openProfileEditor(Context context) {
		context.startActivity(new Intent(context, UserDetailAct.class));
	}

	public static void openMyYBi(Context context) {
		Intent intent = new Intent(context, MyYBiUI.class);
		((Activity) context).startActivity(intent);
	}

	/**
	 * Requires an Activity caller; the result comes back under request code 1014.
	 */
	public static void openNearVisitor(Context context) {
		Intent intent = new Intent(context, NearVisitorUI.class);
		((Activity) context).startActivityForResult(intent, 1014);
	}

	/**
	 * Uses startActivityCompat, so request code 1018 takes effect only for an Activity caller; any
	 * other Context opens the screen in a new task with no result.
	 */
	public static void openNoHeadUpload(Context context) {
		Intent intent = new Intent(context, UserNoHeadUploadAct.class);
		startActivityCompat(context, intent, 1018);
	}

	/**
	 * requestType is used directly as the request code, and urlParams travels under "action_url".
	 */
	public static void openPayAction(Context context, String urlParams,
			int requestType) {
		Intent intent = new Intent(context, Pay_Act.class);
		intent.putExtra("action_url", urlParams);
		((Activity) context).startActivityForResult(intent, requestType);
	}

	/**
	 * Mind the names: requestType becomes the "pay_id" extra, while requestCode is the code the
	 * result returns under.
	 */
	public static void openPayment(Context context, int requestType,
			int requestCode) {
		Intent intent = new Intent(context, PaymentAct.class);
		intent.putExtra("pay_id", requestType);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * "isfare" is always set to 1 on this path.
	 */
	public static void openPhoneVerify(Context context) {
		Intent intent = new Intent(context, PhoneVerify_Act.class);
		intent.putExtra("isfare", 1);
		context.startActivity(intent);
	}

	/**
	 * Requires an Activity caller; the result comes back under request code 101.
	 */
	public static void openPhotoUpload(Context context) {
		Intent intent = new Intent(context, PhotoUpload_Act.class);
		((Activity) context).startActivityForResult(intent, 101);
	}

	public static void openPrivilege(Context context) {
		Intent intent = new Intent(context, PrivilegeAct.class);
		context.startActivity(intent);
	}

	/**
	 * Sends "type" 2, and the result comes back under request code 1012.
	 */
	public static void openRegHeadUpload(Context context) {
		Intent intent = new Intent(context, UserRegHeadUploadAct.class);
		intent.putExtra("type", 2);
		((Activity) context).startActivityForResult(intent, 1012);
	}

	/**
	 * ShareData must be Serializable or Parcelable for putExtra to accept it; the result comes
	 * back under request code 0.
	 */
	public static void openShareDialog(Activity context, ShareData shareData) {
		Intent intent = new Intent(context, Dlg_Share_Act.class);
		intent.putExtra("ShareData", shareData);
		context.startActivityForResult(intent, 0);
	}

	public static void openTaskDown(Activity context) {
		Intent intent = new Intent(context, TaskDownUI.class);
		context.startActivity(intent);
	}

	public static void openTelFare(Context context) {
		Intent intent = new Intent(context, TelFareAct.class);
		context.startActivity(intent);
	}

	/**
	 * Opens the profile with id, nickname and sex as extras, and the result comes back under
	 * request code 200.
	 */
	public static void openUserInfo(Activity context, String id,
			String nickname, int sex) {
		Intent intent = new Intent(context, UserInfoAct.class);
		intent.putExtra("id", id);
		intent.putExtra("nickname", nickname);
		intent.putExtra("sex", sex);
		context.startActivityForResult(intent, 200);
	}

	/**
	 * Like openMailNotify, but it launches through the given Context's application context, so any
	 * Context works.
	 */
	public static void openWakeLock(Context context, Mail_Info info) {

		int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
		if (Build.VERSION.SDK_INT >= 11) {
			flag |= Intent.FLAG_ACTIVITY_CLEAR_TASK;
		}

		Intent intent = new Intent(context, Wake_LockAct.class);
		intent.addFlags(flag);
		intent.putExtra("mail_info", info);
		context.getApplicationContext().startActivity(intent);
	}

	public static void openWebView(Context context, String title, String url) {
		Intent intent = new Intent(context, WebView_Act.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * An Activity caller starts the intent for result, with FragmentActivity tested first. Any
	 * other Context cannot receive results, so setFlags replaces whatever flags the intent had
	 * with FLAG_ACTIVITY_NEW_TASK and the intent is started plainly.
	 */
	public static void startActivityCompat(Context context, Intent intent,
			int requestCode) {
		if (context instanceof FragmentActivity) {
			FragmentActivity a = (FragmentActivity) context;
			a.startActivityForResult(intent, requestCode);
		} else {
			if (context instanceof Activity) {
				Activity a = (Activity) context;
				a.startActivityForResult(intent, requestCode);
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Starts StartGame in a fresh task only when all three checks pass: the named package is not
	 * installed, the system package installer is not in the foreground, and the screen is not
	 * locked. If any check fails, nothing happens.
	 */
	public static void launchStartGame(Context context){
		Context c = context.getApplicationContext();
		if(!StoragePath.isPackageInstalled(c, "com.wofuns.TripleFight") && !"com.android.packageinstaller".equals(StoragePath.getForegroundPackage(c)) && !AppUtils.isScreenLocked(c)){
			int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
			if (Build.VERSION.SDK_INT >= 11) {
				flag |= Intent.FLAG_ACTIVITY_CLEAR_TASK;
			}
			Intent mailnotify = new Intent(c,StartGame.class);
			mailnotify.setFlags(flag);
			c.startActivity(mailnotify);
		}
	}
}
