package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.db.ApiCallback;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.User;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.bean.UserProfile;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.network.TypeTask;
import com.midalio.android.fate_it.ui.AAMainAct;
import com.midalio.android.fate_it.ui.MainAct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailListController implements TaskListener {

	String userId;
	private List mailList = null;
	private int listType = 0;
	private int unreadCount = 0;
	private int pendingCount = 0;
	private int extraCount = 0;
	private int letterCount = 0;
	public static boolean dataLoaded = false;

	public Context context;

	private int lastLoadTime = 0;

	private TypeTask loadTask;

	public static MailListController instance = null;

	private ApiCallback dataListener = new MessageEventBridge(this);
	Handler handler = new MailHandler(this);

	public MailListController(Context context) {
		Log.i("aaa", "MaillistDataControl new");
		this.context = context;
		mailList = new ArrayList();
		UserDao.getInstance().addListener(dataListener);
	}

	public static MailListController getInstance(Context context) {
		if (instance == null) {
			instance = new MailListController(context);
		}
		return instance;
	}

	private synchronized void upsertMail(String userId, int unread,
			String content, long time, int msgType, long contentId) {
		Message_List msg = new Message_List();
		msg.setLoginId(this.userId);
		msg.setContent(content);
		msg.setTime(time);
		msg.setOtherId(userId);
		msg.setDirection(0);
		msg.setStatus(0);
		msg.setMessageId(ChatManager.getInstance().nextMessageId() + "");
		msg.setContentId(contentId + "");
		msg.setMailType(msgType);

		Message message = Message.obtain();
		message.what = 20000;
		message.code = 0;
		message.data = msg;
		MessageCenter.getInstance().postMessage(message, 500L);

		for (int i = 0; i < mailList.size(); i++) {
			Mail_Info info = (Mail_Info) mailList.get(i);
			if (info.getOtherId().equals(userId)) {
				info.setDaysChat(unread);
				try {

					int lastTime = Integer.valueOf(info.getLastTime());
					if (Integer.valueOf(msg.getTimeString()) > lastTime) {
						info.setLastTime(msg.getTimeString());
						info.setContent(msg.getContent());
						info.setStatus(msg.getStatus());
					}
				} catch (Exception e) {

				}
				if (msg.getDirection() == 0) {
					info.setMsgType(msgType);
					info.setUnreadCount(info.getUnreadCount() + 1);
					UserDao.getInstance().updateLetter(this.userId, info.getOtherId(), info.getUnreadCount(), unread, 0);
					UserDao.getInstance().insertMessage(this.userId, msg.getTime(), msg.getOtherId(), msg.getContent(),
							msg.getTimeString(), msg.getDirection(), 0, 0, contentId + "");
				}
				return;
			}
		}

		// build the new item
		Mail_Info info = new Mail_Info();
		info.setOtherId(msg.getOtherId());
		info.setUnreadCount(1);
		info.setLastTime(msg.getTimeString());
		info.setContent(msg.getContent());
		info.setMsgType(msgType);
		info.setNickname(msg.getOtherId());
		info.setMailType(msg.getMailType());
		mailList.add(info);
		UserDao.getInstance().insertLetter(this.userId, info.getOtherId(), 1, unread, 0);
		UserDao.getInstance().insertMessage(this.userId, msg.getTime(), msg.getOtherId(), msg.getContent(), msg.getTimeString(),
				msg.getDirection(), 0, 0, contentId + "");
	}

	private void replaceMailList(List list) {
		List mailList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Mail_Info info = (Mail_Info) list.get(i);
			if (info.getDaysChat() == 0) {
				info.setRemark(info.getOtherId());
			}

			if (info.getLastTime() == null) {
				info.setLastTime("0");
			}
			mailList.add(info);
		}
		this.mailList.clear();
		this.mailList.addAll(mailList);
	}

	private void sortList(List list) {
		Collections.sort(list, new MailTimeComparator(this));
	}

	private synchronized void clearUnread(String wUserId) {
		for (int i = 0; i < mailList.size(); i++) {
			Mail_Info info = (Mail_Info) mailList.get(i);
			if (wUserId.equals(info.getOtherId())) {
				info.setUnreadCount(0);
				UserDao.getInstance().updateLetter(userId, wUserId, 0, -1, -1);
				break;
			}
		}
	}

	private void parseLastMessages(String jsonContent) {
		try {
			JSONObject object = new JSONObject(jsonContent);
			String result = object.optString("result");
			if ("success".equals(result)) {
				JSONArray itemArray = object.optJSONArray("item");
				if (itemArray != null) {
					for (int i = 0; i < itemArray.length(); i++) {
						JSONObject item = itemArray.optJSONObject(i);
						String wuserid = item.optString("uid");
						int time = item.optInt("time");

						JSONObject content = null;
						try {
							content = item.getJSONObject("lastMessage");
						} catch (Exception e) {

						}
						if (content != null) {
							String fromUid = content.optString("from_uid");
							String toUid = content.optString("to_uid");
							String msg = content.optString("content");

							UserDao.getInstance().insertLetter(toUid, fromUid, 0, 0, 0);
							UserDao.getInstance().insertMessage(toUid, time, fromUid, msg,
									time + "", 0, 0, 0, null);
						} else {
							UserDao.getInstance().insertLetter(userId, wuserid, 0, 0, 0);
						}
					}
				}
			}
		} catch (Exception ex) {

		}
	}

	final boolean startLoadTask(int type) {
		boolean loaded = false;
		if (NetworkHelper.isNetworkConnected(context)) {
			// at most one load every 10 seconds
			if (lastLoadTime == 0) {
				lastLoadTime = (int) (System.currentTimeMillis() / 1000);
			} else {
				int now = (int) (System.currentTimeMillis() / 1000);
				if (now - lastLoadTime < 10) {
					return loaded;
				} else {
					lastLoadTime = now;
				}
			}
			if (loadTask == null
					|| (loadTask.getStatus() != AsyncTask.Status.RUNNING)) {
				String url = TypeTask.buildUrl(type);
				loadTask = new TypeTask(context, url, type);
				loadTask.setListener(this);
				loadTask.execute();
				loaded = true;
			}
		}
		return loaded;
	}

	public static boolean isDataLoaded() {
		return dataLoaded;
	}

	public static void clearInstance() {
		if (instance != null) {
			if (instance.dataListener != null) {
				UserDao.getInstance().removeListener(instance.dataListener);
			}
			instance = null;
		}
	}

	public String buildListSql(String userId) {
		// quotes are doubled so the id cannot leave the SQL string literal
		String safeUserId = userId == null ? null : userId.replace("'", "''");

		StringBuilder sqlStrBuilder = new StringBuilder();
		sqlStrBuilder
				.append("SELECT login_id,otherid,unread_num,days_chat,remark,cuid,nickname,avatar,avatar_status,gender,isOnline,is_vip,ismonthmail,sign,kf_id,content,time,msg_type,status,content_id, age, height, city, distance")
				.append(" from (")
				.append("SELECT A1.login_id,A1.otherid,A1.unread_num,A1.days_chat,A1.remark,B1.cuid,B1.nickname,B1.avatar,B1.avatar_status,B1.gender,B1.isOnline,B1.is_vip,B1.ismonthmail,B1.sign,B1.kf_id ,B1.age,B1.height,B1.province + B1.city as city ,B1.distance")
				.append(" FROM letter_list AS A1")
				.append(" LEFT JOIN userprofile As B1 ON B1.uid=A1.otherid")
				.append(" WHERE A1.login_id='").append(safeUserId).append("'")
				.append(") AS C1")
				.append(" LEFT JOIN (")
				.append("select other_id,content,msg_type,status,content_id,max(time) time from message_list")
				.append(" WHERE login_id='").append(safeUserId).append("'")
				.append(" group by other_id")
				.append(") AS D1 ON C1.otherid=D1.other_id");

		return sqlStrBuilder.toString();
	}

	public void queryLetterList() {
		String sqlStr = buildListSql(userId);
		UserDao.getInstance().query(sqlStr, 1);
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public synchronized void handleAction(int action, Object data) {
		switch (action) {
		case 1: {

			try {
				List mailList = new ArrayList();
				String jsonContent = (String) data;
				String strippedContent = ResponseParser.stripBom(jsonContent);
				JSONObject object = new JSONObject(strippedContent);
				String result = object.optString("result");
				if ("success".equals(result)) {
					JSONArray itemArray = object.optJSONArray("item");
					if (itemArray != null) {
						for (int i = 0; i < itemArray.length(); i++) {
							JSONObject item = itemArray.optJSONObject(i);
							String wuserid = item.optString("uid");
							int time = item.optInt("time");

							JSONObject content = null;
							try {
								content = item.getJSONObject("lastMessage");
							} catch (Exception e) {

							}
							if (content != null) {
								String msg = content.optString("content");

								Mail_Info info = new Mail_Info();
								info.setOtherId(wuserid);
								info.setNickname(wuserid);
								info.setContent(msg);
								info.setLastTime(time + "");
								info.setUnreadCount(0);
								mailList.add(info);
							} else {
								Mail_Info info = new Mail_Info();
								info.setOtherId(wuserid);
								info.setNickname(wuserid);
								info.setContent("");
								info.setLastTime(time + "");
								info.setUnreadCount(0);
								mailList.add(info);
							}
						}

						this.mailList.clear();

						this.mailList.addAll(mailList);

						sortMailList();
						refreshView();

						MailListController.dataLoaded = true;

						parseLastMessages(jsonContent);
					}
				}

			} catch (Exception ex) {

			}
		}
			break;

		case 2: {
			sortMailList();
			refreshView();
		}
			break;

		case 3: {
			List mailList = (List) data;

			replaceMailList(mailList);
			sortMailList();
			refreshView();

			MailListController.dataLoaded = true;

			refresh();
		}
			break;
		case 4: {
			List userProfiles = (List) data;
			updateProfiles(userProfiles);
			sortMailList();
			refreshView();
		}
			break;
		case 5: {
			clearUnread((String) data);
			sortMailList();
			refreshView();
		}
			break;
		case 6: {
			Message_List msg = (Message_List) data;
			handleMessage(msg);
			sortMailList();
			refreshView();
		}
			break;

		case 7: {
			ChatItem item = (ChatItem) data;
			final String userid = item.userId;
			final int unread = item.status;
			final String content = item.content;
			final long time = item.timestamp;
			final long contentId = item.msgId;
			final int status = item.messageType;
			upsertMail(userid, unread, content, time, status, contentId);
			sortMailList();
			refreshView();
		}
			break;

		case 8: {
			Message_List msg = (Message_List) data;
			applyIncomingMessage(msg);
			sortMailList();
			refreshView();
		}
			break;

		case 9: {
			Message_List msg = (Message_List) data;
			applyReadReceipt(msg);
			sortMailList();
			refreshView();
		}
			break;
		}
	}

	public void initForUser(int listType, String userId) {
		this.listType = listType;

		// clear the counters
		extraCount = 0;
		pendingCount = 0;
		unreadCount = 0;
		letterCount = 0;

		this.userId = userId;
		mailList.clear();

		// refresh view
		refreshView();

		// query the data
		MailListController.dataLoaded = false;
		queryLetterList();
	}

	public void removeMail(Mail_Info mail_info) {
		if (mailList != null) {
			mailList.remove(mail_info);
		}
	}

	public synchronized void applyIncomingMessage(Message_List msg) {

		if (msg.getDirection() == 1) {
			for (int i = 0; i < mailList.size(); i++) {
				Mail_Info info = (Mail_Info) mailList.get(i);
				if (info.getOtherId().equals(msg.getOtherId())) {
					try {

						int lastTime = Integer.valueOf(info.getLastTime());
						if (Integer.valueOf(msg.getTimeString()) > lastTime) {
							info.setLastTime(msg.getTimeString());
							info.setContent(msg.getContent());
							info.setStatus(msg.getStatus());
						}
					} catch (Exception e) {

					}
					UserDao.getInstance().insertMessage(userId, msg.getTime(), msg.getOtherId(), msg.getContent(), msg.getTimeString(),
							msg.getDirection(), 3, 0, null);
					return;
				}
			}
			UserDao.getInstance().insertMessage(userId, msg.getTime(), msg.getOtherId(), msg.getContent(), msg.getTimeString(),
					msg.getDirection(), 3, 0, null);
		}
	}

	public void refreshProfile(UserProfile userProfile) {
		List profileList = new ArrayList();
		profileList.add(userProfile);
		handleAction(4, profileList);
	}

	@Override
	public void onSuccess(BaseTask task) {
		try {
			if (task instanceof TypeTask) {
				TypeTask typeTask = (TypeTask) task;
				if (typeTask.notifySuccess()) {
					switch (typeTask.getType()) {
					case 1: {
						List<User> users = UserManager.getInstance().getUsers();
						if (users != null) {
							for (User u : users) {
								if (userId.equals(u.getUid())) {
									u.setLetterState(1);
								}
							}
						}
						UserManager.getInstance().updateAge(1);
						handleAction(1,
								typeTask.getBody());
						break;
					}

					case 2: {
						handleAction(2,
								typeTask.getBody());
						break;
					}
					}
				}
			}

			if (listType == 2) {
				if (context instanceof MainAct) ((MainAct) context).refreshMailList(); else
				((AAMainAct) context).refreshMailList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception ex) {
		if (listType == 2) {
			if (context instanceof MainAct) ((MainAct) context).refreshMailList(); else
			((AAMainAct) context).refreshMailList();
		}
	}

	public synchronized void updateStatus(String uid, int status) {
		for (int i = 0; i < mailList.size(); i++) {
			Mail_Info info = (Mail_Info) mailList.get(i);
			if (info.getOtherId().equals(uid)) {
				// write the status on mail info
				info.setStatus(status);
				break;
			}
		}
		refreshView();
	}

	public synchronized void queueMessage(String otherId, int unreadCount,
			String displayContent, long mailListTime, int msgType,
			long contentId) {

		if (dataLoaded) {
			ChatItem item = new ChatItem(this);
			item.userId = otherId;
			item.status = unreadCount;
			item.content = displayContent;
			item.messageType = msgType;
			item.timestamp = ChatManager.getInstance().nextMessageId();
			item.msgId = contentId;
			handleAction(7, item);
		}

	}

	public synchronized void updateProfiles(List userProfileList) {
		if (userProfileList.size() == 0) {
			return;
		}

		if (mailList.size() == 0) {
			return;
		}

		for (int i = 0; i < userProfileList.size(); i++) {

			UserProfile u = (UserProfile) userProfileList.get(i);

			for (int index = 0; index < mailList.size(); index++) {
				Mail_Info info = (Mail_Info) mailList.get(index);
				if (info.getOtherId().equals(u.getUid())) {
					info.setCuid(u.getCuid());
					info.setLoginId(u.getLoginId());
					info.setNickname(u.getRemark());
					info.setAvatar(u.getAvatar());
					info.setAvatarStatus(u.getAvatarStatus());
					info.setNickname(u.getNickname());
					info.setAvatar(u.getAvatar());
					info.setGender(u.getGender());
					info.setCity(u.getCity());
					info.setVip(u.getVip());
					info.setSign(u.getSign());
					info.setAge(u.getAge() + "");
					info.setDistance(u.getDistance() + "");

					return;
				}
			}
		}
	}

	public void clearAllUnread() {
		for (Mail_Info info : (List<Mail_Info>) mailList) {
			clearUnread(info.getOtherId());
		}
	}

	public void setLetterCount(int letterCount) {
		this.letterCount = letterCount;
	}

	public synchronized void applyReadReceipt(Message_List msg) {
		if (msg.getDirection() == 1) {
			for (int i = 0; i < mailList.size(); i++) {
				Mail_Info info = (Mail_Info) mailList.get(i);
				if (info.getOtherId().equals(msg.getOtherId())) {
					try {

						int lastTime = Integer.valueOf(info.getLastTime());
						if (Integer.valueOf(msg.getTimeString()) > lastTime) {
							info.setLastTime(msg.getTimeString());
							info.setContent(msg.getContent());
						}
					} catch (Exception e) {

					}
					UserDao.getInstance().insertMessage(userId, msg.getTime(), msg.getOtherId(), msg.getContent(), msg.getTimeString(),
							msg.getDirection(), 0, 0, null);
					return;
				}
			}
			UserDao.getInstance().insertMessage(userId, msg.getTime(), msg.getOtherId(), msg.getContent(), msg.getTimeString(),
					msg.getDirection(), 0, 0, null);
		}
	}

	public void sendReadReceipt(String otherId) {
		String ownUserId = AppCtx.getPref(AppCtx.KEY_UID);
		JSONObject sendObj = new JSONObject();

		String mId = ChatManager.getInstance().nextMessageId() + "";
		long dateline = ChatManager.getInstance().getServerTime();
		try {
			sendObj.put("fid", ownUserId);
			JSONArray tidArray = new JSONArray();
			tidArray.put(otherId);

			sendObj.put("mtp", 7);
			sendObj.put("tid", tidArray);
			sendObj.put("m", mId);
			sendObj.put("mct", "");
			sendObj.put("d", dateline);
			sendObj.put("xt", 3);
			sendObj.put("mv", 4);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		NetData netData = new NetData(ownUserId, 7, sendObj.toString());
		ChatManager.getInstance().send(netData);
	}

	public Mail_Info randomUnreadMail() {
		List<Mail_Info> unreadMails = new ArrayList<Mail_Info>();
		for (Mail_Info mail : (List<Mail_Info>) mailList) {
			if ((mail.getUnreadCount() > 0) && !("-2".equals(mail.getOtherId()))
					&& !("9999".equals(mail.getOtherId()))) {
				unreadMails.add(mail);
			}
		}

		if (unreadMails.size() > 0) {
			Random rnd = new Random(System.currentTimeMillis());
			return unreadMails.get(rnd.nextInt(unreadMails.size()));
		}
		return null;
	}

	public Mail_Info findMail(String uid) {
		for (int i = 0; i < mailList.size(); i++) {
			Mail_Info info = (Mail_Info) mailList.get(i);
			if (uid.equals(info.getOtherId())) {
				return info;
			}
		}
		return null;
	}

	public void notifyUnread(int unreadCount) {
		if (unreadCount > 0) {
			UserInfo uinfo = UserManager.getInstance().getProfile();
			FateApiClient.getInstance().sendUserDigRequest(context,
					uinfo.getUid() + "", uinfo.getGender(), 3);
		}
	}

	public synchronized void handleMessage(Message_List msg) {

		for (int i = 0; i < mailList.size(); i++) {
			Mail_Info info = (Mail_Info) mailList.get(i);
			if (info.getOtherId().equals(msg.getOtherId())) {
				try {

					int lastTime = Integer.valueOf(info.getLastTime());
					if (Integer.valueOf(msg.getTimeString()) > lastTime) {
						info.setLastTime(msg.getTimeString());
						info.setContent(msg.getContent());
						info.setStatus(msg.getStatus());
					}
				} catch (Exception e) {

				}
				if (msg.getDirection() == 0) {
					int status = -1;
					int msgType = 0;
					if (msg.getMailType() == 1) {
						status = (info.getLetterCount() == -2) ? 1 : (info.getLetterCount() + 1);
						msgType = 1;
					} else {
						if ((info.getLetterCount() == -2) || (info.getLetterCount() == -1)) {
							status = -1;
						} else if (info.getLetterCount() > 0) {
							status = info.getLetterCount();
						} else {
							status = 0;
						}

						if (msg.getMailType() == 2) {
							msgType = 2;
						}
					}
					info.setLetterCount(status);
					if (!msg.isSystem()) {
						info.setUnreadCount(info.getUnreadCount() + 1);
						// write mail info on
						// database
						UserDao.getInstance().updateLetter(info.getLoginId(), info.getOtherId(), info.getUnreadCount(), -1,
								status);
						Log.e("c:", info.getLoginId() + ":" + status);
						UserDao.getInstance().insertMessage(msg.getLoginId(), msg.getTime(),
								msg.getOtherId(), msg.getContent(), msg.getTimeString(),
								msg.getDirection(), 0, msgType, msg.getContentId());
					} else {

						UserDao.getInstance().updateLetter(info.getLoginId(), "-2", info.getUnreadCount() + 1, -1, 0);
						UserDao.getInstance().insertMessage(msg.getLoginId(), msg.getTime(), "-2", msg.getContent(),
								msg.getTimeString(), msg.getDirection(), 0, msgType, msg.getContentId());
					}

					if (listType == 1) {
						AlarmScheduler.getInstance().schedule(context,
								3000L, info);
					}
				}
				return;
			}
		}
		if (msg.getDirection() == 1) {
			Mail_Info info = new Mail_Info();
			info.setLoginId(msg.getLoginId());
			if (!msg.isSystem()) {
				info.setOtherId(msg.getOtherId());
			} else {
				info.setOtherId("-2");
			}
			info.setUnreadCount(1);
			info.setLastTime(msg.getTimeString());
			info.setContent(msg.getContent());
			info.setStatus(msg.getStatus());
			info.setMailType(msg.getMailType());
			mailList.add(info);

			if (!msg.isSystem()) {
				UserDao.getInstance().insertLetter(info.getLoginId(), info.getOtherId(), 0, 0, 0);
			} else {
				UserDao.getInstance().insertLetter(info.getLoginId(), "-2", 0, 0, 0);
			}
		} else {
			int msgType = 0;
			Mail_Info info = new Mail_Info();
			info.setLoginId(msg.getLoginId());
			info.setLastTime(msg.getTimeString());
			info.setContent(msg.getContent());
			if (!msg.isSystem()) {
				info.setOtherId(msg.getOtherId());
			} else {
				info.setOtherId("-2");
			}
			info.setStatus(msg.getStatus());
			info.setNickname(msg.getOtherId());
			info.setMailType(msg.getMailType());
			if (msg.getMailType() == 1) {
				info.setLetterCount(1);
				msgType = 1;
			} else {
				info.setUnreadCount(1);
			}
			mailList.add(info);

			if (msg.isSystem()) {
				UserDao.getInstance().insertLetter(info.getLoginId(), "-2", 1, 0, 0);

				UserDao.getInstance().insertMessage(info.getLoginId(), msg.getTime(),
						"-2", msg.getContent(), msg.getTimeString(), msg.getDirection(), 0,
						msgType, msg.getContentId());
			} else {
				UserDao.getInstance().insertLetter(info.getLoginId(), info.getOtherId(), info.getUnreadCount(), 0, info.getLetterCount());
				UserDao.getInstance().insertMessage(info.getLoginId(), msg.getTime(),
						msg.getOtherId(), msg.getContent(), msg.getTimeString(), msg.getDirection(), 0,
						msgType, msg.getContentId());
			}

			if (listType == 1) {
				// load user profile
				if (info.getDaysChat() == 0) {
					ProfileFetchQueue.enqueue(context, info.getOtherId());
				}
				AlarmScheduler.getInstance().schedule(context,
						3000L, info);

			}
		}
	}

	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	public void postMessage(Message_List msg) {
		handleAction(8, msg);
	}

	public boolean refresh() {
		boolean result = false;
		if (dataLoaded) {
			if (listType == 1) {
				handleAction(2, null);
			} else {
				if (UserManager.getInstance().isVerifiedMember(userId)) {
					handleAction(2, null);
				} else {
					result = startLoadTask(1);
				}
			}
		}
		return result;
	}

	public void sortMailList() {
		if (mailList.size() >= 2) {
			List letterList = new ArrayList();
			List unreadList = new ArrayList();
			List readedList = new ArrayList();
			for (Mail_Info info : (List<Mail_Info>) mailList) {
				if ((info.getMailType() == 1) && (info.getUnreadCount() > 0)) {
					letterList.add(info);
				} else if (info.getUnreadCount() > 0) {
					unreadList.add(info);
				} else {
					readedList.add(info);
				}
			}

			sortList(letterList);
			sortList(unreadList);
			sortList(readedList);

			mailList.clear();
			mailList.addAll(letterList);
			mailList.addAll(unreadList);
			mailList.addAll(readedList);
		}

	}

	public void setExtraCount(int extraCount) {
		this.extraCount = extraCount;
	}

	public void refreshView() {
		if (listType == 2) {
			if (context instanceof MainAct) ((MainAct) context).refreshBadges(); else
			((AAMainAct) context).refreshCounters();
		}
	}

	public List getMailList() {
		return this.mailList;
	}

	public List getRecentMails() {
		if (mailList.size() >= 1) {
			List recentMails = new ArrayList();
			for (int i = 0; i < mailList.size(); i++) {
				Mail_Info info = (Mail_Info) mailList.get(i);
				if (info.getUnreadCount() > 0 && info.getAvatar() != null && !("".equals(info.getOtherId()))
						&& info.getDaysChat() != 0) {
					recentMails.add(info);
				}
				if (i > 3) {
					return recentMails;
				}
			}
			return recentMails;
		}
		return null;
	}

	public int computeUnreadCount() {
		int unreadCount = 0;
		if (mailList.size() > 0) {
			for (int i = 0; i < mailList.size(); i++) {
				Mail_Info info = (Mail_Info) mailList.get(i);
				if (info.getUnreadCount() > 0) {
					unreadCount = unreadCount + info.getUnreadCount();
				}
			}
		}

		setUnreadCount(unreadCount);

		return unreadCount;
	}

	public void refreshUnreadCount() {
		handleAction(2, null);
	}

	public int computeLetterCount() {
		int count = 0;
		if (mailList != null && mailList.size() > 0) {
			for (int i = 0; i < mailList.size(); i++) {
				Mail_Info info = (Mail_Info) mailList.get(i);
				if (info.getLetterCount() > 0 && !"0".equals(info.getKfId()) && info.getKfId() != null) {
					count = count + info.getLetterCount();
				}
			}
		}

		setLetterCount(count);

		return count;
	}

	public int computeTotalCount() {
		letterCount = computeLetterCount();
		unreadCount = computeUnreadCount();
		int total = pendingCount + extraCount + unreadCount + letterCount;
		notifyUnread(total);
		return total;
	}

	public int computeCountWithoutLetters() {
		letterCount = computeLetterCount();
		unreadCount = computeUnreadCount();
		int total = pendingCount + extraCount + unreadCount;
		notifyUnread(total);
		return total;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public int getExtraCount() {
		return extraCount;
	}
}
