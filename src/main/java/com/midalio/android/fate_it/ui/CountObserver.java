package com.midalio.android.fate_it.ui;

import android.view.View;

import com.lflibrary.android.designpattern.observer.Message;
import com.lflibrary.android.designpattern.observer.MessageListener;

/**
 * Updates the count badge from observer messages.
 * 
 */
class CountObserver implements MessageListener {
	final MyHeartAct owner;

	CountObserver(MyHeartAct owner) {
		this.owner = owner;
	}

	@Override
	public void onMessage(Message message) {
		// data must hold a Long: another type throws ClassCastException and null throws on unboxing.
		// A count of 0 or below hides the badge.
		long count = (Long) message.data;
		if (count > 0) {
			owner.thirdTab.setText(String.valueOf(count));
			owner.thirdTab.setVisibility(View.VISIBLE);
		} else {
			owner.thirdTab.setVisibility(View.GONE);
		}
	}
}
