package com.midalio.android.fate_it.ui.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.ui.UserModifyNickAct;

/**
 * 点击昵称弹出的菜单，进入修改昵称页面；回到本页面时显示新昵称
 */
public class NicknamePopup extends PopupWindow implements View.OnClickListener, Application.ActivityLifecycleCallbacks {
	private Context context;
	private TextView nicknameView;

	public NicknamePopup(Context context, TextView nicknameView) {
		super(context);
		this.context = context;
		this.nicknameView = nicknameView;
		TextView item = new TextView(context);
		item.setText("修改昵称");
		item.setTextColor(Color.BLACK);
		item.setPadding(30, 20, 30, 20);
		item.setOnClickListener(this);
		setContentView(item);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		((Activity) context).getApplication().registerActivityLifecycleCallbacks(this);
		context.startActivity(new Intent(context, UserModifyNickAct.class));
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (activity == context) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
			nicknameView.setText(UserManager.getInstance().getProfile().getNickname());
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
