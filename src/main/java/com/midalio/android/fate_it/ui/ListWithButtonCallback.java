/*
 * Handles the result of ListWithButtonView's list request and sets its view state. Success clears
 * hasMore, shows the list, parses the response into users, and then fills the adapter or, when
 * there are no users, shows the empty state. A parse exception, or a failure delivered as
 * SuccessResult, shows the error state.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.UserList;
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
	public void onFailure(RequestResult result, Exception e) {
		if (result instanceof SuccessResult) {
			owner.showErrorState();
		}
	}

	@Override
	public void onSuccess(RequestResult result) {

		if (result instanceof SuccessResult) {
			// Cleared before parsing, so refresh() sends nothing more even if parsing then fails.
			owner.hasMore = false;
			SuccessResult success = (SuccessResult) result;
			try {
				owner.showListState();
				UserList response = new UserList();
				response.parse(success.getResponse());
				List list = response.getUsers();
				if (list.size() <= 0) {
					owner.showEmptyState();
				} else {
					owner.adapter.setItems(list);
				}
			} catch (Exception e) {

				e.printStackTrace();
				owner.showErrorState();
			}
		}

	}
}
