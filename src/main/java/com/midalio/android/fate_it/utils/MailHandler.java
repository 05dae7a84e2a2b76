/*
 * Turns Bundle-carrying Messages into calls on its MailListController: what 20 delivers user
 * profiles, 9 delivers a mail list page and 26 delivers one incoming message, while other codes
 * are ignored.
 */
package com.midalio.android.fate_it.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Message_List;

import java.util.List;

class MailHandler extends Handler {
	
	final MailListController panel;
	MailHandler(MailListController panelObj) {
		super();
		panel=panelObj;
	}
	public void handleMessage(Message msg){
		Bundle data=msg.getData();
		switch(msg.what){
			case 20:
				List l=data.getParcelableArrayList("query_user_profile");
				// An empty profile list triggers nothing; a non-empty one goes to handleAction as
				// action 4.
				if(l.size()!=0){
					panel.handleAction(4, l);
				}
				break;
			case 9:
				//mail_list
				List l1=data.getParcelableArrayList("mail_list");
				// Only type 1 lists are handled. An empty list starts load task 1 for members who
				// are not verified; for verified members it sets the shared static dataLoaded flag
				// and refreshes the panel.
				if(data.getInt("type")==1){
					if(l1.size()==0){
						if(!UserManager.getInstance().isVerifiedMember(panel.userId)){
							panel.startLoadTask(1);
						}else{
							MailListController.dataLoaded=true;
							panel.refresh();
						}
					}else{
						panel.handleAction(3, l1);
					}
				}
				break;
			case 26:
				// a new message arrived; only letters are added to the list
				String loginId=data.getString("login_id");
				long msgId=data.getLong("msg_id");
				String otherId=data.getString("other_id");
				String content=data.getString("content");
				String time=data.getString("time");
				int status=data.getInt("status");
				int messageType = data.getInt("message_type");
				if(1004 == messageType) {
					Message_List item=new Message_List();
					item.setLoginId(loginId);
					item.setContent(content);
					item.setMsgId(msgId);
					item.setOtherId(otherId);
					// Every item built here gets direction 1 before being passed on as action 6.
					item.setDirection(1);
					item.setStatus(status);
					item.setTimeString(time);
					panel.handleAction(6, item);	
				}
				break;
		    default:
		    	break;
		}
	}

}
