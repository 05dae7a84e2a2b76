package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalio.android.fate_it.ui.UserModifyNickAct;

/**
 * 点击昵称弹出的菜单，进入修改昵称页面
 */
public class NicknamePopup extends PopupWindow implements View.OnClickListener {
	private Context context;

	public NicknamePopup(Context context, TextView nicknameView) {
		super(context);
		this.context = context;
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
		context.startActivity(new Intent(context, UserModifyNickAct.class));
	}
}
