package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.UserListResult;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;

import java.util.List;

/**
 * Listener callback from server.
 * 
 */
class ListWithButtonCallback implements RequestListener {
	final ListWithButtonView owner;

	ListWithButtonCallback(ListWithButtonView owner) {
		this.owner = owner;
	}

	@Override
	public void a(RequestResult result, Exception e) {
		if (result instanceof SuccessResult) {
			owner.showErrorState();
		}
	}

	@Override
	public void a(RequestResult result) {

		if (result instanceof SuccessResult) {
			// Cleared before parsing, so a parse failure still stops further loads.
			owner.hasMore = false;
			SuccessResult success = (SuccessResult) result;
			try {
				// The list view is shown first; an empty result switches to the empty view.
				owner.showListState();
				UserListResult response = new UserListResult();
				response.a(success.a());
				List list = response.a();
				if (list.size() <= 0) {
					owner.showEmptyState();
				} else {
					owner.adapter.a(list);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}
}
