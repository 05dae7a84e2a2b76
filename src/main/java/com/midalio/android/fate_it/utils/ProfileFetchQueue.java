/*
 * Fetches user profiles one at a time and saves each parsed profile to UserDao and
 * MailListController. enqueue or addAndProcess adds a user id and calls processQueue. processNext
 * then starts a MailDetailTask for the head entry, but only when the network is up and no task is
 * running. Each response schedules a QueueTick after 200 ms, or a RetryTick after ten seconds, and
 * both post code 1 to handler. The handler calls processQueue again, so the loop runs until
 * pending is empty. appContext is static so that QueueHandler can reach it.
 */
package com.midalio.android.fate_it.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.bean.UserProfile;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.MailDetailTask;
import com.midalio.android.fate_it.network.TaskListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfileFetchQueue implements TaskListener {
	
	public static ProfileFetchQueue instance;
	private MailDetailTask fetchTask;
	private List pending;
	static Context appContext;
	private Handler retryHandler;
	private DoneListener listener;

	/**
	 * new Handler() binds to the looper of the thread that builds this instance, so that thread
	 * must have one.
	 */
	Handler handler = new QueueHandler(this);

	static {
		instance = null;
	}

	/**
	 * Only the private constructor creates pending, so only instances from getInstance have a
	 * queue.
	 */
	public ProfileFetchQueue() {
	}

	private ProfileFetchQueue(Context appContext) {
		ProfileFetchQueue.appContext = appContext;
		pending = new ArrayList();
		pending.clear();
	}

	/**
	 * The first caller's context is kept; contexts passed later are ignored.
	 */
	public static ProfileFetchQueue getInstance(Context appContext) {
		if (instance == null) {
			instance = new ProfileFetchQueue(appContext);
		}
		return instance;
	}

	/**
	 * Duplicate user ids are not added again, but processing is still triggered.
	 */
	public static void enqueue(Context appContext, String userId) {
		if (userId == null || "".equals(userId)) {
			return;
		}

		ProfileFetchQueue queue = getInstance(appContext);
		if (queue != null) {
			if (queue.findEntry(userId) == null) {
				queue.addPending(userId);
			}
			processQueue(appContext);
		}
	}

	private void addPending(String userId) {
		QueueEntry qe = new QueueEntry(this);
		qe.userId = userId;
		qe.retryCount = 0;
		pending.add(qe);
	}

	/**
	 * Only the head is fetched, and it stays at the head until it succeeds or runs out of retries.
	 * When offline nothing is scheduled, so work resumes only on the next processQueue call.
	 */
	private void processNext() {
		if (NetworkHelper.isNetworkConnected(appContext)) {
			if (fetchTask != null
					&& fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			}

			if (pending.size() >= 1) {
				QueueEntry request = (QueueEntry) pending.get(0);
				String url = MailDetailTask.buildUrl(request.userId);
				fetchTask = new MailDetailTask(appContext, url, request.userId);
				fetchTask.setListener(this);
				fetchTask.execute();
			}
		}
	}

	public static void processQueue(Context appContext) {
		ProfileFetchQueue queue = getInstance(appContext);
		if (queue != null && queue.pending.size() > 0) {
			queue.processNext();
		}
	}

	private void removeEntry(String userId) {
		for (int index = 0; index < pending.size(); index++) {
			QueueEntry request = (QueueEntry) pending.get(index);
			if (userId.equals(request.userId)) {
				pending.remove(request);
				break;
			}
		}
	}

	private QueueEntry findEntry(String userId) {
		for (int index = 0; index < pending.size(); index++) {
			QueueEntry request = (QueueEntry) pending.get(index);
			if (userId.equals(request.userId)) {
				return request;
			}
		}
		return null;
	}

	@Override
	public void onSuccess(BaseTask task) {
		if (task instanceof MailDetailTask) {
			MailDetailTask resp = (MailDetailTask) task;
			QueueEntry request = findEntry(resp.getMailId());
			// The retry count starts at 0 and rises to 4 over four failed responses; the fifth
			// finds 4 > 3 and drops the entry.
			if (resp.notifySuccess()) {
				pending.remove(request);
			} else if (request.retryCount > 3) {
				removeEntry(resp.getMailId());
			} else {
				request.retryCount++;
			}

			if (retryHandler == null) {
				retryHandler = new Handler();
			}

			// The body is parsed and saved even when notifySuccess was false; parse errors are
			// only logged.
			try {
				JSONObject userObj = new JSONObject(resp.getBody());
				JSONObject bodyObj = userObj.getJSONObject("content");
				String sNickName = bodyObj.optString("nickname");
				String sImagePath = bodyObj.optString("avatar");
				int iStatus = bodyObj.optInt("avatar_status");
				int gender = bodyObj.optInt("gender");
				String signature = bodyObj.optString("sign");
				int kfId;
				// JSONObject.isNull is true for both a missing key and JSON null, so either gives
				// -1.
				if(bodyObj.isNull("kf_id")){
					kfId = -1;
				}else{
					kfId = bodyObj.optInt("kf_id");
				}
				boolean isOnline = false;
				// optInt defaults to 0, so a missing flag counts as false; only the value 1 sets
				// it.
				if (bodyObj.optInt("isOnline") == 1) {
					isOnline = true;
				}

				boolean isVip = false;
				if (bodyObj.optInt("is_vip") == 1) {
					isVip = true;
				}
				
				boolean isTimeVip = false;
				if (bodyObj.optInt("ismonth") == 1) {
					isTimeVip = true;
				}
				
				boolean canAutoVip = false;
				if (bodyObj.optInt("cuid") == 1) {
					canAutoVip = true;
				}

				UserProfile up = new UserProfile();				
				up.setAvatar(sImagePath);				
				up.setAvatarStatus(iStatus);
				up.setCuid(canAutoVip ? 1 : 0);
				up.setGender(gender);
				up.setVip(isVip ? 1 : 0);				
				up.setMonthly(isTimeVip ? 1 : 0);

				up.setOnline(isOnline ? 1 : 0);
				up.setNickname(sNickName);
				up.setSign(signature);
				up.setUid(resp.getMailId());
				up.setKfId(kfId);

				up.setAge(bodyObj.optInt("age"));
				up.setHeight(bodyObj.optInt("height"));

				up.setProvince(AreaManager.getInstance().getProvinceName(bodyObj.optInt("province")));
				up.setDistance(bodyObj.optInt("distance"));
				String tempProvince = AreaManager.getInstance().getProvinceName(
						bodyObj.optInt("province"));
				String tempCity = AreaManager.getInstance().getCityName(
						bodyObj.optInt("province"),
						bodyObj.optInt("city"));

				// The arguments are positional, with -1 or null for fields this response does not
				// carry.
				UserDao.getInstance().saveUser(resp.getMailId(), canAutoVip ? 1 : 0, sNickName, sImagePath, iStatus,
						gender, isVip ? 1 : 0, signature, tempProvince,
						tempCity, null, up.getAge(), up.getHeight(), null, null, null, null,
						null, null, null, -1, isOnline ? 1 : 0, -1, null,
						null, -1, -1, -1, isTimeVip ? 1 : 0, -1, null, null,
						null, null, null, -1, up.getDistance(),kfId);

				MailListController.getInstance(appContext).refreshProfile(up);
			} catch (Exception e) {
				Log.e("ProfileFetchQueue", "Failed to parse or save profile for " + resp.getMailId(), e);

			}
			
			retryHandler.postDelayed(new QueueTick(this), 200);
			if (listener != null) {
				listener.requestCustomTitle();
			}
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception reason) {
		if (task instanceof MailDetailTask) {
			MailDetailTask resp = (MailDetailTask) task;
			QueueEntry request = findEntry(resp.getMailId());
			if (request != null) {
				if (request.retryCount > 3) {
					removeEntry(request.userId);
				} else {
					request.retryCount++;
				}
			}

			if (retryHandler == null) {
				retryHandler = new Handler();
			}

			// A ten-second back-off; the failed entry stays at the head, so it is retried first.
			retryHandler.postDelayed(new RetryTick(this), 10000L);
		}
	}

	public void setListener(DoneListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike enqueue, this does not check for duplicates. It also copies this object's listener
	 * onto the singleton.
	 */
	public void addAndProcess(Context appContext, String userId) {
		if (userId == null || "".equals(userId)) {
			return;
		}

		ProfileFetchQueue queue = getInstance(appContext);
		if (listener != null) {
			queue.setListener(listener);
		}

		if (queue != null) {
			queue.addPending(userId);
			processQueue(appContext);
		}
	}

}
