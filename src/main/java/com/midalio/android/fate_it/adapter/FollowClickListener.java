/*
 * Per-row click handler for AttentionAdapter that sends a FollowAction of type 2 for the row's
 * user and reports the result to the adapter.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.network.FollowAction;
import com.midalio.android.fate_it.bean.AttentionInfo;
import com.midalio.android.fate_it.bean.AttentionTag;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

class FollowClickListener implements View.OnClickListener {
	/**
	 * Position and row data are fixed when the listener is built, so the request always refers to
	 * the row bound at that time.
	 */
	final int position;
	final AttentionInfo mAttentionInfo;
	final AttentionAdapter adapter;

	FollowClickListener(AttentionAdapter attentionAdapter,
			AttentionInfo attentionInfo, int position) {
		this.adapter = attentionAdapter;
		this.mAttentionInfo = attentionInfo;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Without a network connection it only shows a toast, leaving the button enabled and its
		// label unchanged.
		if (!NetworkHelper.isNetworkConnected(this.adapter.context)) {
			ToastUtil.showToast(this.adapter.context, R.string.network_error, 10);
			return;
		}
		((TextView) view).setText("关注TA");
		((TextView) view).setEnabled(false);
		String str = this.mAttentionInfo.getUserId();
		// A null user id sends nothing and leaves the button disabled with its new label.
		if (str != null) {
			// The tag carries the button and position back through the callback so the adapter can
			// update that row.
			AttentionTag attentionTag = new AttentionTag(
					(TextView) view, this.position);
			FollowAction followAction = new FollowAction(
					this.adapter.context, str, 2, attentionTag);
			followAction.setListener(this.adapter);
			followAction.dispatch();
		}
	}
}
