package com.midalio.android.fate_it.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.User;
import com.midalio.android.fate_it.ui.UserLoginExtAct;

import java.util.List;

/**
 * Saved accounts of the login screen: the user name and a button that removes the account.
 */
public class AccountAdapter extends BaseAdapter {
	private UserLoginExtAct activity;
	private List accounts;

	public AccountAdapter(UserLoginExtAct activity, List accounts) {
		this.activity = activity;
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_login_account, null);
		}
		User user = (User) accounts.get(position);
		((TextView) convertView.findViewById(R.id.account_name)).setText(user.getUsername());
		View deleteView = convertView.findViewById(R.id.account_delete);
		deleteView.setTag(position);
		deleteView.setOnClickListener(new AccountDeleteListener(activity));
		return convertView;
	}
}
