package com.midalio.android.fate_it.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.bean.Mail_Info;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.MailListController;

/**
 * 打招呼提示条: while started and allowed to show, every 30 s it names someone whose mail is still
 * unread; a tap opens that chat.
 */
public class Online_Sayhi_Layout extends LinearLayout implements Runnable, View.OnClickListener {
	private static final long INTERVAL = 30000L;

	private TextView textView;
	private boolean isVisible;
	private Mail_Info currentMail;

	public Online_Sayhi_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		addView(textView);
		setOnClickListener(this);
		setVisibility(GONE);
	}

	public void setIs_Visible(boolean visible) {
		isVisible = visible;
		if (!visible) {
			setVisibility(GONE);
		}
	}

	public void start() {
		removeCallbacks(this);
		postDelayed(this, INTERVAL);
	}

	public void stop() {
		removeCallbacks(this);
	}

	@Override
	public void run() {
		currentMail = isVisible ? MailListController.getInstance(getContext()).randomUnreadMail() : null;
		if (currentMail != null) {
			textView.setText(currentMail.getNickname() + " 向你打招呼了，快去回复吧");
			setVisibility(VISIBLE);
		} else {
			setVisibility(GONE);
		}
		postDelayed(this, INTERVAL);
	}

	@Override
	public void onClick(View v) {
		if (currentMail != null) {
			setVisibility(GONE);
			ActivityNavigator.openMailChat((Activity) getContext(), AppCtx.getString2(AppCtx.KEY_UID), currentMail);
		}
	}
}
