/*
 * Handles the result of ListPageView's list request and sets its view state. On success it shows
 * the list and sends message 20001 with a zero count through MessageCenter. It then parses the
 * response into users and either fills the adapter or shows the empty state. Parse errors, and
 * failures delivered as SuccessResult, show the error state.
 */
package com.midalio.android.fate_it.ui;

import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageCenter;
import com.midalio.android.fate_it.bean.UserList;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;

import java.util.List;

/**
 * Callback from server.
 */
class ListPageCallback implements RequestListener {

    final ListPageView owner;

    ListPageCallback(ListPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(RequestResult result, Exception e) {
        // Other result types leave the view in its current state.
        if (result instanceof SuccessResult) {
            owner.showErrorState();
        }
    }

    @Override
    public void onSuccess(RequestResult result) {
        if (result instanceof SuccessResult) {
            // hasMore is cleared before parsing, so later refresh() calls send nothing even if
            // parsing fails.
            owner.hasMore = false;
            SuccessResult success = (SuccessResult) result;
            try {
                owner.showListState();
                Message message = Message.obtain();
                // data carries 0L as a Long, since listeners such as CountObserver cast it to Long; a
                // 0 count hides the badge.
                message.what = 20001;
                message.data = 0L;
                MessageCenter.getInstance().send(message);
                UserList response = new UserList();
                response.parse(success.getResponse());
                List list = response.getUsers();
                // An empty user list shows the empty view in place of the list.
                if (list.size() <= 0) {
                    owner.showEmptyState();
                } else {
                    owner.adapter.setItems(list);
                }
            } catch (Exception e) {
                // Exceptions from parsing or from the adapter end here and switch to the error
                // view, after showListState has already run.
                e.printStackTrace();
                owner.showErrorState();
            }

        }

    }
}
