package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.midalio.android.fate_it.R;

/**
 * 用户资料列表，头部为用户头像、昵称和照片
 */
public class UserInfoListView extends ListView {
	private View headerView;

	public UserInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = LayoutInflater.from(context).inflate(R.layout.headview_default, this, false);
		addHeaderView(headerView, null, false);
	}

	public View getHeaderView() {
		return headerView;
	}
}
