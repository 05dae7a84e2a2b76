package com.midalio.android.fate_it.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.bean.AttentionInfo;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.bean.RecommendInfo;
import com.midalio.android.fate_it.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：账号、用户资料、信件、消息、关系（关注、来访、粉丝、浏览）
 * 查询结果通过 ApiCallback.onEvent(type, success, data) 通知
 */
public class UserDao extends SQLiteOpenHelper {

	private static UserDao instance;
	private List<ApiCallback> listeners = new ArrayList<ApiCallback>();
	private int date;

	private UserDao() {
		super(AppCtx.getAppContext(), "fate_it.db", null, 1);
	}

	public static synchronized UserDao getInstance() {
		if (instance == null) {
			instance = new UserDao();
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE userinfo (username TEXT PRIMARY KEY, password, uid, login_time INTEGER, reg_time INTEGER,"
				+ " nickname, avatar, gender, age, vip, monthly, phone_verified, email_bound, level, province, city, year_paid,"
				+ " height, income, marriage, score, coins, description, review_state, notify, private, identity, birth,"
				+ " drinking, smoking, member_flag, identity_verified)");
		db.execSQL("CREATE TABLE userprofile (uid TEXT PRIMARY KEY, cuid, nickname, avatar, avatar_status, gender, is_vip, sign,"
				+ " province, city, birthday, age, height, weight, constellation, education, job, income, marriage, user_remark,"
				+ " say_hello, isOnline, follow, phone, qq, phone_visible, qq_visible, wechat, ismonthmail, photo_count, want_age,"
				+ " want_area, want_height, want_income, want_education, want_marriage, distance, kf_id DEFAULT -1)");
		db.execSQL("CREATE TABLE letter_list (login_id TEXT, otherid TEXT, unread_num INTEGER DEFAULT 0, days_chat INTEGER DEFAULT 0,"
				+ " remark INTEGER DEFAULT 0, contact_type INTEGER DEFAULT 0, UNIQUE (login_id, otherid))");
		db.execSQL("CREATE TABLE message_list (login_id TEXT, msg_id INTEGER, other_id TEXT, content TEXT, time INTEGER,"
				+ " direction INTEGER, status INTEGER, msg_type INTEGER, content_id TEXT)");
		db.execSQL("CREATE TABLE relation (login_id TEXT, uid TEXT, type INTEGER, time INTEGER, status INTEGER,"
				+ " UNIQUE (login_id, uid, type))");
		db.execSQL("CREATE TABLE reply_id (login_id TEXT, mail_id TEXT, date INTEGER)");
		db.execSQL("CREATE TABLE mail (mail_key TEXT PRIMARY KEY, other_id TEXT, content TEXT, last_time TEXT, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addListener(ApiCallback listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(ApiCallback listener) {
		listeners.remove(listener);
	}

	private void notify(int type, Bundle data) {
		for (ApiCallback l : new ArrayList<ApiCallback>(listeners)) {
			l.onEvent(type, true, data);
		}
	}

	// null 和 -1 表示不修改该字段
	private static void put(ContentValues cv, String column, Object value) {
		if (value != null && !Integer.valueOf(-1).equals(value) && !Long.valueOf(-1L).equals(value)) {
			cv.put(column, value.toString());
		}
	}

	private void upsert(String table, String keyColumn, String key, ContentValues cv) {
		if (key == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		if (cv.size() > 0 && db.update(table, cv, keyColumn + "=?", new String[] { key }) > 0) {
			return;
		}
		cv.put(keyColumn, key);
		db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	private static String str(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? null : c.getString(i);
	}

	private static int num(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? 0 : c.getInt(i);
	}

	/* ---------- 账号 ---------- */

	// 日期（yyyyMMdd）
	public void setDate(int date) {
		this.date = date;
	}

	// 读取本机登录过的账号，以 type 1 通知（query_user_list）
	public void setMode(int type) {
		ArrayList<User> users = new ArrayList<User>();
		Cursor c = getReadableDatabase().rawQuery("SELECT * FROM userinfo ORDER BY login_time DESC", null);
		try {
			while (c.moveToNext()) {
				String nickname = str(c, "nickname");
				User u = new User(str(c, "username"), nickname == null ? "" : nickname, str(c, "avatar"), num(c, "gender"), num(c, "age"),
						num(c, "height"), str(c, "city"), str(c, "province"), 0, num(c, "income"), 0, num(c, "marriage"),
						str(c, "description"), num(c, "vip"), 0, null, 0, 0, 0, str(c, "birth"), str(c, "login_time"), 0, 0,
						str(c, "reg_time"), null, num(c, "level"));
				u.setUsername(str(c, "username"));
				u.setPassword(str(c, "password"));
				u.setIdentity(str(c, "uid"));
				u.setMemberFlag(num(c, "member_flag"));
				u.setIdentityVerified(num(c, "identity_verified"));
				users.add(u);
			}
		} finally {
			c.close();
		}
		Bundle data = new Bundle();
		data.putInt("type", type);
		data.putParcelableArrayList("query_user_list", users);
		notify(1, data);
	}

	private void saveAccount(String username, ContentValues cv) {
		upsert("userinfo", "username", username, cv);
		setMode(1);
	}

	public void saveUser(String username, String password, long loginTime, long regTime, String uid) {
		saveUserDetail(username, password, loginTime, regTime, uid, null, -1, null, -1, -1, -1, -1, -1, -1, null, null, null);
	}

	public void saveUserDetail(String username, String password, long loginTime, long regTime, String uid, String identity,
			int gender, String s8, int i9, int i10, int i11, int i12, int i13, int i14, String s15, String drinking,
			String smoking) {
		ContentValues cv = new ContentValues();
		put(cv, "password", password);
		put(cv, "login_time", loginTime);
		put(cv, "reg_time", regTime);
		put(cv, "uid", uid);
		put(cv, "identity", identity);
		put(cv, "gender", gender);
		put(cv, "drinking", drinking);
		put(cv, "smoking", smoking);
		saveAccount(username, cv);
	}

	public void saveUser(String username, String nickname, long loginTime, String uid) {
		ContentValues cv = new ContentValues();
		put(cv, "nickname", nickname);
		put(cv, "login_time", loginTime);
		saveAccount(username, cv);
	}

	public void updateLogin(String username, String password, long loginTime, String uid) {
		saveUser(username, password, loginTime, -1, uid);
	}

	public void deleteUser(String username) {
		getWritableDatabase().delete("userinfo", "username=?", new String[] { username });
		setMode(1);
	}

	// 参数位置与 UserManager 的调用一致
	public void updateUser(String username, String uid, String nickname, int i4, String avatar, int reviewState,
			int notify, int vip, int isPrivate, int i10, int income, int i12, int memberFlag, String s14, String s15, int i16,
			String s17, String s18, String s19, String s20, String s21) {
		ContentValues cv = new ContentValues();
		put(cv, "uid", uid);
		put(cv, "nickname", nickname);
		put(cv, "avatar", avatar);
		put(cv, "review_state", reviewState);
		put(cv, "notify", notify);
		put(cv, "vip", vip);
		put(cv, "private", isPrivate);
		put(cv, "income", income);
		put(cv, "member_flag", memberFlag);
		saveAccount(username, cv);
	}

	public void updateUserFlags(String username, int memberFlag, int identityVerified) {
		ContentValues cv = new ContentValues();
		put(cv, "member_flag", memberFlag);
		put(cv, "identity_verified", identityVerified);
		saveAccount(username, cv);
	}

	// 登录成功后保存的资料，标志位 1 为是、2 为否
	public void saveUserInfo(String username, String uid, String nickname, String avatar, int gender, int age, int vip,
			int monthly, int phoneVerified, int emailBound, int level, int i12, int i13, String province, String city,
			int yearPaid, int height, String income, String marriage, int score, int coins) {
		ContentValues cv = new ContentValues();
		put(cv, "uid", uid);
		put(cv, "nickname", nickname);
		put(cv, "avatar", avatar);
		put(cv, "gender", gender);
		put(cv, "age", age);
		put(cv, "vip", vip);
		put(cv, "monthly", monthly);
		put(cv, "phone_verified", phoneVerified);
		put(cv, "email_bound", emailBound);
		put(cv, "level", level);
		put(cv, "province", province);
		put(cv, "city", city);
		put(cv, "year_paid", yearPaid);
		put(cv, "height", height);
		put(cv, "income", income);
		put(cv, "marriage", marriage);
		put(cv, "score", score);
		put(cv, "coins", coins);
		saveAccount(username, cv);
	}

	/* ---------- 用户资料 ---------- */

	public void initUser(String uid) {
		upsert("userprofile", "uid", uid, new ContentValues());
	}

	public void saveUser(String uid, int cuid, String nickname, String avatar, int avatarStatus, int gender, int vip,
			String sign, String province, String city, String birthday, int age, int height, String weight,
			String constellation, String education, String job, String income, String marriage, String remark,
			int sayHello, int online, int follow, String phone, String qq, int phoneVisible, int qqVisible, Object wechat,
			int monthly, int photoCount, String wantAge, String wantArea, String wantHeight, String wantIncome,
			String wantEducation, Object wantMarriage, int distance, int kfId) {
		ContentValues cv = new ContentValues();
		put(cv, "cuid", cuid);
		put(cv, "nickname", nickname);
		put(cv, "avatar", avatar);
		put(cv, "avatar_status", avatarStatus);
		put(cv, "gender", gender);
		put(cv, "is_vip", vip);
		put(cv, "sign", sign);
		put(cv, "province", province);
		put(cv, "city", city);
		put(cv, "birthday", birthday);
		put(cv, "age", age);
		put(cv, "height", height);
		put(cv, "weight", weight);
		put(cv, "constellation", constellation);
		put(cv, "education", education);
		put(cv, "job", job);
		put(cv, "income", income);
		put(cv, "marriage", marriage);
		put(cv, "user_remark", remark);
		put(cv, "say_hello", sayHello);
		put(cv, "isOnline", online);
		put(cv, "follow", follow);
		put(cv, "phone", phone);
		put(cv, "qq", qq);
		put(cv, "phone_visible", phoneVisible);
		put(cv, "qq_visible", qqVisible);
		put(cv, "wechat", wechat);
		put(cv, "ismonthmail", monthly);
		put(cv, "photo_count", photoCount);
		put(cv, "want_age", wantAge);
		put(cv, "want_area", wantArea);
		put(cv, "want_height", wantHeight);
		put(cv, "want_income", wantIncome);
		put(cv, "want_education", wantEducation);
		put(cv, "want_marriage", wantMarriage);
		put(cv, "distance", distance);
		put(cv, "kf_id", kfId);
		upsert("userprofile", "uid", uid, cv);
	}

	/* ---------- 信件与消息 ---------- */

	public void insertLetter(String loginId, String otherId, int unreadNum, int daysChat, int remark) {
		ContentValues cv = new ContentValues();
		cv.put("login_id", loginId);
		cv.put("otherid", otherId);
		cv.put("unread_num", unreadNum);
		cv.put("days_chat", daysChat);
		cv.put("remark", remark);
		getWritableDatabase().insertWithOnConflict("letter_list", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void updateLetter(String loginId, String otherId, int unreadNum, int daysChat, int remark) {
		ContentValues cv = new ContentValues();
		put(cv, "unread_num", unreadNum);
		put(cv, "days_chat", daysChat);
		put(cv, "remark", remark);
		if (cv.size() > 0) {
			getWritableDatabase().update("letter_list", cv, "login_id=? AND otherid=?", new String[] { loginId, otherId });
		}
	}

	public void updateContactType(String loginId, String otherId, int type) {
		ContentValues cv = new ContentValues();
		cv.put("contact_type", type);
		getWritableDatabase().update("letter_list", cv, "login_id=? AND otherid=?", new String[] { loginId, otherId });
	}

	public void deleteConversation(String loginId, String otherId) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("letter_list", "login_id=? AND otherid=?", new String[] { loginId, otherId });
		db.delete("message_list", "login_id=? AND other_id=?", new String[] { loginId, otherId });
	}

	// 新消息入库后以 type 26 通知
	public void insertMessage(String loginId, long msgId, String otherId, String content, String time, int direction,
			int status, int msgType, String contentId) {
		ContentValues cv = new ContentValues();
		cv.put("login_id", loginId);
		cv.put("msg_id", msgId);
		cv.put("other_id", otherId);
		cv.put("content", content);
		cv.put("time", time);
		cv.put("direction", direction);
		cv.put("status", status);
		cv.put("msg_type", msgType);
		cv.put("content_id", contentId);
		getWritableDatabase().insert("message_list", null, cv);
		Bundle data = new Bundle();
		data.putString("login_id", loginId);
		data.putLong("msg_id", msgId);
		data.putString("other_id", otherId);
		data.putString("content", content);
		data.putString("time", time);
		data.putInt("status", status);
		data.putInt("message_type", msgType);
		notify(26, data);
	}

	// 修改发送状态，time 为 -1 时不改时间
	public void updateMessage(String loginId, String otherId, long msgId, int status, long time) {
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		put(cv, "time", time);
		getWritableDatabase().update("message_list", cv, "login_id=? AND other_id=? AND msg_id=?",
				new String[] { loginId, otherId, String.valueOf(msgId) });
	}

	// 对方已读：我发出的消息标为 3
	public void markRead(String loginId, String otherId) {
		ContentValues cv = new ContentValues();
		cv.put("status", 3);
		getWritableDatabase().update("message_list", cv, "login_id=? AND other_id=? AND direction=1",
				new String[] { loginId, otherId });
	}

	private ArrayList<Mail_Info> readMails(String sql) {
		ArrayList<Mail_Info> list = new ArrayList<Mail_Info>();
		Cursor c = getReadableDatabase().rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				Mail_Info m = new Mail_Info();
				m.setLoginId(str(c, "login_id"));
				m.setOtherId(str(c, "otherid"));
				m.setUnreadCount(num(c, "unread_num"));
				m.setDaysChat(num(c, "days_chat"));
				m.setLetterCount(num(c, "remark"));
				m.setCuid(num(c, "cuid"));
				m.setNickname(str(c, "nickname"));
				m.setAvatar(str(c, "avatar"));
				m.setAvatarStatus(num(c, "avatar_status"));
				m.setGender(num(c, "gender"));
				m.setOnline(num(c, "isOnline"));
				m.setVip(num(c, "is_vip"));
				m.setMonthly(num(c, "ismonthmail"));
				m.setSign(str(c, "sign"));
				m.setKfId(str(c, "kf_id"));
				m.setContent(str(c, "content"));
				m.setLastTime(str(c, "time"));
				m.setMailType(num(c, "msg_type"));
				m.setStatus(num(c, "status"));
				m.setContentId(str(c, "content_id"));
				m.setAge(str(c, "age"));
				m.setHeight(str(c, "height"));
				m.setCity(str(c, "city"));
				m.setDistance(str(c, "distance"));
				list.add(m);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// 信件列表，以 type 9 通知（type、mail_list）；主线程处理完已排队的消息（同一次收到的信件）后再读，列表不比它们旧
	public void query(final String sql, final int type) {
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				Bundle data = new Bundle();
				data.putInt("type", type);
				data.putParcelableArrayList("mail_list", readMails(sql));
				UserDao.this.notify(9, data);
				return false;
			}
		});
	}

	// 未读信件，以 type 14 通知（mail_list）
	public void searchMailList(String sql) {
		Bundle data = new Bundle();
		data.putParcelableArrayList("mail_list", readMails(sql));
		notify(14, data);
	}

	// 服务收到的消息：查出对应信件后以 type 11 通知，isPop 为 0 时由接收方入库
	public void saveMessage(int acceptType, String sql, Message_List message, String matchMakerId, int isPop) {
		List<Mail_Info> mails = readMails(sql);
		Bundle data = new Bundle();
		data.putParcelable("mail_list", mails.isEmpty() ? new Mail_Info() : mails.get(0));
		data.putParcelable("message", message);
		data.putString("matchMakerId", matchMakerId);
		data.putInt("type", isPop);
		data.putInt("acceptType", acceptType);
		notify(11, data);
	}

	// 聊天里待回复的助力编号，以 type 31 通知（query_message_power）
	public void loadMessages(String loginId, String otherId) {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor c = getReadableDatabase().rawQuery("SELECT DISTINCT content_id FROM message_list"
				+ " WHERE login_id=? AND other_id=? AND content_id IS NOT NULL AND content_id NOT IN ('', '0')",
				new String[] { loginId, otherId });
		try {
			while (c.moveToNext()) {
				ids.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		Bundle data = new Bundle();
		data.putStringArrayList("query_message_power", ids);
		notify(31, data);
	}

	// 从 offset 起 count 条较早的消息，以 type 通知（message_list，时间升序）
	public void loadMoreMessages(String loginId, String otherId, int offset, int count, int type) {
		ArrayList<Message_List> list = new ArrayList<Message_List>();
		Cursor c = getReadableDatabase().rawQuery("SELECT * FROM message_list WHERE login_id=? AND other_id=?"
				+ " ORDER BY msg_id DESC LIMIT ? OFFSET ?",
				new String[] { loginId, otherId, String.valueOf(count), String.valueOf(offset) });
		try {
			while (c.moveToNext()) {
				Message_List m = new Message_List();
				m.setLoginId(loginId);
				m.setOtherId(otherId);
				m.setMsgId(c.getLong(c.getColumnIndex("msg_id")));
				m.setContent(str(c, "content"));
				m.setTimeString(str(c, "time"));
				m.setDirection(num(c, "direction"));
				m.setStatus(num(c, "status"));
				m.setMailType(num(c, "msg_type"));
				m.setContentId(str(c, "content_id"));
				list.add(0, m);
			}
		} finally {
			c.close();
		}
		Bundle data = new Bundle();
		data.putParcelableArrayList("message_list", list);
		notify(type, data);
	}

	public void addReplyId(String loginId, String mailId, int date) {
		ContentValues cv = new ContentValues();
		cv.put("login_id", loginId);
		cv.put("mail_id", mailId);
		cv.put("date", date);
		getWritableDatabase().insert("reply_id", null, cv);
	}

	public void saveMail(String key, Mail_Info mail, int type) {
		ContentValues cv = new ContentValues();
		cv.put("mail_key", key);
		cv.put("other_id", mail.getOtherId());
		cv.put("content", mail.getContent());
		cv.put("last_time", mail.getLastTime());
		cv.put("type", type);
		getWritableDatabase().insertWithOnConflict("mail", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/* ---------- 关系：0 我的关注，1 来访，2 关注我的人，3 我看过的人 ---------- */

	private void saveRelation(String loginId, String uid, int type, long time, int status) {
		ContentValues cv = new ContentValues();
		cv.put("login_id", loginId);
		cv.put("uid", uid);
		cv.put("type", type);
		cv.put("time", time);
		cv.put("status", status);
		getWritableDatabase().insertWithOnConflict("relation", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private void clearRelation(String loginId, int type) {
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		getWritableDatabase().update("relation", cv, "login_id=? AND type=?", new String[] { loginId, String.valueOf(type) });
	}

	public void addFollow(String loginId, String uid, long time) {
		saveRelation(loginId, uid, 0, time, 0);
	}

	public void removeFollow(String loginId, String uid) {
		getWritableDatabase().delete("relation", "login_id=? AND uid=? AND type=0", new String[] { loginId, uid });
	}

	// 我的关注一页，以 type 35 通知（follow_list）
	public void loadFollows(String loginId, int offset, int count) {
		ArrayList<AttentionInfo> list = new ArrayList<AttentionInfo>();
		Cursor c = getReadableDatabase().rawQuery("SELECT B.*, A.uid, A.time FROM relation A LEFT JOIN userprofile B ON B.uid=A.uid"
				+ " WHERE A.login_id=? AND A.type=0 ORDER BY A.time DESC LIMIT ? OFFSET ?",
				new String[] { loginId, String.valueOf(count), String.valueOf(offset) });
		try {
			while (c.moveToNext()) {
				AttentionInfo a = new AttentionInfo();
				a.setUserId(c.getString(c.getColumnIndex("uid")));
				a.setNickname(str(c, "nickname"));
				a.setAvatar(str(c, "avatar"));
				a.setAvatarStatus(num(c, "avatar_status"));
				a.setGender(num(c, "gender"));
				a.setAge(num(c, "age"));
				a.setHeight(num(c, "height"));
				a.setLocation(str(c, "city"));
				a.setPhotoCount(num(c, "photo_count"));
				a.setFollowState(1);
				list.add(a);
			}
		} finally {
			c.close();
		}
		Bundle data = new Bundle();
		data.putSerializable("follow_list", list);
		notify(35, data);
	}

	// 来访记录，完成后以 type 34 通知
	public void saveVisit(String loginId, int uid, int status, long time) {
		saveRelation(loginId, String.valueOf(uid), 1, time, status);
		notify(34, new Bundle());
	}

	// since 之后的来访者，以 type 32 通知（visitors_list）
	public void loadVisitorsSince(String loginId, long since) {
		ArrayList<RecommendInfo> list = new ArrayList<RecommendInfo>();
		Cursor c = getReadableDatabase().rawQuery("SELECT B.*, A.uid, A.time FROM relation A LEFT JOIN userprofile B ON B.uid=A.uid"
				+ " WHERE A.login_id=? AND A.type=1 AND A.time>=? ORDER BY A.time DESC",
				new String[] { loginId, String.valueOf(since) });
		try {
			while (c.moveToNext()) {
				RecommendInfo r = new RecommendInfo();
				r.setUid(c.getInt(c.getColumnIndex("uid")));
				r.setVisitTime(c.getLong(c.getColumnIndex("time")));
				r.setNickname(str(c, "nickname"));
				r.setAvatarUrl(str(c, "avatar"));
				r.setAge(str(c, "age"));
				r.setHeight(str(c, "height"));
				r.setProvince(str(c, "province"));
				r.setCity(str(c, "city"));
				r.setKfId(num(c, "kf_id"));
				list.add(r);
			}
		} finally {
			c.close();
		}
		Bundle data = new Bundle();
		data.putSerializable("visitors_list", list);
		notify(32, data);
	}

	public void clearNewVisits(String loginId) {
		clearRelation(loginId, 1);
	}

	public int countNewVisits(String loginId) {
		return countNew(loginId, 1);
	}

	public int countNewLikes(String loginId) {
		return countNew(loginId, 2);
	}

	// 未查看（status 非 0）的来访或关注数
	private int countNew(String loginId, int type) {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM relation WHERE login_id=? AND type=? AND status<>0",
				new String[] { loginId, String.valueOf(type) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	// 关注我的人
	public void saveFollower(String loginId, String uid, long time, int status) {
		saveRelation(loginId, uid, 2, time, status);
	}

	public void clearNewLikes(String loginId) {
		clearRelation(loginId, 2);
	}

	public void addViewRecord(String loginId, String uid) {
		saveRelation(loginId, uid, 3, System.currentTimeMillis() / 1000, 0);
	}
}
