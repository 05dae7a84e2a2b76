/*
 * Plain mutable holder for one chat message's fields, bound for life to a MailListController.
 */
package com.midalio.android.fate_it.utils;

public class ChatItem {
	    public int messageType;
		public long timestamp,msgId;
		public int status;
		public String userId,content;
	    final MailListController owner;
	    
	    public ChatItem(MailListController owner) {
	        this.owner = owner;
	    }
}
