/*
 * Per-row click handler for AttentionAdapter that sends a FollowAction of type 1 for the row's
 * user, but only for a null profile, gender 2 or a VIP profile. Any other profile gets the
 * adapter's confirm dialog asking for VIP instead of a request. The AttentionTag carries the
 * button and position back to the adapter, which acts as listener.
 */
package com.midalio.android.fate_it.adapter;

import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.network.FollowAction;
import com.midalio.android.fate_it.bean.AttentionInfo;
import com.midalio.android.fate_it.bean.AttentionTag;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

class UnfollowClickListener implements View.OnClickListener {
	final int position;
	final AttentionInfo mAttentionInfo;
	final AttentionAdapter adapter;

	UnfollowClickListener(AttentionAdapter attentionAdapter,
			AttentionInfo attentionInfo, int position) {
		this.adapter = attentionAdapter;
		this.mAttentionInfo = attentionInfo;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		UserInfo userInfo = UserManager.getInstance().getProfile();
		// A null profile takes the request path, as do gender 2 and VIP profiles.
		if ((userInfo == null)
				|| (userInfo.getGender() == 2)
				|| (userInfo.isVip())) {
			// Offline taps show a toast and leave the button enabled and unchanged.
			if (!NetworkHelper.isNetworkConnected(this.adapter.context)) {
				ToastUtil.showToast(this.adapter.context, R.string.network_error, 10);
				return;
			}
			((TextView) view).setText("取消关注TA");
			((TextView) view).setEnabled(false);
			String str = this.mAttentionInfo.getUserId();
			// A null user id sends nothing and leaves the button disabled with its new label.
			if (str != null) {
				AttentionTag attentionTag = new AttentionTag(
						(TextView) view, this.position);
				// Type 1 here, while FollowClickListener sends type 2 for the same kind of row.
				FollowAction followAction = new FollowAction(
						this.adapter.context, str, 1, attentionTag);
				followAction.setListener(this.adapter);
				followAction.dispatch();
				return;
			}
		} else {
			this.adapter.showConfirmDialog("开通VIP才可以操作!");
		}
	}
}
