package com.midalio.android.fate_it.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.User;
import com.midalio.android.fate_it.ui.UserLoginExtAct;

import java.util.List;

/**
 * Saved accounts of the login screen: the user name and a button that removes the account.
 */
public class AccountAdapter extends ListBaseAdapter {
	private UserLoginExtAct activity;

	public AccountAdapter(UserLoginExtAct activity, List accounts) {
		super(activity, accounts);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(R.layout.item_login_account);
		}
		User user = (User) getItem(position);
		((TextView) convertView.findViewById(R.id.account_name)).setText(user.getUsername());
		View deleteView = convertView.findViewById(R.id.account_delete);
		deleteView.setTag(position);
		deleteView.setOnClickListener(new AccountDeleteListener(activity));
		return convertView;
	}
}
