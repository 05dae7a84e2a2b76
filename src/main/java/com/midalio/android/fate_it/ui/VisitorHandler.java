/*
 * Handler for NearVisitorUI messages with what 32 and 34, which VisitorMessageCallback forwards
 * from database callbacks.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

class VisitorHandler extends Handler {
	final NearVisitorUI owner;

	VisitorHandler(NearVisitorUI owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 32:
			List visitors_list = (List) bundle.getSerializable("visitors_list");
			int size = visitors_list.size();

			// The first empty list starts one web load, guarded by pending; a later empty list
			// falls through and empties the visitors.
			if (size == 0) {
				if (!owner.pending) {
					owner.pending = true;
					owner.loadWebData();
					break;
				}
			}
			owner.visitors.clear();
			owner.visitors.addAll(visitors_list);
			owner.visitorAdapter.notifyDataSetChanged();
			owner.updateStatus();
			break;
		case 34:
			// Each 34 message counts down once; when the count drops below 1, local data loads
			// once, guarded by loaded.
			owner.visitorCount--;
			if (owner.visitorCount < 1) {
				if (!owner.loaded) {
					owner.loaded = true;
					owner.loadLocalData();
				}
			}

			break;
		}
	}
}
