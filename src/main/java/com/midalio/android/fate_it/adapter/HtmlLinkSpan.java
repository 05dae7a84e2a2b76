/*
 * Click target that stands in for links in chat HTML: the link's href is parsed into an action
 * number, and onClick opens the matching screen with the owning MailChatAdapter's context.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.ui.PhoneVerify_Act;
import com.midalio.android.fate_it.ui.UserDetailAct;
import com.midalio.android.fate_it.utils.ActivityNavigator;

class HtmlLinkSpan extends ClickableSpan {
	private int action;
	final MailChatAdapter adapter;

	public HtmlLinkSpan(MailChatAdapter adapter, String s) {
		this.adapter = adapter;
		// The href must be a decimal integer such as 2; anything else throws NumberFormatException
		// here, while the chat row is being bound.
		action = Integer.parseInt(s);
	}

	public void onClick(View view) {
		// Action 1 opens head upload, 2 opens UserDetailAct, 3 opens PhoneVerify_Act with the
		// profile's phone-verified flag as isVerify; other numbers do nothing.
		switch (action) {
		case 1:
			ActivityNavigator.openRegHeadUpload(adapter.context);
			break;

		case 2:
			Intent intent = new Intent(adapter.context, UserDetailAct.class);
			adapter.context.startActivity(intent);
			break;

		case 3:
			UserInfo userInfo = UserManager.getInstance().getProfile();
			Intent i = new Intent(adapter.context, PhoneVerify_Act.class);
			i.putExtra("isVerify", userInfo.isPhoneVerified());
			adapter.context.startActivity(i);
			break;
		}
	}
}
