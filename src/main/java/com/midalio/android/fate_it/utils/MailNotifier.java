/*
 * Schedules delayed automatic replies on behalf of other users and delivers them as incoming chat
 * messages. start stores the context, starts a one-second daemon Timer running a ReminderTask, and
 * fetches the primary reply list. onSuccess sorts that list into per-type pools. pendingMails
 * holds one PendingReply per scheduled reply. tick counts each one down, takes text from a pool or
 * requests a secondary list keyed by user id, and at zero hands the reply to onNewMessage.
 * onNewMessage queues it and shows it, then moves the slot to its next phase or drops it.
 */
package com.midalio.android.fate_it.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.chatservice.android.client.ChatManager;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.PendingReply;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.ui.AAMainAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class MailNotifier implements RequestListener {

	private Context context;
	private FateApiClient settings;
	private RequestBuilder secondaryRequest;
	private RequestBuilder primaryRequest;

	private boolean paused = false;
	private List<PendingReply> pendingMails = new ArrayList<PendingReply>();
	private int toggleCount = 0;
	private Timer timer;
	private TimerTask tickTask;
	/**
	 * Type 1 and 2 replies are removed as they are used and are refilled only by a new
	 * primary-list response.
	 */
	private List typeOneReplies = new ArrayList();
	private List typeTwoReplies = new ArrayList();
	/**
	 * The pools are working copies of randomSourceA and randomSourceB; pickReply copies a source
	 * back in whenever its pool is empty.
	 */
	private List randomPoolA = new ArrayList();
	private List randomPoolB = new ArrayList();
	private List randomSourceA = new ArrayList();
	private List randomSourceB = new ArrayList();
	private static MailNotifier instance = null;

	final Handler handler;

	public MailNotifier() {
		handler = new ReminderHandler(this);
	}

	private Mail_Info buildMailInfo(Message_List msg) {
		Mail_Info info = null;
		// A fromId of "-2" yields null. Otherwise a fresh record is built when none exists or the
		// existing one has status 0; any other stored record is returned unchanged.
		if (!msg.getFromId().equals("-2")) {
			info = MailListController.getInstance(context).findMail(msg.getFromId());

			if (info == null) {
				info = new Mail_Info();
				info.setLoginId(msg.getLoginId());
				info.setOtherId(msg.getFromId());
				info.setUnreadCount(1);

				info.setContent(msg.getContent());
				info.setLastTime(msg.getTimeString());
				info.setRowId(0L);
				info.setStatus(0);
				info.setFlag(0);
				info.setExtra("");
			}
			else if (info.getStatus() == 0) {
				info = new Mail_Info();
				info.setLoginId(msg.getLoginId());
				info.setOtherId(msg.getFromId());
				info.setUnreadCount(1);
				info.setContent(msg.getContent());
				info.setLastTime(msg.getTimeString());
				info.setRowId(0L);
				info.setStatus(0);
				info.setFlag(0);
				info.setExtra("");
			}
		}
		
		return info;
	}

	/**
	 * Inclusive on both ends: for randomInt(20, 30), nextInt(11) gives 0 to 10, and adding 20
	 * gives 20 to 30.
	 */
	private int randomInt(int min, int max) {
		Random r = new Random();
		return r.nextInt(max - min + 1) + min;
	}

	/**
	 * stop sets instance back to null, so the next call builds a fresh notifier that has no
	 * context until start runs.
	 */
	public static MailNotifier getInstance() {
		if (instance == null) {
			instance = new MailNotifier();
		}

		return instance;
	}

	/**
	 * The stored context must be an AAMainAct, or the cast throws.
	 */
	private void showInMainActivity(Message_List msg) {
		((AAMainAct) this.context).showMessageList(msg);
	}

	public String getReply(int v) {
		return pickReply(v,null);
	}

	/**
	 * Returns "" when nothing fits, and tick reads "" as a cue to request more text. Types 1 and 2
	 * take a random entry. Types 10 and 11 take the first entry, in shuffled order, whose voice
	 * user id equals userId, or simply the first entry when userId is empty. Non-matching entries
	 * stay in the pool.
	 */
	public String pickReply(int v, String userId) {
		String message = "";

		switch (v) {
		case 1:
			if (typeOneReplies.size() > 0) {
				int index = randomInt(0, typeOneReplies.size() - 1);
				message = (String) typeOneReplies.get(index);
				typeOneReplies.remove(index);
			}
			break;
		case 2:
			if (typeTwoReplies.size() > 0) {
				int index = randomInt(0, typeTwoReplies.size() - 1);
				message = (String) typeTwoReplies.get(index);
				typeTwoReplies.remove(index);
			}
			break;
		case 10:
			// The refill happens before the search, so a pool only comes back empty when its
			// source list is also empty.
			if (randomPoolA.size() == 0) {
				randomPoolA.addAll(randomSourceA);
			}
			if (randomPoolA.size() > 0) {
				for(int index = 0;index<randomPoolA.size();index++){
					if (TextUtils.isEmpty(userId) || userId.equals(ResponseParser.getVoiceUserId((String)randomPoolA.get(index)))){
						message = (String) randomPoolA.get(index);
						randomPoolA.remove(index);
						break;
					}
				}
			}
			break;
		case 11:
			if (randomPoolB.size() == 0) {
				randomPoolB.addAll(randomSourceB);
			}
			if (randomPoolB.size() > 0) {
				for(int index = 0;index<randomPoolB.size();index++){
					if (TextUtils.isEmpty(userId) || userId.equals(ResponseParser.getVoiceUserId((String)randomPoolB.get(index)))){
						message = (String) randomPoolB.get(index);
						randomPoolB.remove(index);
						break;
					}
				}
			}
			break;
		default: 
			break;
		}

		return message;
	}

	/**
	 * Request code -1 makes onSuccess take the primary-list branch.
	 */
	public void requestPrimaryList() {
		if (primaryRequest == null) {
			primaryRequest = RequestBuilder.create(context).setUrl(settings.readAllUrl)
					.setShowDialog(false).setRequestType(0).setCancelable(false).setTitle("正在加载列表...").setCallback(this);
		}

		String v = TimeUtil.currentTimestampString();

		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("ts", v);

		// The builder is reused, so each call replaces the previous query parameters.
		primaryRequest.setQueryParams(postData);
		primaryRequest.setRequestCode(-1);
		primaryRequest.execute();
	}

	/**
	 * The user id travels as the request code, which is how onSuccess matches the response to the
	 * pending slots for that user.
	 */
	public void requestSecondaryList(int v, int userId) {
		if (secondaryRequest == null) {
			secondaryRequest = RequestBuilder.create(context)
					.setUrl(settings.readMessageUrl).setShowDialog(false).setRequestType(0).setCancelable(false)
					.setTitle("正在加载列表...").setCallback(this);
		}

		String ts = TimeUtil.currentTimestampString();

		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("ts", ts);
		postData.put("u", "1000");
		postData.put("v", v);

		secondaryRequest.setQueryParams(postData);
		secondaryRequest.setRequestCode(userId);
		secondaryRequest.setTag(Integer.valueOf(v));
		secondaryRequest.execute();
	}

	public void start(Context context) {
		this.context = context;
		this.settings = FateApiClient.getInstance();

		tickTask = new ReminderTask(this);
		timer = new Timer(true);
		// A daemon timer; the first run is after one second, then once every second.
		timer.schedule(tickTask, 1000, 1000);

		requestPrimaryList();
	}

	public void onNewMessage(PendingReply msg) {
		
		if (msg.getMessage() != null) {	
			// The message id comes from ChatManager, and the session is the compact date string
			// parsed as an int.
			long tempThreadId = ChatManager.getInstance().nextMessageId();
			int tempSession = Integer.parseInt(TimeUtil.getCompactDateString());
			MailListController.getInstance(context).queueMessage(
					"" + msg.getUserId(), tempSession, msg.getMessage(), tempThreadId, 3, 0L);

			Message_List actMail = new Message_List();
			actMail.setLoginId("" + UserManager.getInstance().getProfile().getUid());
			actMail.setFromId("" + msg.getUserId());
			actMail.setContent(msg.getMessage());
			actMail.setThreadId("" + tempThreadId);
			
			
			Log.i("aaa", msg.getUserId()+":"+msg.getMessage());

			// There are three routes: show the message in the main activity, hand a Mail_Info to
			// the window-action service when authorized, or only log.
			if (AppCtx.isReady  && AppUtils.canShowAd(context)
					&& !AppUtils.isScreenLocked(context)) {
				Log.i("aaa", "is Exsit Main Activity");
				showInMainActivity(actMail);
			} else if (UserManager.getInstance().isAuthorized()) {
				
				Mail_Info info = buildMailInfo(actMail);	
				Intent intent = new Intent(FateApiClient.getInstance().windowAction);
				intent.putExtra("mail_Info", info);
				intent.setPackage(context.getPackageName());
				context.startService(intent);
			}

			else {
				Log.i("aaa", "not checked AuthIsExist");
			}
		}
	}

	@Override
	public void onSuccess(RequestResult result) {
		SuccessResult sucResult = (SuccessResult) result;

		// A positive code is a secondary response for that user id. Every slot of that user gets
		// the parsed text, including one that already has text.
		if (sucResult.getRequestCode() > 0) {
			try {
				ResponseParser parser = new ResponseParser();
				ApiResponse res = parser.parseSendResult(sucResult.getResponse());
				for (int i = 0; i < pendingMails.size(); i++) {
					if (pendingMails.get(i).getUserId() == sucResult
							.getRequestCode()) {
						pendingMails.get(i).setMessage(res.getMessage());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A code of zero or below is the primary list. It replaces all four source lists and
			// resets both pools to fresh shuffled copies, but only when parsing returns a non-null
			// list.
			try {
				List tempData = new ResponseParser()
						.parseChatMessages(sucResult.getResponse());
				if (tempData != null) {
					typeOneReplies.clear();
					typeTwoReplies.clear();
					randomSourceA.clear();
					randomSourceB.clear();
					for (int i = 0; i < tempData.size(); i++) {
						switch (((ChatMessage) tempData.get(i)).getType()) {
						case 1:
							typeOneReplies.add(((ChatMessage) tempData.get(i))
									.getContent());
							break;
						case 2:
							typeTwoReplies.add(((ChatMessage) tempData.get(i))
									.getContent());
							break;
						case 10:
							randomSourceA.add(((ChatMessage) tempData.get(i))
									.getContent());
							break;
						case 11:
							randomSourceB.add(((ChatMessage) tempData.get(i))
									.getContent());
							break;
						default: 
							break;
						}
					}
					Collections.shuffle(randomSourceA);
					Collections.shuffle(randomSourceB);
					randomPoolA.clear();
					randomPoolA.addAll(randomSourceA);
					randomPoolB.clear();
					randomPoolB.addAll(randomSourceB);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Failures are ignored. The slot stays requested with empty text, so tick removes it when its
	 * countdown reaches zero.
	 */
	@Override
	public void onFailure(RequestResult result, Exception reason) {
	}

	/**
	 * Replaces any slots for this user with a single follow-up slot of type 2, due in 20 to 30
	 * ticks.
	 */
	public void scheduleSlot(int toUserId) {
		for (int index = pendingMails.size() - 1; index >= 0; index--) {
			if (pendingMails.get(index).getUserId() == toUserId) {
				pendingMails.remove(index);
			}
		}

		PendingReply slot = new PendingReply();
		slot.setUserId(toUserId);
		slot.setMessage("");
		slot.setFollowUp(true);
		slot.setType(2);
		slot.setCountdown(randomInt(20, 30));

		pendingMails.add(slot);
	}

	/**
	 * Cancels the timer, empties the queue and drops the singleton reference.
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
		}

		if (pendingMails != null) {
			pendingMails.clear();
		}

		instance = null;
	}

	/**
	 * Unlike scheduleSlot, this keeps any existing slots for the same user.
	 */
	public void addSlot(int userId) {
		PendingReply slot = new PendingReply();
		slot.setUserId(userId);
		slot.setType(0);
		slot.setCountdown(randomInt(10, 25));
		slot.setFollowUp(false);

		pendingMails.add(slot);
	}

	/**
	 * Walks backwards so removing at index does not skip the next slot. Returns true whenever the
	 * list was non-empty on entry.
	 */
	public boolean tick() {
		boolean requested = false;
		if (pendingMails.size() > 0) {
			for (int index = pendingMails.size() - 1; index >= 0;index--) {
				PendingReply mail = pendingMails.get(index);
				// Decrementing first means a slot requested on this tick has its remaining ticks
				// for the network reply to arrive.
				mail.setCountdown(mail.getCountdown()-1);

				// Each unrequested slot is marked requested on either branch, so at most one
				// secondary request goes out per phase. Type 0 draws from pool 1, follow-ups from
				// pool 2, and types 1 and 3 from pool 10.
				if (!(mail.isRequested())) {
					if (mail.getType() == 0) {
						String replyMessage = getReply(1);
						if (!replyMessage.equals("")) {
							pendingMails.get(index)
									.setMessage(replyMessage);
							pendingMails.get(index)
									.setRequested(true);
						} else {
							this.requestSecondaryList(1,
									mail.getUserId());
							pendingMails.get(index)
									.setRequested(true);									
						}
					}
					if (mail.getType() == 1 && !mail.isFollowUp()) {
						String replyMessage = getReply(10);
						if (!replyMessage.equals("")) {
							pendingMails.get(index)
									.setMessage(replyMessage);
							pendingMails.get(index)
									.setRequested(true);
						} else {
							this.requestSecondaryList(10,
									mail.getUserId());
							pendingMails.get(index)
									.setRequested(true);
						}
					}

					if (mail.isFollowUp()) {
						String replyMessage = getReply(2);
						if (!replyMessage.equals("")) {
							pendingMails.get(index)
									.setMessage(replyMessage);
							pendingMails.get(index)
									.setRequested(true);
						} else {
							this.requestSecondaryList(2,
									mail.getUserId());
							pendingMails.get(index)
									.setRequested(true);
						}
					}
					if (mail.getType() == 3) {
						String replyMessage = getReply(10);
						if (!replyMessage.equals("")) {
							pendingMails.get(index)
									.setMessage(replyMessage);
							pendingMails.get(index)
									.setRequested(true);
						} else {
							this.requestSecondaryList(10,
									mail.getUserId());
							pendingMails.get(index)
									.setRequested(true);
						}
					}
				}

				// At zero, text is delivered; with no text, meaning the reply never arrived, the
				// slot is dropped.
				if (mail.getCountdown() == 0) {
					if (!mail.getMessage().equals("")) {
						this.onNewMessage(mail);
						if (mail.getType() == 1 || mail.getType() == 3) {
							pendingMails.remove(index);
						}
						// toggleCount is shared by all slots. The 1st, 3rd, 5th and later
						// odd-numbered type-0 deliveries come back as type 1 due in 40 to 50
						// ticks, and even-numbered ones are removed. For example, count 0 becomes
						// 1, and 1 % 2 == 1, so the slot is rescheduled.
						if (mail.getType() == 0) {
							toggleCount++;
							if (toggleCount % 2 == 1) {
								pendingMails.get(index)
										.setMessage("");
								pendingMails.get(index)
										.setRequested(false);
								pendingMails.get(index)
										.setCountdown(randomInt(40, 50));
								pendingMails.get(index)
										.setType(1);
							} else {
								pendingMails.remove(index);
							}
						}
						// Type 2 always becomes type 3 with follow-up cleared, due in 50 to 60
						// ticks; type 3 is removed after its delivery.
						if (mail.getType() == 2) {
							pendingMails.get(index)
									.setMessage("");
							pendingMails.get(index)
									.setRequested(false);
							pendingMails.get(index)
									.setCountdown(randomInt(50, 60));
							pendingMails.get(index)
									.setType(3);
							pendingMails.get(index)
									.setFollowUp(false);
						}
					} else {
						pendingMails.remove(index);
					}
				}
			}
			requested = true;
		}

		return requested;
	}
}
