package com.midalio.android.fate_it.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.bean.MessageInfo;
import com.midalio.android.fate_it.bean.Message_List;
import com.midalio.android.fate_it.db.ApiCallback;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.ui.Mail_Chat_Act;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的消息列表：从本地数据库分页读取，新消息和发送状态的变化都交给界面显示
 */
public class ChatHelper implements ApiCallback {

	private static final int TYPE_MESSAGES = 1002;
	private Mail_Chat_Act activity;
	private List<Message_List> messages = new ArrayList<Message_List>();

	public ChatHelper(Mail_Chat_Act activity, Mail_Info mailInfo) {
		this.activity = activity;
		UserDao.getInstance().addListener(this);
		UserDao.getInstance().loadMoreMessages(String.valueOf(UserManager.getInstance().getProfile().getUid()),
				mailInfo.getOtherId(), 0, 20, TYPE_MESSAGES);
	}

	// 较早的消息加在前面
	@Override
	public void onEvent(int type, boolean success, Bundle data) {
		if (type == TYPE_MESSAGES) {
			List<Message_List> older = data.getParcelableArrayList("message_list");
			messages.addAll(0, older);
			show();
		}
	}

	private void show() {
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		for (Message_List ml : messages) {
			MessageInfo info = new MessageInfo();
			info.setMsgId(String.valueOf(ml.getMsgId()));
			info.setDirection(ml.getDirection());
			info.setTime(ml.getTimeString());
			info.setContent(ml.getContent());
			info.setSendState(ml.getStatus());
			list.add(info);
		}
		activity.setMessages(list);
	}

	public List<Message_List> getMessages() {
		return messages;
	}

	public void addMessage(Message_List message) {
		messages.add(message);
		show();
	}

	// 重发：时间为 oldTime 的消息换成新的时间和状态
	public void replaceMessage(String otherId, String content, String oldTime, String newTime, int status) {
		for (Message_List ml : messages) {
			if (TextUtils.equals(ml.getTimeString(), oldTime)) {
				ml.setContent(content);
				ml.setTimeString(newTime);
				ml.setStatus(status);
			}
		}
		show();
	}

	public void updateSendState(String otherId, String content, String time, int status) {
		for (Message_List ml : messages) {
			if (TextUtils.equals(ml.getTimeString(), time) && TextUtils.equals(ml.getContent(), content)) {
				ml.setStatus(status);
			}
		}
		show();
	}

	// 时间和内容相同的发出消息
	public void updateMessageState(String otherId, String content, String time, int status) {
		for (int i = messages.size() - 1; i >= 0; i--) {
			Message_List ml = messages.get(i);
			if (ml.getDirection() == 1 && TextUtils.equals(ml.getContent(), content) && TextUtils.equals(ml.getTimeString(), time)) {
				ml.setStatus(status);
				break;
			}
		}
		show();
	}

	// 对方已读：发出的消息都标为 status
	public void updateUserState(String otherId, int status) {
		for (Message_List ml : messages) {
			if (ml.getDirection() == 1) {
				ml.setStatus(status);
			}
		}
		show();
	}

	public void release() {
		UserDao.getInstance().removeListener(this);
	}
}
