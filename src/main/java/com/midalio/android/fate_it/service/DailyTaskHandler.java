package com.midalio.android.fate_it.service;

import android.content.Context;
import android.os.Handler;

import com.midalio.android.fate_it.bean.ReplyID;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.TaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件回复的处理者：保存登录 uid、已处理的回复编号，事件交给 MailHandler
 */
class DailyTaskHandler implements TaskListener {

	String loginUid;
	List<ReplyID> replyIds = new ArrayList<ReplyID>();
	Context context;
	Handler handler = new MailHandler(this);

	DailyTaskHandler(Context context) {
		this.context = context;
	}

	String getMailKey(String loginUid, String otherUid) {
		return loginUid + "_" + otherUid;
	}

	@Override
	public void onSuccess(BaseTask task) {
	}

	@Override
	public void onFailure(BaseTask task, Exception e) {
	}
}
