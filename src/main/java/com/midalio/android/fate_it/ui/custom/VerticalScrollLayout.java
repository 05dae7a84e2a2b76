package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.utils.AutoScrollTask;
import com.midalio.android.fate_it.utils.MailListController;

import java.util.List;
import java.util.Timer;

/**
 * 首页底部滚动的新消息条: the latest unread mails scroll by upwards. Each refresh also counts the
 * new visitors and followers and hands the counts to the NewDataChangeListener.
 */
public class VerticalScrollLayout extends LinearLayout {
	private ListView listView;
	private ArrayAdapter<String> adapter;
	private NewDataChangeListener listener;
	private boolean layoutVisible;
	private Timer scrollTimer;

	public VerticalScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnNewDataChangeListener(NewDataChangeListener listener) {
		this.listener = listener;
	}

	public void setLayoutVisible(boolean visible) {
		layoutVisible = visible;
	}

	public void refresh() {
		adapter.clear();
		List<Mail_Info> mails = MailListController.getInstance(getContext()).getRecentMails();
		if (mails != null) {
			for (Mail_Info mail : mails) {
				adapter.add(mail.getNickname() + ": " + mail.getContent());
			}
		}
		setVisibility(layoutVisible && adapter.getCount() > 0 ? VISIBLE : GONE);
		if (scrollTimer == null && adapter.getCount() > 0) {
			scrollTimer = new Timer();
			scrollTimer.schedule(new AutoScrollTask(getContext(), listView), 1000L, 50L);
		}
		if (listener != null) {
			String uid = String.valueOf(UserManager.getInstance().getProfile().getUid());
			listener.saveCounts(UserDao.getInstance().countNewVisits(uid), UserDao.getInstance().countNewLikes(uid));
		}
	}

	public void release() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
	}
}
